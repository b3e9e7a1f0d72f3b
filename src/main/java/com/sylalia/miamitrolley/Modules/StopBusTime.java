/*
 * Holds one arrival estimate: a record id, a vehicle id and the minutes until that vehicle reaches
 * the stop. StopWithStopEtas keeps a list of these.
 */
package com.sylalia.miamitrolley.Modules;

public class StopBusTime {
    private long id;
    /**
     * Stored as an int, so values above 2147483647 do not fit, unlike the long id in Equipment.
     */
    private int equipmentID;
    private int minutesToStop;

    public void setId(long id) {
        this.id = id;
    }
    public long getId() {
        return id;
    }

    public void setEquipmentID(int equipmentID) {
        this.equipmentID = equipmentID;
    }
    public int getEquipmentID() {
        return equipmentID;
    }

    public void setMinutesToStop(int minutesToStop) {
        this.minutesToStop = minutesToStop;
    }
    public int getMinutesToStop() {
        return minutesToStop;
    }

    @Override
    public String toString() {
        return getId() + " " + getEquipmentID() + " " + getMinutesToStop();
    }
}
