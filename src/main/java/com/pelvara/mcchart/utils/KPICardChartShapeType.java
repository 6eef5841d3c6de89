/*
 * Converts hyphenated icon names into shape constants and falls back to DEFAULT for unknown names;
 * DEFAULT is the one constant the icon view has no SVG for.
 */
package com.pelvara.mcchart.utils;

public enum KPICardChartShapeType {
    ARROW_DOWN, ARROW_UP, ARROW_EQUAL, OK, REMOVE, ATTENTION, DEFAULT;

    public static KPICardChartShapeType getShapeTypeByStr(String type) {
        KPICardChartShapeType shapeType;
        // Exact, case-sensitive match; a null type throws NullPointerException.
        switch (type) {
            case "arrow-down":
                shapeType = ARROW_DOWN;
                break;
            case "arrow-up":
                shapeType = ARROW_UP;
                break;
            case "arrow-equal":
                shapeType = ARROW_EQUAL;
                break;
            case "ok":
                shapeType = OK;
                break;
            case "remove":
                shapeType = REMOVE;
                break;
            case "attention":
                shapeType = ATTENTION;
                break;
            default:
                shapeType = DEFAULT;
                break;
        }
        return shapeType;
    }
}
