/*
 * Turns a graph-kind string into COLUMN, BAR or PIE, and defaults to COLUMN for any other value.
 */
package com.pelvara.mcchart.map.gis.type;

public enum GISGraphType {

    COLUMN, BAR, PIE;

    public static GISGraphType getGISGraphType(String type) {
        GISGraphType gisGraphType;
        // Exact, case-sensitive match; a null argument throws NullPointerException.
        switch (type) {
            case "column":
                gisGraphType = COLUMN;
                break;
            case "bar":
                gisGraphType = BAR;
                break;
            case "pie":
                gisGraphType = PIE;
                break;
            default:
                gisGraphType = COLUMN;
                break;
        }
        return gisGraphType;
    }

}
