/*
 * Mutable holder for a stop: id, name, coordinates, route id, street, cross street and short name.
 * StopWithStopEtas extends it and copies all these fields from another Stop in setStopInfo.
 */
package com.sylalia.miamitrolley.Modules;

/**
 * Module to use for holding our stop objects that the local SQLite datastore will use;
 */
public class Stop {
	/**
	 * StopWithStopEtas.equals and hashCode identify a stop by this id together with routeID.
	 */
	private long id;
	private String stopName;
	/**
	 * Coordinates are floats with about 7 significant digits, so a two-digit-degree value keeps
	 * roughly five decimal places. Double values such as Equipment's lose precision when stored
	 * here.
	 */
	private float stopLat;
	private float stopLong;
	private long routeID;
	private String streetName;
	private String crossStreet;
	private String stopShortName;

	public void setStopShortName(String stopShortName) {
		this.stopShortName = stopShortName;
	}
	public String getStopShortName() {
		return stopShortName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getCrossStreet() {
		return crossStreet;
	}

	public void setCrossStreet(String crossStreet) {
		this.crossStreet = crossStreet;
	}

	public long getRouteID() {
		return routeID;
	}

	public void setRouteID(long routeID) {
		this.routeID = routeID;
	}

	public long getId() {
		return id;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public String getStopName() {
		return stopName;
	}

	public void setStopLat(float lat) {
       this.stopLat = lat;
	}

	public float getStopLat() {
		return this.stopLat;
	}

	public void setStopLong(float stopLong) {
		this.stopLong = stopLong;
	}

	public float getStopLong() {
		return this.stopLong;
	}

	/**
	 * Lists every field, with the Strings quoted, so nulls print as 'null'.
	 */
	@Override
	public String toString() {
		return "Stop{" +
				"id=" + id +
				", stopName='" + stopName + '\'' +
				", stopLat=" + stopLat +
				", stopLong=" + stopLong +
				", routeID=" + routeID +
				", streetName='" + streetName + '\'' +
				", crossStreet='" + crossStreet + '\'' +
				", stopShortName='" + stopShortName + '\'' +
				'}';
	}
}
