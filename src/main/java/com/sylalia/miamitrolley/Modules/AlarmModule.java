/*
 * Holds one alarm time as a mutable bean: hour, minute, weekday and an AM/PM flag, linked to a
 * route-alarm row by id. Fields are set through the full constructor or the setters. Every getter
 * returns the stored value unchanged, except the hour getter, which converts it to a 12-hour
 * clock.
 */
package com.sylalia.miamitrolley.Modules;

/**
 * Module to use for SQLite local data storage;
 */
public class AlarmModule {

    private long alarmID;
    private short alarmHours;
    private short alarmMinutes; //0 - 59
    private short alarmDay; //0 - 6, where 0 == SUN and 6 == SAT
    private boolean alarmAM; //0 == false, PM; 1 == true, AM
    private long alarmRouteAlarmID; //primary key from RouteAlarm


    public long getAlarmID() {
        return alarmID;
    }

    public AlarmModule(long alarmID, short alarmHours, short alarmMinutes, short alarmDay, boolean alarmAM, long alarmRouteAlarmID) {
        this.alarmID = alarmID;
        this.alarmHours = alarmHours;
        this.alarmMinutes = alarmMinutes;
        this.alarmDay = alarmDay;
        this.alarmAM = alarmAM;
        this.alarmRouteAlarmID = alarmRouteAlarmID;
    }
    /**
     * Leaves every field at zero or false until the setters fill it.
     */
    public AlarmModule(){

    }

    public void setAlarmID(long alarmID) {
        this.alarmID = alarmID;
    }

    /**
     * Only values above 12 are reduced by 12, so a stored 15 returns 3, while 12 stays 12 and 0 is
     * returned as 0.
     */
    public short getAlarmHours() {
        short alarmHourReturn = alarmHours;
        if(alarmHours > 12) alarmHourReturn = (short) (alarmHours - 12);
        return alarmHourReturn;
    }

    public void setAlarmHours(short alarmHours) {
        this.alarmHours = alarmHours;
    }

    public short getAlarmMinutes() {
        return alarmMinutes;
    }

    public void setAlarmMinutes(short alarmMinutes) {
        this.alarmMinutes = alarmMinutes;
    }

    public short getAlarmDay() {
        return alarmDay;
    }

    public void setAlarmDay(short alarmDay) {
        this.alarmDay = alarmDay;
    }

    public boolean isAlarmAM() {
        return alarmAM;
    }

    public void setAlarmAM(boolean alarmAM) {
        this.alarmAM = alarmAM;
    }

    public long getAlarmRouteAlarmID() {
        return alarmRouteAlarmID;
    }

    public void setAlarmRouteAlarmID(long alarmRouteAlarmID) {
        this.alarmRouteAlarmID = alarmRouteAlarmID;
    }

    /**
     * Prints the raw alarmHours rather than getAlarmHours(), and minutes are not zero-padded, so
     * hour 15 and minute 7 print as "15:7:00".
     */
    @Override
    public String toString() {
        return "Alarm ID: " + alarmID +
                ", alarm time: " + alarmHours + ":" + alarmMinutes + ":00 " + (alarmAM ? "AM" : "PM")+
                "; alarm routeAlarm: " + alarmRouteAlarmID;
    }

}//end class AlarmModule
