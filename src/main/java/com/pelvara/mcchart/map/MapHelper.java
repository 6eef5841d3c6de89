/*
 * Projects longitude and latitude onto screen or map-section coordinates, and keeps a static
 * registry of simple place models grouped by parent id. Latitudes go through a clamped Mercator
 * transform and are then scaled linearly between two bounds; longitudes are scaled linearly with
 * no transform. Place names and model maps are looked up in the registry after addSimpleDataModels
 * has filled it.
 */
package com.pelvara.mcchart.map;

import com.pelvara.mcchart.map.CityModel.SimpleCityModel;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MapHelper {
    /**
     * Width and height are read once, when the class is first loaded, and are not refreshed later.
     */
    private static int mWidth = Utils.getWidth();
    private static int mHeight = Utils.getHeight();

    /**
     * Angle conversions used by the Mercator projection below.
     */
    public static double degreesToRadians(double degrees) {
        return degrees / 180 * Math.PI;
    }

    public static double radiansToDegrees(double radians) {
        return radians / Math.PI * 180;
    }

    /**
     * Clamping to ±89.5 keeps sin away from ±1, where the log would blow up. Worked example: lat
     * 45 gives sin 0.7071, ln(5.828) = 1.763, and half of that is 0.881 rad = 50.5°, which is
     * halved again to 25.25. Lat 0 gives 0.
     */
    public static float mercatorLatitudeToCoordinate(float lat) {
        if (lat > 89.5f) lat = 89.5f;
        if (lat < -89.5f) lat = -89.5f;
        double rlat = degreesToRadians(lat);
        double mercatorN = Math.log((1 + Math.sin(rlat)) / (1 - Math.sin(rlat)));
        double mercatorY = (radiansToDegrees(0.5 * mercatorN));

        return (float) mercatorY / 2.0f;
    }

    /**
     * Fixed bounds: latitude 53.562515 maps to 0 and 18.153877 maps to 570, so y grows southward.
     * Latitudes outside that band fall outside 0..570.
     */
    public static float latitudeToCoordinate(float lat) {
        float mercatorY = mercatorLatitudeToCoordinate(lat);

        float northY = mercatorLatitudeToCoordinate(53.562515f);
        float southY = mercatorLatitudeToCoordinate(18.153877f);
        float sectionHeight = 570.0f;
        float minY = northY;
        float maxY = southY;
        float retY = (mercatorY - minY) / (maxY - minY) * sectionHeight;

        return retY;
    }

    public static float recalculateLongitude(float lon) {
        return lon;
    }

    /**
     * Linear mapping in which 73.5543 maps to 0 and 134.7757 maps to 775. For example, 104.165 is
     * the midpoint, so it maps to about 387.5.
     */
    public static float longitudeToCoordinate(float lon) {
        lon = recalculateLongitude(lon);

        float min = 73.5543f;
        float max = 134.7757f;
        float sectionWidth = 775.0f;

        lon = (lon - min) / (max - min) * sectionWidth;
        return lon;
    }

    /**
     * minY and maxY are latitudes, not projected values. All three are projected first, so minY
     * lands at 0 and maxY at mHeight.
     */
    public static float latitudeToCoordinate(float lat, float minY, float maxY) {
        lat = mercatorLatitudeToCoordinate(lat);
        minY = mercatorLatitudeToCoordinate(minY);
        maxY = mercatorLatitudeToCoordinate(maxY);
        return (lat - minY) / (maxY - minY) * mHeight;
    }

    /**
     * minX and maxX are used raw, without recalculateLongitude. minX maps to 0 and maxX maps to
     * mWidth.
     */
    public static float longitudeToCoordinate(float lon, float minX, float maxX) {
        lon = recalculateLongitude(lon);
        return (lon - minX) / (maxX - minX) * mWidth;
    }

    private static HashMap<String, Place> cityGeoMap = new HashMap<>();
    private static HashMap<String, Place> countyGeoMap = new HashMap<>();
    private static ArrayList<String> cityGeoIdList = new ArrayList<>();

    /**
     * Outer key is a parent place id; the inner map goes from child id to its model.
     */
    private static HashMap<String, HashMap<String, SimpleCityModel>> placeGeoMap = new HashMap<>();

    /**
     * The first map registered for a parent id wins, and later calls with the same id are ignored.
     * The map is stored as given, so later changes the caller makes to it show up in lookups.
     */
    public static void addSimpleDataModels(String parentCityId, HashMap<String, SimpleCityModel> res) {
        if (!placeGeoMap.containsKey(parentCityId)) {
            placeGeoMap.put(parentCityId, res);
        }
    }

    /**
     * Returns "--" when the registry is empty, the root id is unknown, or the place id is not
     * under that root.
     */
    public static String findPlaceNameById(String rootPlaceId, String placeId) {
        String placeName = "--";
        if (placeGeoMap == null || placeGeoMap.size() == 0) {
            placeName = "--";
        } else {
            if (!placeGeoMap.containsKey(rootPlaceId)) {
                placeName = "--";
            } else {
                HashMap<String, SimpleCityModel> placesMap = placeGeoMap.get(rootPlaceId);
                if (placesMap.containsKey(placeId)) {
                    placeName = placesMap.get(placeId).getName();
                } else {
                    placeName = "--";
                }
            }
        }
        return placeName;

    }

    /**
     * Returns null when nothing is registered for the root id, including when the registry is
     * empty.
     */
    public static HashMap<String, SimpleCityModel> getPlaceSimpleModels(String rootPlaceId) {
        if (placeGeoMap == null || placeGeoMap.size() == 0) {
            return null;
        }
        if (!placeGeoMap.containsKey(rootPlaceId)) {
            return null;
        } else {
            return placeGeoMap.get(rootPlaceId);
        }
    }

}
