/*
 * Reads a unit string: only "m" yields METER, every other non-null value yields PIXEL, and null
 * throws NullPointerException.
 */
package com.pelvara.mcchart.map.gis.type;

public enum GISUnitType {

    PIXEL, METER;

    public static GISUnitType getGISUnitType(String type) {
        GISUnitType gisUnitType;
        switch (type) {
            case "m":
                gisUnitType = METER;
                break;
            default:
                gisUnitType = PIXEL;
                break;
        }
        return gisUnitType;
    }

}
