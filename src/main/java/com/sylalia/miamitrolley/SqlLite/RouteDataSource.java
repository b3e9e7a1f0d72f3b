/*
 * Reads and writes rows in the routes table and maps them to Route objects. The constructor has
 * the helper create and open the database. open() must then set the shared database field before
 * createRoute, getRouteWithRouteID or getAllRoutes is used. The first time getAllRoutes finds the
 * table empty, it seeds it from a built-in JSON list; it then returns every route sorted by name.
 */
package com.sylalia.miamitrolley.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sylalia.miamitrolley.Modules.Route;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RouteDataSource {
	private SQLiteDatabase database;
	private DatabaseSqlLiteHelper dbHelper;
	/**
	 * The order here fixes the cursor indices in cursorToRoute: 0 id, 1 name, 2 description, 3
	 * color.
	 */
	private String[] allColumns = new String[]{
			"_id",
			"route_name",
			"route_description",
			"route_color"
	};

	public RouteDataSource(Context context){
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

	public void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}

	public void close(){
		dbHelper.close();
	}

	/**
	 * Expects at least two entries, the name at index 0 and the description at index 1; a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public Route createRoute(String[] nameAndDescription){
		return createRoute(nameAndDescription[0].toString(), nameAndDescription[1].toString());
	}

	/**
	 * Inserts a route with only a name and a description, then reads the row back by its new id.
	 * The returned Route therefore carries the id the database assigned, along with whatever the
	 * route_color column holds for that row.
	 */
	public Route createRoute(String route_name, String description){
		ContentValues valuesToInsert = new ContentValues();
		valuesToInsert.put("route_name", route_name);
		valuesToInsert.put("route_description", description);


		long insertedId = createRecord(valuesToInsert);

		Cursor cursor = database.query("routes", allColumns,
				"_id = " + insertedId, null, null, null, null);

		cursor.moveToFirst();
		Route newRoute = cursorToRoute(cursor);
		cursor.close();

		return newRoute;
	}

	/**
	 * Reads by column position, so the cursor must sit on a row that was queried with allColumns.
	 */
	private Route cursorToRoute(Cursor cursor) {
		Route route = new Route();
		route.setId(cursor.getLong(0));
		route.setRouteDescription(cursor.getString(2));
		route.setRouteName(cursor.getString(1));
		route.setRouteColor(cursor.getString(3));
		return route;
	}

	/**
	 * Expects a row with this id to exist, because the cursor is read right after moveToFirst
	 * without any check.
	 */
	public Route getRouteWithRouteID(long routeID){
		Cursor cursor = database.query("routes", allColumns,
				"_id = " + routeID, null, null, null, null);
		cursor.moveToFirst();
		Route route = cursorToRoute(cursor);
		cursor.close();
		return route;
	}

	public ArrayList<Route> getAllRoutes(){

		//If there are no routes in the DB create those and automatically enter them in the db
		if (countNumberOfRecord() == 0) createRecords();

		ArrayList<Route> routes = new ArrayList<Route>();
		Cursor cursor = database.query("routes", allColumns,
				null, null, null, null, "route_name ASC");

		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Route route = cursorToRoute(cursor);
			routes.add(route);
			cursor.moveToNext();
		}

		cursor.close();
		return routes;
	}

	/**
	 * Counts by fetching every row through the helper's readable database rather than the database
	 * field, so it works without open(). getAllRoutes treats a count of 0 as the signal to seed.
	 */
	public int countNumberOfRecord(){
		Cursor cursor = dbHelper.getReadableDatabase().query("routes", allColumns,
				null, null, null, null, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private long createRecord(ContentValues valuesToInsert){
		long insertedId = database.insert("routes", null, valuesToInsert);
		return insertedId;
	}

	/**
	 * Seeds six built-in routes with the string ids "1" to "6" written into _id. route_comment
	 * fills route_description, color fills route_color, and each object's direction value is not
	 * stored. The inserts go through the database field, so open() must already have run. A
	 * JSONException is only printed, and any routes inserted before it stay.
	 */
	private void createRecords(){
		ArrayList<JSONArray> jsonArrays = new ArrayList<JSONArray>();

		try {

			JSONArray routesArray = new JSONArray("[{\"route_id\":\"1\",\"route_name\":\"Overtown\",\"route_comment\":\"NW 6 St - Nw 20St\",\"direction\":\"Towards Overtown\",\"color\":\"purple\"},{\"route_id\":\"2\",\"route_name\":\"Allapattah\",\"route_comment\":\"NW 27 Ave - Omni\",\"direction\":\"Toward Omni\",\"color\":\"green\"},{\"route_id\":\"3\",\"route_name\":\"Health District\",\"route_comment\":\"NW 20 St - NW 12 St\",\"direction\":\"Towards Health District\",\"color\":\"lightblue\"},{\"route_id\":\"4\",\"route_name\":\"Stadium\",\"route_comment\":\"NW 20 St - Flagler\",\"direction\":\"Toward Stadium\",\"color\":\"blue\"},{\"route_id\":\"5\",\"route_name\":\"Brickell\",\"route_comment\":\"Brikell Key - Mercy\",\"direction\":\"Towards Brickell Key\",\"color\":\"orange\"},{\"route_id\":\"6\",\"route_name\":\"Biscayne\",\"route_comment\":\"Midtown - Brickell\",\"direction\":\"Towards Brickell\",\"color\":\"red\"}]");
			jsonArrays.add(routesArray);

			for (int x = 0; x < jsonArrays.size();x++){
				JSONArray tempArray = jsonArrays.get(x);
				for (int y = 0; y < tempArray.length(); y++){
					ContentValues recordToInsert = new ContentValues();
					recordToInsert.put("_id", tempArray.getJSONObject(y).getString("route_id"));
					recordToInsert.put("route_name", tempArray.getJSONObject(y).getString("route_name"));
					recordToInsert.put("route_description", tempArray.getJSONObject(y).getString("route_comment"));
					recordToInsert.put("route_color", tempArray.getJSONObject(y).getString("color"));
					createRecord(recordToInsert);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
