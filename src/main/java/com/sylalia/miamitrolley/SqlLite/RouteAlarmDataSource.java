/*
 * Stores route alarms and their alarm-time rows in two SQLite tables, and rebuilds them as
 * RouteAlarm objects that hold AlarmModule lists. The constructor has the helper create and then
 * open the database. After that, open() must run to set the shared database field before any read
 * or write, and close() releases the helper. Writes go parent first: the route-alarm row is
 * written, and its id is copied into each module's route-alarm foreign key before that module's
 * row is written. Reads go the other way: each route-alarm row is mapped, then the alarm table is
 * queried for rows whose foreign key matches its id.
 */
package com.sylalia.miamitrolley.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sylalia.miamitrolley.Modules.AlarmModule;
import com.sylalia.miamitrolley.Modules.RouteAlarm;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class RouteAlarmDataSource {
	private String TAG = "FavoriteDataSource_TAG";
	private SQLiteDatabase database;
	private DatabaseSqlLiteHelper dbHelper;

	/**
	 * The order here fixes the indices read in cursorToRouteAlarm: 0 id, 1 route, 2 stop, 3
	 * direction, 4 active.
	 */
	private String[] allColumnsRouteAlarm = new String[]{
			DatabaseSqlLiteHelper.ROUTE_ALARM_ID,
			DatabaseSqlLiteHelper.RA_ROUTE_ID,
			DatabaseSqlLiteHelper.RA_STOP_ID,
			DatabaseSqlLiteHelper.RA_DIRECTION,
			DatabaseSqlLiteHelper.RA_ACTIVE
	};

	/**
	 * The order here fixes the indices used by cursorToAlarmModule, from 0 for the alarm id to 5
	 * for the parent route-alarm id.
	 */
	private String[] allColumnsAlarm = new String[]{
			DatabaseSqlLiteHelper.ALARM_ID,
			DatabaseSqlLiteHelper.A_HOURS,
			DatabaseSqlLiteHelper.A_MINUTES,
			DatabaseSqlLiteHelper.A_DAY,
			DatabaseSqlLiteHelper.A_AM,
			DatabaseSqlLiteHelper.A_ROUTE_ALARM_ID
	};

	/**
	 * An IOException from creating the database becomes an Error, and an SQLiteException from
	 * opening it is rethrown unchanged.
	 */
	public RouteAlarmDataSource(Context context) {
		dbHelper = new DatabaseSqlLiteHelper(context);
		try {
			dbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try{
			dbHelper.openDataBase();
		} catch (SQLiteException sqle){
			throw sqle;
		}
	}

	/**
	 * Sets the database field that every query and write below uses, so it must run before any of
	 * them.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Rewrites an existing route alarm in place and returns the same object it was given. The
	 * parent row is matched by its id and each module row by its own alarm id, so no id changes. A
	 * module whose alarm id matches no row changes nothing, because update never inserts.
	 */
	public RouteAlarm updateRouteAlarm(RouteAlarm routeAlarm){
		ContentValues alarmToInsert = new ContentValues();
		alarmToInsert.put(DatabaseSqlLiteHelper.RA_DIRECTION, routeAlarm.getDirection());
		alarmToInsert.put(DatabaseSqlLiteHelper.RA_ROUTE_ID, routeAlarm.getRaRouteID());
		alarmToInsert.put(DatabaseSqlLiteHelper.RA_STOP_ID, routeAlarm.getRaStopID());
		alarmToInsert.put(DatabaseSqlLiteHelper.RA_ACTIVE, routeAlarm.getActive());

		database.update(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM,
				alarmToInsert,
				DatabaseSqlLiteHelper.ROUTE_ALARM_ID + "=" + routeAlarm.getRouteAlarmID(),
				null);

		for (int x = 0; x < routeAlarm.getAlarmModules().size();x++){
			AlarmModule alarmModule = routeAlarm.getAlarmModules().get(x);
			// Links the module to its parent before its values are built, so the foreign-key
			// column written below equals the parent id.
			alarmModule.setAlarmRouteAlarmID(routeAlarm.getRouteAlarmID());

			ContentValues alarmModuleToInsert = new ContentValues();
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_HOURS,alarmModule.getAlarmHours());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_MINUTES, alarmModule.getAlarmMinutes());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_DAY, alarmModule.getAlarmDay());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_AM, alarmModule.isAlarmAM());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_ROUTE_ALARM_ID, alarmModule.getAlarmRouteAlarmID());

			database.update(DatabaseSqlLiteHelper.TABLE_ALARM,
					alarmModuleToInsert,
					DatabaseSqlLiteHelper.ALARM_ID + "=" + alarmModule.getAlarmID(),
					null);
		}
		return routeAlarm;
	}

	/**
	 * Saves a route alarm as new rows. When it already has an id above zero, its old row and every
	 * alarm row linked to it are deleted first, then everything is inserted again, so the returned
	 * object carries fresh ids. For example, an alarm with id 7 and two modules loses its rows for
	 * 7, takes the new row id the insert returns, say 12, and both modules are relinked to 12 with
	 * new ids of their own.
	 */
	public RouteAlarm createRouteAlarmEntry(RouteAlarm routeAlarm) {
		if (routeAlarm.getRouteAlarmID() > 0)
			deleteRouteAlarm(routeAlarm.getRouteAlarmID());

		ContentValues routeAlarmToInsert = new ContentValues();
		routeAlarmToInsert.put(DatabaseSqlLiteHelper.RA_DIRECTION, routeAlarm.getDirection());
		routeAlarmToInsert.put(DatabaseSqlLiteHelper.RA_ROUTE_ID, routeAlarm.getRaRouteID());
		routeAlarmToInsert.put(DatabaseSqlLiteHelper.RA_STOP_ID, routeAlarm.getRaStopID());
		routeAlarmToInsert.put(DatabaseSqlLiteHelper.RA_ACTIVE, routeAlarm.getActive());

		long routeAlarmId = createRecordRouteAlarm(routeAlarmToInsert);
		// The generated id must be stored before the loop, because each module copies it as its
		// foreign key.
		routeAlarm.setRouteAlarmID(routeAlarmId);

		for (int x = 0; x < routeAlarm.getAlarmModules().size();x++){
			AlarmModule alarmModule = routeAlarm.getAlarmModules().get(x);
			alarmModule.setAlarmRouteAlarmID(routeAlarm.getRouteAlarmID());

			ContentValues alarmModuleToInsert = new ContentValues();
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_HOURS,alarmModule.getAlarmHours());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_MINUTES, alarmModule.getAlarmMinutes());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_DAY, alarmModule.getAlarmDay());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_AM, alarmModule.isAlarmAM());
			alarmModuleToInsert.put(DatabaseSqlLiteHelper.A_ROUTE_ALARM_ID, alarmModule.getAlarmRouteAlarmID());

			long id = createRecordAlarm(alarmModuleToInsert);
			// Writes back the row id that SQLiteDatabase.insert reports, which is -1 when the
			// insert fails.
			alarmModule.setAlarmID(id);
		}
		return routeAlarm;
	}

	/**
	 * Reads one alarm row by position, so it depends on the order of allColumnsAlarm. Hours,
	 * minutes and day are narrowed to short. Any nonzero stored AM value reads as true, so 1 gives
	 * true and 0 gives false.
	 */
	private AlarmModule cursorToAlarmModule(Cursor cursor) {
		AlarmModule alarmModule = new AlarmModule();
		alarmModule.setAlarmID(cursor.getLong(0));
		alarmModule.setAlarmHours((short)cursor.getInt(1));
		alarmModule.setAlarmMinutes((short)cursor.getInt(2));
		alarmModule.setAlarmDay((short)cursor.getInt(3));
		alarmModule.setAlarmAM((cursor.getInt(4)!= 0));
		alarmModule.setAlarmRouteAlarmID(cursor.getLong(5));
		return alarmModule;
	}

	/**
	 * Maps a route-alarm row using the positions in allColumnsRouteAlarm and leaves the module
	 * list unset; callers fill it from a second query.
	 */
	private RouteAlarm cursorToRouteAlarm(Cursor cursor) {
		RouteAlarm routeAlarm = new RouteAlarm();
		routeAlarm.setRouteAlarmID(cursor.getLong(0));
		routeAlarm.setRaRouteID(cursor.getLong(1));
		routeAlarm.setRaStopID(cursor.getLong(2));
		routeAlarm.setDirection(cursor.getShort(3));
		routeAlarm.setActive(cursor.getShort(4));
		return routeAlarm;
	}

	/**
	 * Sets only the active flag to 0 and leaves the alarm rows untouched; an id with no row
	 * changes nothing.
	 */
	public void disableRouteAlarm(long routeAlarmID){
		ContentValues alarmToInsert = new ContentValues();
		alarmToInsert.put(DatabaseSqlLiteHelper.RA_ACTIVE, 0);
		database.update(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM,
				alarmToInsert,
				DatabaseSqlLiteHelper.ROUTE_ALARM_ID + "=" + routeAlarmID,
				null);
	}

	/**
	 * Works like disableRouteAlarm but writes 1 to the active flag.
	 */
	public void enableRouteAlarm(long routeAlarmID){
		ContentValues alarmToInsert = new ContentValues();
		alarmToInsert.put(DatabaseSqlLiteHelper.RA_ACTIVE, 1);
		database.update(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM,
				alarmToInsert,
				DatabaseSqlLiteHelper.ROUTE_ALARM_ID + "=" + routeAlarmID,
				null);
	}

	/**
	 * Returns null when no row has this id. Otherwise it returns the mapped row, with its alarm
	 * modules attached from a second query on the same id.
	 */
	public RouteAlarm getRouteAlarmById(long routeAlarmID){
		Cursor routeCursor = database.query(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM,
				allColumnsRouteAlarm, DatabaseSqlLiteHelper.ROUTE_ALARM_ID + " = " + routeAlarmID,
				null, null, null, null);
		RouteAlarm routeAlarm = null;

		routeCursor.moveToFirst();
		while(!routeCursor.isAfterLast()){
			routeAlarm = cursorToRouteAlarm(routeCursor);

			ArrayList<AlarmModule> alarmModules = getAllAlarmsForRouteAlarmID(routeAlarmID);
			routeAlarm.setAlarmModules(alarmModules);
			routeCursor.moveToNext();
		}

		routeCursor.close();
		return routeAlarm;
	}

	/**
	 * Collects every alarm row whose route-alarm foreign key equals the given id, in the order the
	 * query returns them. When none match, the list is empty, not null.
	 */
	private ArrayList<AlarmModule> getAllAlarmsForRouteAlarmID(long routeAlarmID){
		Cursor alarmCursor = database.query(DatabaseSqlLiteHelper.TABLE_ALARM,
				allColumnsAlarm, DatabaseSqlLiteHelper.A_ROUTE_ALARM_ID + " = " + routeAlarmID,
				null, null, null, null);

		ArrayList<AlarmModule> alarmModules = new ArrayList<AlarmModule>();
		alarmCursor.moveToFirst();

		while(!alarmCursor.isAfterLast()){
			AlarmModule alarmModule = cursorToAlarmModule(alarmCursor);
			alarmModules.add(alarmModule);
			alarmCursor.moveToNext();
		}
		alarmCursor.close();
		return alarmModules;
	}

	/**
	 * Loads every route alarm and runs one extra alarm-table query for each to attach its modules.
	 * An empty table gives an empty list.
	 */
	public ArrayList<RouteAlarm> getAllRouteAlarms() {
		ArrayList<RouteAlarm> routeAlarms = new ArrayList<RouteAlarm>();
		Cursor routeCursor = database.query(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM,
				allColumnsRouteAlarm, null, null, null, null, null);

		routeCursor.moveToFirst();

		while(!routeCursor.isAfterLast()){
			RouteAlarm routeAlarm = cursorToRouteAlarm(routeCursor);

			ArrayList<AlarmModule> alarmModules = getAllAlarmsForRouteAlarmID(routeAlarm.getRouteAlarmID());
			routeAlarm.setAlarmModules(alarmModules);
			routeAlarms.add(routeAlarm);
			routeCursor.moveToNext();
		}

		routeCursor.close();
		return routeAlarms;
	}

	/**
	 * Deletes the route-alarm row and then the alarm rows linked to it. The return value counts
	 * only route-alarm rows: 1 when the id existed and 0 otherwise, even if alarm rows were also
	 * deleted.
	 */
	public int deleteRouteAlarm(long routeAlarmID){
		int deletedRows = database.delete(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM,
				DatabaseSqlLiteHelper.ROUTE_ALARM_ID + " = " + routeAlarmID,
				null);

		database.delete(DatabaseSqlLiteHelper.TABLE_ALARM,
				DatabaseSqlLiteHelper.A_ROUTE_ALARM_ID + " = " + routeAlarmID,
				null);

		return deletedRows;
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	private long createRecordRouteAlarm(ContentValues valuesToInsert){
		long insertedId = database.insert(DatabaseSqlLiteHelper.TABLE_ROUTE_ALARM, null, valuesToInsert);
		return insertedId;
	}

	private long createRecordAlarm(ContentValues valuesToInsert){
		long insertedId = database.insert(DatabaseSqlLiteHelper.TABLE_ALARM, null, valuesToInsert);
		return insertedId;
	}
}
