/*
 * Holds one vehicle's id, position and route id. An instance is built either from the first object
 * of a JSON array or from explicit values.
 */
package com.sylalia.miamitrolley.Modules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Equipment {
    private long equipmentID;
    private double equipmentLat;
    private double equipmentLong;
    private long routeID;

    /**
     * Reads only index 0 and ignores any other elements. On an empty array or a missing or
     * mistyped key, the JSONException is caught and printed, and no exception reaches the caller.
     * Fields set before the failure keep their values and the rest stay 0, because the setters run
     * in order; a missing "lng", for example, leaves the id and lat set while the longitude and
     * routeID stay 0. A null array throws NullPointerException, which is not caught.
     */
    public Equipment(JSONArray jsonArray) {
        try {
            JSONObject json = jsonArray.getJSONObject(0);
            setEquipmentID(json.getLong("equipmentID"));
            setEquipmentLat(json.getDouble("lat"));
            setEquipmentLong(json.getDouble("lng"));
            setRouteID(json.getLong("routeID"));
        } catch(JSONException errJSON){
            errJSON.printStackTrace();
        }
    }

    public Equipment(long equipmentIDin, double equipmentLatIn, double equipmentLongIn, long routeIDin) {
        equipmentID = equipmentIDin;
        equipmentLat = equipmentLatIn;
        equipmentLong = equipmentLongIn;
        routeID = routeIDin;
    }

    public long getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(long equipmentID) {
        this.equipmentID = equipmentID;
    }

    public double getEquipmentLat() {
        return equipmentLat;
    }

    public void setEquipmentLat(double equipmentLat) {
        this.equipmentLat = equipmentLat;
    }

    public double getEquipmentLong() {
        return equipmentLong;
    }

    public void setEquipmentLong(double equipmentLong) {
        this.equipmentLong = equipmentLong;
    }

    public long getRouteID() {
        return routeID;
    }

    public void setRouteID(long routeID) {
        this.routeID = routeID;
    }

}//end class Equipment
