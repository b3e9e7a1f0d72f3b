/*
 * Reads rows from the route_stops table and maps them to RouteStop objects, filtered by route, by
 * stop and by direction of travel. Each row holds a route id, a stop id, a short name, several
 * short-named columns read as bytes, an up flag and a down flag, a position for each direction,
 * and two street strings. The constructor has the helper create and open the database, and open()
 * must then set the database field before any query method runs. createRecords writes instead
 * through the helper's writable database, turning JSON objects into route_stops rows.
 */
package com.sylalia.miamitrolley.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.sylalia.miamitrolley.Modules.RouteStop;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RouteStopDataSource {
	public String TAG = "RouteStopDataSource_tag";
	private SQLiteDatabase database;
	private DatabaseSqlLiteHelper dbHelper;
	/**
	 * The order here fixes the positions read in cursorToRouteStop, from 0 for route_id to 19 for
	 * st_name.
	 */
	private String[] allColumns = new String[]{
			"route_id",
			"stop_id",
			"short_name",
			"oh",
			"ao",
			"hd",
			"hds",
			"bk",
			"by",
			"cw",
			"mb",
			"mm",
			"mr",
			"pk",
			"direction_up",
			"direction_down",
			"direction_order_up",
			"direction_order_down",
			"cross_st",
			"st_name"
	};
    /**
     * Counts calls to createRecord; it is only incremented and logged there.
     */
    public int count = 0;


    public RouteStopDataSource(Context context) {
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

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

    /**
     * Every value is read by its position in allColumns. That is why mm comes from index 11 and mr
     * from index 12, whatever order the assignments appear in, and why the column named by lands
     * in the field bys. Integer columns are narrowed to byte, so a stored 200 would come back as
     * -56.
     */
    private RouteStop cursorToRouteStop(Cursor cursor) {
        RouteStop routeStop = new RouteStop();
        routeStop.routeID = cursor.getLong(0);
        routeStop.stopID = cursor.getLong(1);
        routeStop.short_name = cursor.getString(2);

        routeStop.oh = (byte)cursor.getInt(3);
        routeStop.ao = (byte)cursor.getInt(4);

        routeStop.hd = (byte)cursor.getInt(5);
        routeStop.hds = (byte)cursor.getInt(6);

        routeStop.bk = (byte)cursor.getInt(7);
        routeStop.bys = (byte)cursor.getInt(8);

        routeStop.cw = (byte)cursor.getInt(9);
        routeStop.mb = (byte)cursor.getInt(10);

        routeStop.mr = (byte)cursor.getInt(12);
        routeStop.mm = (byte)cursor.getInt(11);

        routeStop.pk = (byte)cursor.getInt(13);

        routeStop.direction_up = (byte)cursor.getInt(14);
        routeStop.direction_down = (byte)cursor.getInt(15);

        routeStop.direction_order_up = (byte)cursor.getInt(16);
        routeStop.direction_order_down = (byte)cursor.getInt(17);

        routeStop.cross_st = cursor.getString(18);
        routeStop.st_name = cursor.getString(19);

        return routeStop;
    }

	/**
	 * Returns every row for this route and stop pair, in both directions, with no filter on
	 * direction and no sort. Both ids are written into the clause as quoted literals.
	 */
	public ArrayList<RouteStop> getRouteStopsFor(long routeID, long stopID) {
        ArrayList<RouteStop> routeStops = new ArrayList<RouteStop>();

        String whereClause = "route_id = '" + routeID + "' and " +
                             "stop_id = '" + stopID + "' ";

        Cursor cursor = database.query("route_stops", allColumns,
                whereClause, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Log.d("++++Navigate_to_stops_intent+++", "COunt is: " + cursor.getString(1));
            RouteStop routeStop = cursorToRouteStop(cursor);
            routeStops.add(routeStop);
            cursor.moveToNext();
        }

        cursor.close();
        return routeStops;
	}

    /**
     * Keeps only this route's rows that have a nonzero position in at least one direction; a row
     * whose two order values are both 0 is left out.
     */
    public ArrayList<RouteStop> getRouteStopsForRouteID(long routeID) {
        ArrayList<RouteStop> routeStops = new ArrayList<RouteStop>();

        String whereClause = "route_id = '" + routeID + "' and " +
                "(" + "direction_order_up" + " != 0 OR " +
                      "direction_order_down" + " != 0)";

        Cursor cursor = database.query("route_stops", allColumns,
                whereClause, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Log.d("++++Navigate_to_stops_intent+++", "COunt is: " + cursor.getString(1));
            RouteStop routeStop = cursorToRouteStop(cursor);
            routeStops.add(routeStop);
            cursor.moveToNext();
        }

        cursor.close();
        return routeStops;
    }

	//Returns the records for the given route ID and stop ID in the given direction, in stop order.
	public ArrayList<RouteStop> getRouteStopsWithDirection(long routeID, long stopID, boolean boundUp) {
		ArrayList<RouteStop> routeStops = new ArrayList<RouteStop>();

		String orderBy;
		String whereClause;
		Cursor cursor;

		// Only the direction's flag and order columns differ between the two branches. With
		// boundUp true, a row needs direction_up equal to 1 and a nonzero direction_order_up, and
		// results are sorted on that order, so orders 3, 1 and 2 come back as 1, 2 and 3.
		if (boundUp){
			whereClause = "route_id = '" + routeID + "' and " +
					"stop_id = '" + stopID + "' " +
					"and " + "direction_up" + " = '1'" +
					" and " + "direction_order_up" + " != 0";

			orderBy = "direction_order_up" + " ASC";

			cursor = database.query("route_stops", allColumns,
					whereClause, null, null, null, orderBy);
		} else {
			whereClause = "route_id = '" + routeID + "' and " +
					"stop_id = '" + stopID + "' " +
					"and " + "direction_down" + " = '1'" +
					" and " + "direction_order_down" + " != 0";

			orderBy = "direction_order_down" + " ASC";

			cursor = database.query("route_stops", allColumns,
					whereClause, null, null, null, orderBy);
		}

		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			RouteStop routeStop = cursorToRouteStop(cursor);
			routeStops.add(routeStop);
			cursor.moveToNext();
		}
		cursor.close();
		return routeStops;
	}

	/**
	 * Returns the constant 1 without querying the table.
	 */
	public int countNumberOfRecord(){
		return 1;
	}

	/**
	 * Returns every route_stops row in query order, each mapped through cursorToRouteStop; an
	 * empty table gives an empty list.
	 */
	public ArrayList<RouteStop> getAllRouteStops() {
		ArrayList<RouteStop> routeStops = new ArrayList<RouteStop>();
		Cursor cursor = database.query("route_stops", allColumns,
				null, null, null, null, null);

		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			RouteStop routeStop = cursorToRouteStop(cursor);
			routeStops.add(routeStop);
			cursor.moveToNext();
		}
		cursor.close();
		return routeStops;
	}

	/**
	 * Inserts through the helper's writable database rather than the database field, so it does
	 * not depend on open(). It returns the new row id, or -1 on failure.
	 */
	private long createRecord(ContentValues valuesToInsert){
        Log.d(TAG, "I am here: " + count++);
		long insertedId = dbHelper.getWritableDatabase()
				.insert("route_stops", null, valuesToInsert);
		return insertedId;
	}

	/**
	 * Copies each JSON object's fields into a row as strings. The JSON keys direction_up_order and
	 * direction_down_order fill the columns direction_order_up and direction_order_down, and
	 * cross_st and st_name are never set here. A JSONException is only printed, so rows inserted
	 * before it remain.
	 */
	public void createRecords(){
		ArrayList<JSONArray> jsonArrays = new ArrayList<JSONArray>();

		try {
			JSONArray jsonArrayStopsOverTown = new JSONArray("");
			jsonArrays.add(jsonArrayStopsOverTown);

			for (int x = 0; x < jsonArrays.size();x++){
				JSONArray tempArray = jsonArrays.get(x);
				for (int y = 0; y < tempArray.length(); y++){
                    Log.d(TAG, tempArray.toString());
					ContentValues recordToInsert = new ContentValues();
					recordToInsert.put("route_id", tempArray.getJSONObject(y).getString("route_id"));
					recordToInsert.put("stop_id", tempArray.getJSONObject(y).getString("stop_id"));
					recordToInsert.put("short_name", tempArray.getJSONObject(y).getString("short_name"));
					recordToInsert.put("oh", tempArray.getJSONObject(y).getString("oh"));
					recordToInsert.put("ao", tempArray.getJSONObject(y).getString("ao"));
					recordToInsert.put("hd", tempArray.getJSONObject(y).getString("hd"));
					recordToInsert.put("hds", tempArray.getJSONObject(y).getString("hds"));
					recordToInsert.put("bk", tempArray.getJSONObject(y).getString("bk"));
					recordToInsert.put("by", tempArray.getJSONObject(y).getString("by"));
					recordToInsert.put("cw", tempArray.getJSONObject(y).getString("cw"));
					recordToInsert.put("mb", tempArray.getJSONObject(y).getString("mb"));
					recordToInsert.put("mr", tempArray.getJSONObject(y).getString("mr"));
					recordToInsert.put("mm", tempArray.getJSONObject(y).getString("mm"));
					recordToInsert.put("pk", tempArray.getJSONObject(y).getString("pk"));
					recordToInsert.put("direction_up", tempArray.getJSONObject(y).getString("direction_up"));
					recordToInsert.put("direction_down", tempArray.getJSONObject(y).getString("direction_down"));
					recordToInsert.put("direction_order_up", tempArray.getJSONObject(y).getString("direction_up_order"));
					recordToInsert.put("direction_order_down", tempArray.getJSONObject(y).getString("direction_down_order"));
					createRecord(recordToInsert);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
