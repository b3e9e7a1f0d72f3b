/*
 * Pairs one Route with the list of RouteStopsStops entries on it. Both are taken by reference from
 * the constructor or the setters, and nothing here copies or checks them.
 */
package com.sylalia.miamitrolley.Modules;

import java.util.ArrayList;

/**
 * Module to use for getting the route-stops json response;
 */
public class StopsOnRoute {
	private Route route;
	/**
	 * There is no default list, so it is null whenever null is passed in.
	 */
	private ArrayList<RouteStopsStops> routeStop;

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public StopsOnRoute(Route route, ArrayList<RouteStopsStops> routeStop) {
		this.route = route;
		this.routeStop = routeStop;
	}

	@Override
	public String toString() {
		return "StopsOnRoute{" +
				"route=" + route +
				", routeStop=" + routeStop +
				'}';
	}

	public ArrayList<RouteStopsStops> getRouteStop() {
		return routeStop;
	}

	public void setRouteStop(ArrayList<RouteStopsStops> routeStop) {
		this.routeStop = routeStop;
	}
	
}
