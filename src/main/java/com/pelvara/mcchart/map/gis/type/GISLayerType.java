/*
 * Parses a layer-kind string into one of four layer types, with BUBBLE as the fallback for
 * anything unmatched.
 */
package com.pelvara.mcchart.map.gis.type;

public enum GISLayerType {
    BUBBLE, HEAT_MAP, MASSIVE, GRAPH;

    public static GISLayerType getGISLayerType(String layerType) {
        GISLayerType gisLayerType;
        switch (layerType) {
            case "bubble":
                gisLayerType = BUBBLE;
                break;
            // The accepted string is "heatmap" with no separator, so "heat_map" falls through to
            // BUBBLE.
            case "heatmap":
                gisLayerType = HEAT_MAP;
                break;
            case "massive":
                gisLayerType = MASSIVE;
                break;
            case "graph":
                gisLayerType = GRAPH;
                break;
            default:
                gisLayerType = BUBBLE;
                break;
        }
        return gisLayerType;
    }
}
