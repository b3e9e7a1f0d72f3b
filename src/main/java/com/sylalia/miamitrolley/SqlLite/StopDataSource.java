/*
 * Reads and inserts stop rows in a local SQLite database and turns them into app model objects.
 * The constructor has the helper create and open the database, but the database field used by the
 * queries and inserts is only set by open(), so open() must run before them. Rows of the stops
 * table map to Stop by column position, while joins of route_stops with stops yield
 * RouteStopsStops pairing a RouteStop with a Stop and its timing from Utilities.
 * countNumberOfRecord asks the helper for its own readable database instead.
 */
package com.sylalia.miamitrolley.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.sylalia.miamitrolley.Modules.RouteStop;
import com.sylalia.miamitrolley.Modules.RouteStopsStops;
import com.sylalia.miamitrolley.Modules.Stop;
import com.sylalia.miamitrolley.Modules.StopWithStopEtas;
import com.sylalia.miamitrolley.util.Utilities;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StopDataSource {
    public static String TAG = "StopDataSource" + "_tag";
    public Context context;

    /**
     * Null until open() assigns it; every query and insert method below dereferences it, so
     * calling them first throws NullPointerException.
     */
    private SQLiteDatabase database;
    private DatabaseSqlLiteHelper dbHelper;
    /**
     * cursorToStop(Cursor) reads by position in this exact order, id at index 0 through
     * cross_street at 7, so reordering or inserting a name here shifts every field it fills.
     */
    private String[] allColumns = {"id", "stop_name", "lat", "long", "route_id", "abrv_name", "stree_name", "cross_street"};

    /**
     * A failure to create the database is rethrown as an Error, which callers need not declare; an
     * SQLiteException from opening it propagates unchanged.
     */
    public StopDataSource(Context context) {
        this.context = context;
        dbHelper = new DatabaseSqlLiteHelper(context);
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            dbHelper.openDataBase();
        } catch (SQLiteException sqle) {
            throw sqle;
        }
    }
    /**
     * Each call reassigns the field with the helper's writable database; the query methods depend
     * on it.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    /**
     * Only the helper is closed; the database field keeps its reference, so open() should run
     * again before further queries.
     */
    public void close() {
        dbHelper.close();
    }
    /**
     * Expects at least four elements in the order name, latitude, longitude, route id; a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public Stop createStop(String[] args) {
        return createStop(args[0].toString(), args[1].toString(), args[2].toString(), args[3].toString());
    }

    /**
     * After inserting, the row is read back by its generated id, so the returned Stop carries that
     * id plus whatever the table holds for the columns not set here (abbreviation, street, cross
     * street).
     */
    public Stop createStop(String stop_name, String lat, String lng, String route_id) {
        ContentValues values = new ContentValues();
        values.put("stop_name", stop_name);
        values.put("lat", lat);
        values.put("long", lng);
        values.put("route_id", route_id);
        long insertId = createRecord(values);
        Cursor cursor = database.query("stops", allColumns, "id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Stop stop = cursorToStop(cursor);
        cursor.close();

        return stop;
    }

    /**
     * Latitude and longitude are read as text and parsed with Float.valueOf, so a null or
     * non-numeric stored value throws instead of yielding a default.
     */
    private Stop cursorToStop(Cursor c) {

        Stop stop = new Stop();
        int i = 0;
        stop.setId(c.getLong(i++));
        stop.setStopName(c.getString(i++));
        stop.setStopLat(Float.valueOf(c.getString(i++)));
        stop.setStopLong(Float.valueOf(c.getString(i++)));
        stop.setRouteID(c.getLong(i++));
        stop.setStopShortName(c.getString(i++));
        stop.setStreetName(c.getString(i++));
        stop.setCrossStreet(c.getString(i++));
        return stop;
    }

    /**
     * Returns the route's stops in ascending id order; on an empty result moveToFirst leaves the
     * cursor after the last row, so the loop is skipped and the list is empty.
     */
    public ArrayList<Stop> getStopsForRoute(long _id) {
        ArrayList<Stop> stopsList = new ArrayList<Stop>();

        Cursor cursor = database.query("stops", allColumns, "route_id = '" + _id + "' ",
                null, null, null, "id ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Logs the stop_name column (index 1) of each row.
            Log.d("++++Navigate_to_stops_intent+++", "COunt is: " + cursor.getString(1));
            Stop stop = cursorToStop(cursor);
            stopsList.add(stop);
            cursor.moveToNext();
        }
        cursor.close();
        return stopsList;
    }

    /**
     * Returns the route stop joined with its stop and timing for the given route, stop and direction.
     * If several rows match, the last one is returned.
     */
    public RouteStopsStops getStopForRouteIdAndStopID(long route_id,long stop_id ,boolean isUp ){

        RouteStopDataSource routeStopDataSource = new RouteStopDataSource(context);
        RouteStopsStops routeStopsStops = new RouteStopsStops();

        // The chosen pair of column names is concatenated into the SQL below: isUp selects
        // direction_up and direction_order_up, otherwise the _down pair.
        String direction_type, direction_order;
        if(isUp){
            direction_type= "direction_up" ;
            direction_order= "direction_order_up";
        }else{
            direction_type= "direction_down" ;
            direction_order= "direction_order_down";
        }

        Cursor cursor_routestops;
        // Routes that have directions also require the direction flag to equal 1; for other routes
        // only a non-zero order in that direction is required.
        if(Utilities.routeIdHasDirection(route_id)){
            String queryStr = "Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + direction_type + " = 1 and b." + "route_id = \'" + route_id + "\' and a." + direction_order + "!= 0 and b." + "stop_id = b.id and a.id=" +stop_id + " order by a." + direction_order + " ASC";
            Log.d(TAG, "THE QUERY:" + queryStr);
            // Tables are joined on route_id and rows are kept where the route stop points at the
            // stop (a.stop_id = b.id) and that stop has the requested id.
            cursor_routestops = database.rawQuery("Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + direction_type + " = 1 and b." + "route_id = \'" + route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id and b.id=" +stop_id + " order by a." + direction_order + " ASC", new String[]{});
        }else{
            String queryStr = "Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + "route_id=\'"+ route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id and b.id=" +stop_id + " order by a." + direction_order + " ASC";
            Log.d(TAG, "THE QUERY:" + queryStr);
            cursor_routestops = database.rawQuery("Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + "route_id=\'"+ route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id and b.id=" +stop_id + " order by a." + direction_order + " ASC", new String[]{});
        }
        // Each row replaces routeStopsStops, so with no match the caller gets the instance created
        // before the query with its fields untouched.
        cursor_routestops.moveToFirst();

        while (!cursor_routestops.isAfterLast()) {
            routeStopsStops = new RouteStopsStops();

            // The first 20 columns of the joined row belong to route_stops (see
            // cursorToRouteStop), so the stops columns start at index 20.
            Stop stop = cursorToStop(cursor_routestops, 20);
            // Ids are narrowed to int for the timing lookup, keyed by both stop and route.
            StopWithStopEtas stopWithStopEtas = new StopWithStopEtas(Utilities.getTimingForStopID((int) stop.getId(), (int) route_id), stop);
            routeStopsStops.stopWithStopEtas = stopWithStopEtas;
            RouteStop routeStop = cursorToRouteStop(cursor_routestops, 0);
            routeStopsStops.routeStop = routeStop;
            // The same StopWithStopEtas object is referenced from both the wrapper and its
            // RouteStop, so a change made through one is visible through the other.
            routeStopsStops.routeStop.stopWithStopEtas = stopWithStopEtas;
            cursor_routestops.moveToNext();

        }
        cursor_routestops.close();
        return routeStopsStops;
    }

    /**
     * Builds one RouteStopsStops per joined row, in ascending order of the chosen direction's
     * order column, with the same direction rules as the single-stop lookup above.
     */
    public ArrayList<RouteStopsStops> getStopsForRouteWhereDirection(long route_id , boolean isUp) {
        RouteStopDataSource routeStopDataSource = new RouteStopDataSource(context);
        ArrayList<RouteStopsStops> stopsList = new ArrayList<RouteStopsStops>();

        String direction_type, direction_order;
        if(isUp){
            direction_type= "direction_up" ;
            direction_order= "direction_order_up";
        }else{
            direction_type= "direction_down" ;
            direction_order= "direction_order_down";
        }



        Cursor cursor_routestops ;
        // Direction-aware routes keep only rows flagged for the chosen direction; the rest filter
        // only on a non-zero order value.
        if(Utilities.routeIdHasDirection(route_id)){
            String sqlQuery ="Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + direction_type + " = 1 and b." + "route_id = \'" + route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id order by a." + direction_order + " ASC";
            Log.d(TAG, "THE QUERY:" + sqlQuery );
            cursor_routestops = database.rawQuery("Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + direction_type + " = 1 and b." + "route_id = \'" + route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id order by a." + direction_order+ " ASC", new String[]{});
        }else{
            String sqlQuery ="Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + "route_id=\'"+ route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id order by a." + direction_order + " ASC";
            Log.d(TAG, "THE QUERY:" + sqlQuery );
            cursor_routestops = database.rawQuery("Select distinct * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + "route_id=\'"+ route_id + "\' and a." + direction_order + "!= 0 and a." + "stop_id = b.id order by a." + direction_order+ " ASC", new String[]{});
        }

        cursor_routestops.moveToFirst();
        // Rows are appended in query order; when nothing matches, the returned list is empty
        // rather than null.
        while (!cursor_routestops.isAfterLast()) {
            RouteStopsStops routeStopsStops = new RouteStopsStops();
            Stop stop = cursorToStop(cursor_routestops, 20);
            StopWithStopEtas stopWithStopEtas = new StopWithStopEtas(Utilities.getTimingForStopID((int) stop.getId(), (int) route_id), stop);
            routeStopsStops.stopWithStopEtas = stopWithStopEtas;
            RouteStop routeStop = cursorToRouteStop(cursor_routestops, 0);
            routeStopsStops.routeStop = routeStop;
            routeStopsStops.routeStop.stopWithStopEtas = stopWithStopEtas;
            stopsList.add(routeStopsStops);
            cursor_routestops.moveToNext();
        }
        cursor_routestops.close();
        return stopsList;
    }


    /**
     * Joins the route stops of the given route with their stops, ordered by direction_order_up.
     */
    public ArrayList<RouteStopsStops> getStopsForRouteIDNoDirection(long routeID) {

        ArrayList<RouteStopsStops> stopsList = new ArrayList<RouteStopsStops>();


        // Unlike the direction queries, this one has no DISTINCT, no direction flag and no
        // non-zero order filter, and it always sorts by the up order.
        String sqlQuery ="Select * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + "route_id = '" + routeID + "' and a." + "stop_id = b.id order by a.direction_order_up ASC";

        Log.d(TAG, "THE QUERY No direction:" + sqlQuery);
        Cursor cursor_routestops = database.rawQuery("Select * from route_stops a join stops b on a." + "route_id=b." + "route_id where a." + "route_id = '" + routeID + "' and a." + "stop_id = b.id order by a." + "direction_order_up ASC", new String[]{});

        cursor_routestops.moveToFirst();

        while (!cursor_routestops.isAfterLast()) {
            RouteStopsStops routeStopsStops = new RouteStopsStops();
            // Same column split as elsewhere: route_stops in indexes 0 to 19, stops from index 20.
            Stop stop = cursorToStop(cursor_routestops, 20);
            StopWithStopEtas stopWithStopEtas = new StopWithStopEtas(Utilities.getTimingForStopID((int) stop.getId(), (int) routeID), stop);
            routeStopsStops.stopWithStopEtas = stopWithStopEtas;
            RouteStop routeStop = cursorToRouteStop(cursor_routestops, 0);
            routeStopsStops.routeStop = routeStop;
            routeStopsStops.routeStop.stopWithStopEtas = stopWithStopEtas;
            stopsList.add(routeStopsStops);
            cursor_routestops.moveToNext();

        }
        cursor_routestops.close();
        return stopsList;
    }

    // Reads the stop columns starting at column index i (20 in the route_stops/stops join).
    public static Stop cursorToStop(Cursor c, int i) {
        // Same mapping and column order as the private cursorToStop, but starting at the given
        // offset; being static, it needs no open database.
        Stop stop = new Stop();
        stop.setId(c.getLong(i++));
        stop.setStopName(c.getString(i++));
        stop.setStopLat(Float.valueOf(c.getString(i++)));
        stop.setStopLong(Float.valueOf(c.getString(i++)));
        stop.setRouteID(c.getLong(i++));
        stop.setStopShortName(c.getString(i++));
        stop.setStreetName(c.getString(i++));
        stop.setCrossStreet(c.getString(i++));
        return stop;
    }

    /**
     * Reads 20 consecutive columns starting at i, so the next table's columns begin at i + 20.
     * Flags and order values are narrowed to byte, so an order stored as 200 becomes -56 and sorts
     * differently from the database ordering.
     */
    public static RouteStop cursorToRouteStop(Cursor c, int i) {
        RouteStop routeStop = new RouteStop();
        routeStop.routeID = c.getLong(i++);
        routeStop.stopID = c.getLong(i++);
        routeStop.short_name = c.getString(i++);
        routeStop.oh = (byte) c.getInt(i++);
        routeStop.ao = (byte) c.getInt(i++);
        routeStop.hd = (byte) c.getInt(i++);
        routeStop.hds = (byte) c.getInt(i++);
        routeStop.bk = (byte) c.getInt(i++);
        routeStop.bys = (byte) c.getInt(i++);
        routeStop.cw = (byte) c.getInt(i++);
        routeStop.mb = (byte) c.getInt(i++);
        routeStop.mr = (byte) c.getInt(i++);
        routeStop.mm = (byte) c.getInt(i++);
        routeStop.pk = (byte) c.getInt(i++);
        routeStop.direction_up = (byte) c.getInt(i++);
        routeStop.direction_down = (byte) c.getInt(i++);
        routeStop.direction_order_up = (byte) c.getInt(i++);
        routeStop.direction_order_down = (byte) c.getInt(i++);
        routeStop.cross_st = c.getString(i++);
        routeStop.st_name = c.getString(i++);

        return routeStop;
    }

    /**
     * Returns the route's stops ordered by id, with per-row logging, the same result as
     * getStopsForRoute.
     */
    public ArrayList<Stop> getStopsForRouteWhere(long _id) {
        ArrayList<Stop> stopsList = new ArrayList<Stop>();

        Cursor cursor = database.query("stops", allColumns, "route_id = '" + _id + "'",
                null, null, null, "id ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Log.d("++++Navigate_to_stops_intent+++", "COunt is: " + cursor.getString(1));
            Stop stop = cursorToStop(cursor);
            stopsList.add(stop);
            cursor.moveToNext();
        }
        cursor.close();
        return stopsList;
    }

    /**
     * No ORDER BY is given, so the order of rows follows whatever SQLite returns.
     */
    public ArrayList<Stop> getAllStops() {
        ArrayList<Stop> stopsList = new ArrayList<Stop>();

        Cursor cursor = database.query("stops", allColumns, null, null,
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Stop stop = cursorToStop(cursor);
            stopsList.add(stop);
            cursor.moveToNext();
        }
        cursor.close();
        return stopsList;
    }

    /**
     * Counts by loading every row and taking getCount; because it uses the helper's readable
     * database, it works even before open() is called.
     */
    public int countNumberOfRecord() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("stops", allColumns, null, null,
                null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the values are
     * logged either way.
     */
    private long createRecord(ContentValues values) {
        long insertID = database.insert("stops", null, values);
        Log.d(TAG + "****", "Creating record: " + values.toString());
        return insertID;
    }

    private void createRecords() {
        ArrayList<JSONArray> jsonArrays = new ArrayList<JSONArray>();
        try {
            for (int y = 0; y < jsonArrays.size(); y++) {
                JSONArray stops = jsonArrays.get(y);
                for (int x = 0; x < stops.length(); x++) {
                    ContentValues values = new ContentValues();
                    values.put("id", stops.getJSONObject(x).getString("stop_id"));
                    values.put("stop_name", stops.getJSONObject(x).getString("name"));
                    values.put("lat", stops.getJSONObject(x).getString("lat"));
                    values.put("long", stops.getJSONObject(x).getString("lng"));
                    values.put("route_id", y + 1);
                    values.put("abrv_name", stops.getJSONObject(x).getString("abrv_name"));
                    createRecord(values);
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

}
