/*
 * Holds one route's hours as a name, a drawable name and three free-text hour strings for
 * weekdays, Saturday and Sunday. Each field is set and read through its own accessor with no
 * checks, so any field stays null until it is set.
 */
package com.sylalia.miamitrolley.Modules;

/**
 * One route's hours of operation, read from the hours_of_operation.xml asset. color is the name
 * of the drawable shown beside the route.
 */
public class HoursOperation {
    private String routeName;
    private String color;
    private String weekDays;
    private String saturday;
    private String sunday;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an unset field prints as 'null' inside the quotes, e.g.
        // sunday='null'.
        return "HoursOperation{" +
                "routeName='" + routeName + '\'' +
                ", color='" + color + '\'' +
                ", weekDays='" + weekDays + '\'' +
                ", saturday='" + saturday + '\'' +
                ", sunday='" + sunday + '\'' +
                '}';
    }
}
