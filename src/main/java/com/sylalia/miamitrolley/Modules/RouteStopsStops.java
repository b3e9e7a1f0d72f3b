/*
 * Pairs a RouteStop with a StopWithStopEtas, both created empty so neither is null. This
 * StopWithStopEtas is a separate object from routeStop.stopWithStopEtas.
 */
package com.sylalia.miamitrolley.Modules;

public class RouteStopsStops {
    public RouteStop routeStop = new RouteStop();
    public StopWithStopEtas stopWithStopEtas = new StopWithStopEtas();

    @Override
    public String toString() {
        return routeStop.toString() + " " + stopWithStopEtas.toString();
    }
}
