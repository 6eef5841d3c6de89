/*
 * Maps lowercase bubble-shape strings to enum constants, and falls back to CIRCLE for any
 * unrecognised string instead of failing.
 */
package com.pelvara.mcchart.map.gis.type;

public enum GISBubbleType {

    LOCATION, CIRCLE, TRIANGLE, RECT, DIAMOND, RIPPLE;

    public static GISBubbleType getGISBubbleType(String type) {
        GISBubbleType gisBubbleType;
        // Matching is exact and case-sensitive, so "Circle" takes the default branch; a null type
        // throws NullPointerException when the switch evaluates it.
        switch (type) {
            case "location":
                gisBubbleType = LOCATION;
                break;
            case "circle":
                gisBubbleType = CIRCLE;
                break;
            case "triangle":
                gisBubbleType = TRIANGLE;
                break;
            case "rect":
                gisBubbleType = RECT;
                break;
            case "diamond":
                gisBubbleType = DIAMOND;
                break;
            case "ripple":
                gisBubbleType = RIPPLE;
                break;
            default:
                gisBubbleType = CIRCLE;
                break;
        }
        return gisBubbleType;
    }

}
