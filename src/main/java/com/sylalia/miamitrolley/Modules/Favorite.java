/*
 * Mutable holder for a saved favorite: route and stop ids, their display names and a direction
 * byte. There is no argument constructor, so a new instance starts with zero ids, null names and
 * direction 0 until the setters run.
 */
package com.sylalia.miamitrolley.Modules;

/**
 * Module to use for holding favorites data;
 */
public class Favorite {
    private long fav_id;
    private long fav_routeID;
    private long fav_stopID;
    private String fav_route_name;
    private String fav_stop_name;
    /**
     * Stored as a byte, so only values from -128 to 127 fit.
     */
    private byte fav_direction;

    public void setFav_id(long fav_id) {
        this.fav_id = fav_id;
    }
    public long getFav_id() {
        return fav_id;
    }

    public void setFav_routeID(long fav_routeID) {
        this.fav_routeID = fav_routeID;
    }
    public long getFav_routeID() {
        return fav_routeID;
    }

    public void setFav_stopID(long fav_stopID) {
        this.fav_stopID = fav_stopID;
    }
    public long getFav_stopID() {
        return fav_stopID;
    }

    public void setFav_route_name(String fav_route_name) {
        this.fav_route_name = fav_route_name;
    }
    public String getFav_route_name() {
        return fav_route_name;
    }

    public void setFav_stop_name(String fav_stop_name) {
        this.fav_stop_name = fav_stop_name;
    }
    public String getFav_stop_name() {
        return fav_stop_name;
    }

    public void setFav_direction(byte fav_direction) {
        this.fav_direction = fav_direction;
    }
    public byte getFav_direction() {
        return fav_direction;
    }

    /**
     * Builds the text through the getters, so unset names print as "null". The id comes first with
     * no label.
     */
    @Override
    public String toString() {
        return (getFav_id() + " RouteID: " + getFav_routeID() + "; "
                + "StopID: "+ getFav_stopID() + "; "
                + "RouteName: " + getFav_route_name() + "; "
                + "StopName: "+ getFav_stop_name() + "; "
                + "Direction: " + getFav_direction());
    }

}//end class Favorite
