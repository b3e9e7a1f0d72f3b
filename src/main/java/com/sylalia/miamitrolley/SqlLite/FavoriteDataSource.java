/*
 * Reads and writes rows of the favorite table as Favorite objects. The constructor makes sure the
 * bundled database file exists and opens it through the helper. open() must then be called so that
 * database holds the helper's writable connection, because every query, insert and delete except
 * countNumberOfRecord goes through that field. A new favorite is inserted and then read back by
 * its generated id. Each row is mapped through cursorToFavorite, which relies on the column order
 * in allColumns.
 */
package com.sylalia.miamitrolley.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sylalia.miamitrolley.Modules.Favorite;
import com.sylalia.miamitrolley.util.Utilities;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class FavoriteDataSource {

	private String TAG = "FavoriteDataSource_TAG";

	// Database fields
	private SQLiteDatabase database;
	private DatabaseSqlLiteHelper dbHelper;
	/**
	 * cursorToFavorite reads these columns by position 0 to 5, so their order must match the
	 * getters used there.
	 */
	private String[] allColumns = { DatabaseSqlLiteHelper.FAV_ID,
			DatabaseSqlLiteHelper.FAV_ROUTE_ID,
			DatabaseSqlLiteHelper.FAV_STOP_ID,
			DatabaseSqlLiteHelper.FAV_STOP_NAME,
			DatabaseSqlLiteHelper.FAV_ROUTE_NAME,
			DatabaseSqlLiteHelper.FAV_DIRECTION };

	public FavoriteDataSource(Context context) {
		dbHelper = new DatabaseSqlLiteHelper(context);
		try {
			// Copies the asset database when needed; a failed copy comes back as an Error rather
			// than an IOException.
			dbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		try {
			dbHelper.openDataBase();
		} catch (SQLiteException sqle) {
			throw sqle;
		}
	}

	public void open() throws SQLException {
		// Sets database for the query, insert and delete methods; calling them before this throws
		// NullPointerException.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		// Closes both the openDataBase connection and the helper's connection; database still
		// refers to the closed connection afterwards.
		dbHelper.close();
	}

	public Favorite createFavorite(String... args) {
		// Needs at least five arguments, in the order route id, stop id, stop name, route name,
		// direction; fewer throws ArrayIndexOutOfBoundsException, and extra arguments are ignored.
		return createFavoriteEntry(args[0], args[1], args[2], args[3], args[4]);
	}

	public Favorite createFavoriteEntry(String routeID, String stopID,
			String stopName, String routeName, String direction) {
		ContentValues values = new ContentValues();
		values.put(DatabaseSqlLiteHelper.FAV_ROUTE_ID, routeID);
		values.put(DatabaseSqlLiteHelper.FAV_STOP_ID, stopID);
		values.put(DatabaseSqlLiteHelper.FAV_STOP_NAME, stopName);
		values.put(DatabaseSqlLiteHelper.FAV_ROUTE_NAME, routeName);
		values.put(DatabaseSqlLiteHelper.FAV_DIRECTION, direction);
		long favID = createRecord(values);

		// If the insert failed, favID is -1 and no row matches, so null is returned.
		Favorite favorite = getFavoriteByFavoriteId(favID);
		return favorite;
	}

	private Favorite cursorToFavorite(Cursor cursor) {
		Favorite favorite = new Favorite();
		favorite.setFav_id(cursor.getLong(0));
		favorite.setFav_routeID(cursor.getLong(1));
		favorite.setFav_stopID(cursor.getLong(2));
		favorite.setFav_stop_name(cursor.getString(3));
		favorite.setFav_route_name(cursor.getString(4));
		// The stored integer is narrowed to a byte, e.g. 1 stays 1 but 200 becomes -56.
		favorite.setFav_direction((byte) cursor.getInt(5));
		return favorite;
	}

	public Favorite getFavoriteByFavoriteId(long favid) {
		// favid is a long, so it can be concatenated into the filter without quoting.
		Cursor cursor = database.query(DatabaseSqlLiteHelper.TABLE_FAVORITE,
				allColumns, DatabaseSqlLiteHelper.FAV_ID + " = " + favid, null,
				null, null, null);
		Favorite favorite = null;
		if (cursor.moveToFirst()) {
			favorite = cursorToFavorite(cursor);
		}
		cursor.close();
		return favorite;
	}

	public Favorite getFavoriteByRouteIDStopIDDirection(long routeID,
			long stopID, byte direction) {
		Cursor cursor;
		// When Utilities.routeIdHasDirection is false, the direction is ignored, and the first row
		// for the route and stop in any direction is returned.
		if (Utilities.routeIdHasDirection(routeID)) {
			cursor = database.query(DatabaseSqlLiteHelper.TABLE_FAVORITE,
					allColumns,
					"`" + DatabaseSqlLiteHelper.FAV_ROUTE_ID + "` = '"
							+ routeID + "' AND `"
							+ DatabaseSqlLiteHelper.FAV_STOP_ID + "` = '"
							+ stopID + "' AND `"
							+ DatabaseSqlLiteHelper.FAV_DIRECTION + "` = '"
							+ direction + "'", null, null, null, null);
		} else {
			cursor = database.query(DatabaseSqlLiteHelper.TABLE_FAVORITE,
					allColumns,
					"`" + DatabaseSqlLiteHelper.FAV_ROUTE_ID + "` = '"
							+ routeID + "' AND `"
							+ DatabaseSqlLiteHelper.FAV_STOP_ID + "` = '"
							+ stopID + "'", null, null, null, null);
		}
		Favorite favorite = null;
		if (cursor.moveToFirst()) {
			favorite = cursorToFavorite(cursor);
		}
		cursor.close();
		return favorite;
	}

	/**
	 * Filters on routeID and stopID and returns the first matching row, or null when none matches.
	 */
	public Favorite getFavoriteByRouteIDStopID(long routeID, long stopID) {
		// routeID is concatenated into the filter, while stopID is bound as a selection argument.
		Cursor cursor = database.query(DatabaseSqlLiteHelper.TABLE_FAVORITE,
				allColumns, DatabaseSqlLiteHelper.FAV_ROUTE_ID + " = "
				        + routeID + " AND " + DatabaseSqlLiteHelper.FAV_STOP_ID + " = ?",
				new String[]{String.valueOf(stopID)}, null, null, null);

		Favorite favorite = null;
		if (cursor.moveToFirst()) {
			favorite = cursorToFavorite(cursor);
		}
		cursor.close();
		return favorite;
	}

	public int deleteFavorite(long favid) {
		// Returns the number of rows deleted, or 0 when no row has that id.
		int i = database.delete(DatabaseSqlLiteHelper.TABLE_FAVORITE,
				DatabaseSqlLiteHelper.FAV_ID + " = " + favid, null);
		return i;
	}

	public ArrayList<Favorite> getAllFavorites() {
		ArrayList<Favorite> favorites = new ArrayList<Favorite>();
		// Sorting by fav_id returns favorites in insertion order.
		Cursor cursor = database.query(DatabaseSqlLiteHelper.TABLE_FAVORITE,
				allColumns, null, null, null, null,
				DatabaseSqlLiteHelper.FAV_ID + " ASC");

		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Favorite favorite = cursorToFavorite(cursor);
			favorites.add(favorite);
			cursor.moveToNext();
		}
		cursor.close();
		return favorites;
	}

	public int countNumberOfRecord() {
		// Uses the helper's readable connection directly, so it works without open(); it counts by
		// fetching every row.
		Cursor cursor = dbHelper.getReadableDatabase().query(
				DatabaseSqlLiteHelper.TABLE_FAVORITE, allColumns, null, null,
				null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private long createRecord(ContentValues values) {
		return database
				.insert(DatabaseSqlLiteHelper.TABLE_FAVORITE, null, values);
	}

}
