/*
 * Extends Stop with a list of arrival estimates. The two-argument constructor copies the stop's
 * fields and then adopts the list. Equality and hashing use only route id and stop id, so two
 * instances for the same stop with different estimates count as one in sets and map keys.
 */
package com.sylalia.miamitrolley.Modules;

import java.util.ArrayList;

public class StopWithStopEtas extends Stop{
	/**
	 * Starts as an empty list, so getBusses is not null on no-argument instances. The constructor
	 * and setter keep the caller's list by reference, and a null passed there is stored as null.
	 */
	private ArrayList<StopBusTime> busses = new ArrayList<>();

	public StopWithStopEtas() {
	}

	public StopWithStopEtas(ArrayList<StopBusTime> busTimes, Stop stop) {
		setStopInfo(stop);
		busses = busTimes;
	}

	public void setBusses(ArrayList<StopBusTime> busses) {
		this.busses = busses;
	}

	public ArrayList<StopBusTime> getBusses() {
		return busses;
	}

	/**
	 * Copies every Stop field one by one, because a Stop cannot be cast to this subclass; the bus
	 * list is left unchanged.
	 */
	public void setStopInfo(Stop stopInfo){
		setRouteID(stopInfo.getRouteID());
		setStopName(stopInfo.getStopName());
		setStopLat(stopInfo.getStopLat());
		setStopLong(stopInfo.getStopLong());
		setId(stopInfo.getId());

		setStopShortName(stopInfo.getStopShortName());
		setCrossStreet(stopInfo.getCrossStreet());
		setStreetName(stopInfo.getStreetName());
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only routeID and stop id, and the bus lists are ignored. Any argument that
		// is not a StopWithStopEtas, null included, is not equal.
		if (!(o instanceof StopWithStopEtas)) return false;
		StopWithStopEtas t = (StopWithStopEtas) o;
		return this.getRouteID() == t.getRouteID() && this.getId() == t.getId();
	}

	@Override
	public int hashCode() {
		// Computed in long and then truncated to int; routeID 2 and id 5 give 31*2+5 = 67. It uses
		// the same two fields as equals, so equal objects always hash alike.
		return (int) (31 * getRouteID() + getId());
	}

	@Override
	public String toString() {
		// The bus list prints before the stop fields.
		return this.getBusses().toString() + " " + super.toString();
	}

}
