/*
 * Manages the app's on-device SQLite database, which is shipped prebuilt in the assets rather than
 * built by SQL. On first use, createDataBase tries to open the file at DB_PATH + DB_NAME; if that
 * fails, it lets SQLiteOpenHelper create an empty file and then overwrites that file byte by byte
 * with the asset of the same name. openDataBase then opens the file read-write into myDataBase,
 * and close releases that connection together with the helper's own. The class also holds table
 * names, column names and CREATE statements that other classes use to build queries. DB_PATH is
 * static and set in the constructor, so a helper must be constructed before createDataBase or
 * openDataBase can find the file.
 */
package com.sylalia.miamitrolley.SqlLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseSqlLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_ROUTES = "routes";
	public static final String COLUMN_ID = "_id";
	public static final String ROUTE_NAME = "route_name";
	public static final String ROUTE_DESCRIPTION = "route_description";
	public static final String ROUTE_COLOR = "route_color";
	/**
	 * Creates the routes table with an autoincrementing _id key, with the name required and the
	 * description and colour optional.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_ROUTES
			+ "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ ROUTE_NAME + " text not null, " + ROUTE_DESCRIPTION + " text, "
			+ ROUTE_COLOR + " text);";

	public static final String TABLE_STOPS = "stops";
	public static final String COLUMN_ID_STOP = "id";
	public static final String STOP_NAME = "stop_name";
	public static final String STOP_LAT = "lat";
	public static final String STOP_LONG = "long";
	public static final String ROUTE_ID = "route_id";
	public static final String STOP_NAME_SHORT = "abrv_name";
	public static final String STREET_NAME = "stree_name";
	public static final String CROSS_STREET = "cross_street";
	/**
	 * Uses "if not exists" so running it again on a copied database that already has stops does
	 * not fail; lat and long are kept as text, and id is not a key, so the schema itself allows
	 * duplicate ids.
	 */
	private static final String DATABASE_CREATE_STOPS = "create table if not exists "
			+ TABLE_STOPS + " ("
			+ COLUMN_ID_STOP
			+ " integer not null, "
			+ STOP_NAME
			+ " text not null, "
			+ STOP_LAT
			+ " text not null, "
			+ STOP_LONG
			+ " text not null, "
			+ ROUTE_ID
			+ " integer not null, "
			+ STOP_NAME_SHORT
			+ " text not null, "
			+ STREET_NAME
			+ " text not null, "
			+ CROSS_STREET
			+ " text not null );";

	public static final String TABLE_ROUTE_STOPS = "route_stops";

	/**
	 * Holds the same column name as ROUTE_ID, but it is meant for the route_stops table.
	 */
	public static final String ROUTE_ID_RS = "route_id";
	public static final String STOP_ID_RS = "stop_id";
	public static final String STOP_SHORT_NAME_RS = "short_name";

	/**
	 * These column names are used as they stand; each is declared INTEGER in
	 * DATABASE_CREATE_ROUTE_STOPS.
	 */
	public static final String OH_RS = "oh";
	public static final String AO_RS = "ao";
	public static final String HD_RS = "hd";
	public static final String HDS_RS = "hds";
	public static final String BK_RS = "bk";
	public static final String BY_RS = "by";
	public static final String CW_RS = "cw";
	public static final String MB_RS = "mb"; // integer
	public static final String MR_RS = "mr"; // integer
	public static final String MM_RS = "mm"; // integer
	public static final String PK_RS = "pk"; // integer

	public static final String DIRECTION_UP_RS = "direction_up";
	public static final String DIRECTION_DOWN_RS = "direction_down";
	public static final String DIRECTION_ORDER_UP = "direction_order_up"; // integer
	public static final String DIRECTION_ORDER_DOWN = "direction_order_down"; // integer

	public static final String RS_CROSS_ST = "cross_st"; // string
	public static final String RS_ST_NAME = "st_name"; // string

	/**
	 * Column names are backtick-quoted, which lets `by`, an SQL keyword, serve as a column name.
	 */
	private static final String DATABASE_CREATE_ROUTE_STOPS = "CREATE TABLE `route_stops` ("
			+ "  `route_id` INTEGER,"
			+ "  `stop_id` INTEGER,"
			+ "  `short_name` TEXT,"
			+ "  `oh` INTEGER,"
			+ "  `ao` INTEGER,"
			+ "  `hd` INTEGER,"
			+ "  `hds` INTEGER,"
			+ "  `bk` INTEGER,"
			+ "  `by` INTEGER,"
			+ "  `cw` INTEGER,"
			+ "  "
			+ "`mb` INTEGER,"
			+ "  `mr` INTEGER,"
			+ "  `mm` INTEGER,"
			+ "  `pk` INTEGER,"
			+ "  `direction_up` INTEGER,"
			+ "  `direction_down` INTEGER"
			+ "  `direction_order_up` INTEGER,"
			+ "  `direction_order_down` INTEGER"
			+ "  `cross_st` TEXT"
			+ "  `st_name` TEXT" + ")";

	/**
	 * Must stay equal to DB_NAME: getReadableDatabase creates the file under this name, and
	 * copyDataBase overwrites the file under DB_NAME.
	 */
	public static final String DATABASE_NAME = "miamitrolley";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes onUpgrade run against the existing file the
	 * next time a connection is requested.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseSqlLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
		// Takes the folder of the database file, e.g. ".../databases/miamitrolley" gives
		// ".../databases/", to which DB_NAME is appended later; each construction overwrites this
		// static value.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the helper creates a fresh file, as in createDataBase; it creates no
		// tables, because copyDataBase replaces the file right after.
		Log.d("Navigate to stops intent", "ROUTE SQL GOT EXECUTED");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DatabaseSqlLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion
						+ ", which will destroy all old data");
		// Drops only the routes table and then calls onCreate, which creates no tables.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTES);
		onCreate(db);
	}

	// folder of the app's database file, taken from the context's database path
	private static String DB_PATH;

	private static String DB_NAME = "miamitrolley";

	/**
	 * Stays null until openDataBase succeeds; close checks for that.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Kept so that copyDataBase can reach the assets.
	 */
	private final Context myContext;

	/**
	 * Copies the bundled database from the assets if it does not exist yet
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		// if database does not exist
		if (!dbExist) {
			// Makes the helper create the database file at the path that copyDataBase then
			// overwrites.
			this.getReadableDatabase();
			try {
				// copy database
				copyDataBase();
			} catch (IOException e) {
				// Turns the checked IOException into an Error, so callers that catch only
				// IOException do not catch a failed copy.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * checks whether the database file can be opened at the expected location
	 * 
	 * @return true if exists
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;
		try {
			// Any SQLiteException, whether from a missing or an unreadable file, leaves checkDB
			// null and counts as "does not exist".
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}
		if (checkDB != null) {
			// The connection is only a probe, so it is closed at once.
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder
	 * 
	 * @throws IOException
	 */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		try {
			// read returns -1 at the end of the asset, and only length bytes are written each
			// time; e.g. 2500 bytes are copied as 1024, 1024 and 452.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Pushes any buffered bytes to the file before the streams are closed.
			myOutput.flush();
		} finally {
			// Close the streams, also when the copy fails
			myOutput.close();
			myInput.close();
		}
	}

	/**
	 * Opens a read-write database instance
	 * 
	 * @throws SQLiteException
	 */
	public void openDataBase() throws SQLiteException {
		// Throws SQLiteException if the file is absent, so createDataBase must run first; this
		// connection is separate from the one getWritableDatabase returns.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		// Closes the helper's own connection, which getReadableDatabase and getWritableDatabase
		// return.
		super.close();
	}

	/**
	 * An instance field that reads static fields declared below it; Java initialises static fields
	 * before instance fields, so the names hold their values here.
	 */
	public String DATABASE_CREATE_FAVORITE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_FAVORITE + "(" + FAV_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + FAV_ROUTE_ID
			+ "INTEGER NOT NULL," + FAV_STOP_ID + " INTEGER NOT NULL, "
			+ FAV_STOP_NAME + " TEXT NOT NULL, " + FAV_ROUTE_NAME
			+ " TEXT NOT NULL, "
			+ FAV_DIRECTION + " integer not null)";

	/**
	 * FAV_DIRECTION and RA_DIRECTION share the column name "direction", each in its own table.
	 */
	public static String TABLE_FAVORITE = "favorite";
	public static String FAV_ID = "fav_id";
	public static String FAV_ROUTE_ID = "fav_route_id";
	public static String FAV_STOP_ID = "fav_stop_id";
	public static String FAV_STOP_NAME = "fav_stop_name";
	public static String FAV_ROUTE_NAME = "fav_route_name";
	public static String FAV_DIRECTION = "direction";

	public static String TABLE_ROUTE_ALARM = "route_alarm";
	public static String ROUTE_ALARM_ID = "route_alarm_id";
	public static String RA_ROUTE_ID = "ra_route_id";
	public static String RA_STOP_ID = "ra_stop_id";
	public static String RA_DIRECTION = "direction";
	public static String RA_ACTIVE = "active";

	public static String DATABASE_CREATE_ROUTE_ALARM = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ROUTE_ALARM + "("
			+ ROUTE_ALARM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ RA_ROUTE_ID + " INTEGER NOT NULL, "
			+ RA_STOP_ID + " INTEGER NOT NULL, "
			+ RA_DIRECTION + " INTEGER NOT NULL, "
			+ RA_ACTIVE + " INTEGER NOT NULL)";

	public static String TABLE_ALARM = "alarm";
	public static String ALARM_ID = "alarm_id";
	public static String A_HOURS = "a_hours";
	public static String A_MINUTES = "a_minutes";
	public static String A_AM = "a_am";
	public static String A_DAY = "a_day";
	/**
	 * Holds a route_alarm_id value that links an alarm time to a route_alarm row; no foreign key
	 * is declared.
	 */
	public static String A_ROUTE_ALARM_ID = "a_route_alarm_id";

	public static String DATABASE_CREATE_ALARM = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ALARM + "(" + ALARM_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + A_HOURS
			+ " INTEGER NOT NULL, " + A_MINUTES + " INTEGER NOT NULL, " + A_AM
			+ " INTEGER NOT NULL, " + A_DAY + " INTEGER NOT NULL, "
			+ A_ROUTE_ALARM_ID + " INTEGER NOT NULL)";

}
