/*
 * Holds a route's id, name, description and color, all set through setters, and can produce a
 * field-by-field copy of another Route.
 */
package com.sylalia.miamitrolley.Modules;

/**
 * Module to use for holding our route objects that the local SQLite datastore will use;
 */
public class Route {
    private long id;
    private String routeName;
    private String routeDescription;
    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    private String routeColor;

    public void setId(long id) {
        this.id = id;
    }
    public long getId() {
        return id;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
    public String getRouteName() {
        return routeName;
    }

    public void setRouteDescription(String routeDescription) {
        this.routeDescription = routeDescription;
    }
    public String getRouteDescription() {
        return routeDescription;
    }

    public void setRouteColor(String routeColor) {
        this.routeColor = routeColor;
    }
    public String getRouteColor() {
        return routeColor;
    }

    @Override
    public String toString() {
        return getId() + " " + getRouteName() + " " + getRouteDescription() + " " + getRouteColor();
    }//end toString()

    /**
     * Copies from the argument, not from the receiver, so r.cloneRoute(x) returns a new Route with
     * x's values whatever r holds. The String fields share references with x. A null argument
     * throws NullPointerException.
     */
    public Route cloneRoute(Route rIn) {
        Route r = new Route();
        r.setId(rIn.getId());
        r.setRouteName(rIn.getRouteName());
        r.setRouteDescription(rIn.getRouteDescription());
        r.setRouteColor(rIn.getRouteColor());
        return r;
    }

}//end class Route
