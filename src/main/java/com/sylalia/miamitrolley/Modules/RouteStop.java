/*
 * Public-field record that pairs a route id and a stop id with a short name, a set of byte flags,
 * street names, and direction membership and ordering values. It also carries a StopWithStopEtas
 * created empty on construction. Callers read and write the fields directly.
 */
package com.sylalia.miamitrolley.Modules;

public class RouteStop {
    public long routeID;
    public long stopID;

    public String short_name;
    public byte oh;
    public byte ao;
    public byte hd;
    public byte hds;
    public byte bk;
    public byte bys;
    public byte cw;
    public byte mb;
    public byte mr;
    public byte mm;
    public byte pk;

    public String st_name;
    public String cross_st;

    public byte direction_up;
    public byte direction_down;
    /**
     * The ordering values are bytes, so positions above 127 do not fit.
     */
    public byte direction_order_up;
    public byte direction_order_down;

    /**
     * Created with the object, so it is not null unless a caller replaces it.
     */
    public StopWithStopEtas stopWithStopEtas = new StopWithStopEtas();

    /**
     * st_name and cross_st are left out of this output.
     */
    @Override
    public String toString() {
        return "RouteStop{" +
                "routeID=" + routeID +
                ", stopID=" + stopID +
                ", short_name='" + short_name + '\'' +
                ", oh=" + oh +
                ", ao=" + ao +
                ", hd=" + hd +
                ", hds=" + hds +
                ", bk=" + bk +
                ", bys=" + bys +
                ", cw=" + cw +
                ", mb=" + mb +
                ", mr=" + mr +
                ", mm=" + mm +
                ", pk=" + pk +
                ", direction_up=" + direction_up +
                ", direction_down=" + direction_down +
                ", direction_order_up=" + direction_order_up +
                ", direction_order_down=" + direction_order_down +
                ", stopWithStopEtas=" + stopWithStopEtas +
                '}';
    }
}
