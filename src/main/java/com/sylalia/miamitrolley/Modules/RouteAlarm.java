/*
 * Groups the alarm times for one stop on one route and direction. It holds an active flag and a
 * list of AlarmModule entries, whose alarmRouteAlarmID refers to routeAlarmID. The list comes from
 * the full constructor or the setter, and addAlarm appends to it.
 */
package com.sylalia.miamitrolley.Modules;

import java.util.ArrayList;

public class RouteAlarm {
    private long routeAlarmID;
    private long raRouteID;
    private long raStopID;
    private short direction;
    /**
     * A short rather than a boolean; values other than 0 and 1 are not rejected.
     */
    private short active; //0 == false inactive, 1 = active
    /**
     * Kept by reference, so changes made through the caller's list and through this object affect
     * the same list.
     */
    private ArrayList<AlarmModule> alarmModules;

    public RouteAlarm(long routeAlarmID, long raRouteID, long raStopID, short direction, short active, ArrayList<AlarmModule> alarmModules) {
        this.routeAlarmID = routeAlarmID;
        this.raRouteID = raRouteID;
        this.raStopID = raStopID;
        this.direction = direction;
        this.active = active;
        this.alarmModules = alarmModules;
    }

    /**
     * Embeds each AlarmModule's toString through the list's own toString; a null list prints as
     * "null".
     */
    @Override
    public String toString() {
        return "RouteAlarm{" +
                "routeAlarmID=" + routeAlarmID +
                ", raRouteID=" + raRouteID +
                ", raStopID=" + raStopID +
                ", direction=" + direction +
                ", active=" + active +
                ", alarmModules=" + alarmModules +
                '}';
    }

    /**
     * Leaves alarmModules null, so addAlarm throws NullPointerException until setAlarmModules or
     * the full constructor supplies a list.
     */
    public RouteAlarm() {

    }

    public short getActive() {
        return active;
    }

    public void setActive(short active) {
        this.active = active;
    }
    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public long getRouteAlarmID() {
        return routeAlarmID;
    }

    public void setRouteAlarmID(long routeAlarmID) {
        this.routeAlarmID = routeAlarmID;
    }

    public long getRaRouteID() {
        return raRouteID;
    }

    public void setRaRouteID(long raRouteID) {
        this.raRouteID = raRouteID;
    }

    public long getRaStopID() {
        return raStopID;
    }

    public void setRaStopID(long raStopID) {
        this.raStopID = raStopID;
    }

    public ArrayList<AlarmModule> getAlarmModules() {
        return alarmModules;
    }

    public void setAlarmModules(ArrayList<AlarmModule> alarmModules) {
        this.alarmModules = alarmModules;
    }

    /**
     * Appends without checking for duplicates or matching alarmRouteAlarmID.
     */
    public void addAlarm(AlarmModule alarmModule){
        alarmModules.add(alarmModule);
    }
}//end class RouteAlarm
