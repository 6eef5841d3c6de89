/*
 * Builds map-data file paths and URLs, reads and writes map JSON files on background threads, and
 * parses map JSON into CityModel lists. Each file helper starts a new thread per call.
 * JsonFileReader and JsonFileWriter lock on this class, so reads and writes do not interleave.
 * parseCityModels, which CityDataLoadTask calls, also registers simplified models with MapHelper
 * under a chart instance id.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvara.mc.MCApplication;
import com.pelvara.mc.report.FileUtils;
import com.pelvara.mcchart.map.CityModel;
import com.pelvara.mcchart.map.MapHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MapDataHelper {
    public static boolean fileExists(String pathname) {
        File file = new File(pathname);
        return file.exists();
    }

    public static String getCityDataUrl(String layerIndex, String city, String id, String province, String cityName) {
        return buildCityDataUrl(false, layerIndex, city, id, province, cityName);
    }

    public static String getLocalCityDataPath(String layerIndex, String city, String id, String province, String cityName) {
        return buildCityDataUrl(true, layerIndex, city, id, province, cityName);
    }

    /**
     * Uses the storage directory when local is true; otherwise it uses the host saved under
     * map_host, or its default, plus a fixed resource path. Layer 1 picks china_city or
     * china_province by city. Layer 2 prefers province over id, and other layers prefer cityName
     * over id. Example: layer 2, city district and province 44 give base +
     * province_district/44.json. An empty id in layer 2 or 3 gives china_city.json.
     */
    public static String buildCityDataUrl(boolean local, String layerIndex, String city, String id, String province, String cityName) {
        String baseUrl = local ? FileUtils.storageDir + File.separator + "map" + File.separator + "v1" + File.separator : WebDataPrefs.getWebData(MCApplication.getInstance(), "map_host", "https://mapdata.example/") + "pmresources/mapData/mobile/v1/";

        StringBuffer buffer = new StringBuffer(baseUrl);

        // layerIndex must be non-null, and city must be non-null wherever it is compared.
        if (layerIndex.equals("1")) {
            if (city.equals("city")) {
                buffer.append("china_city");
            } else {
                buffer.append("china_province");
            }
        } else if (layerIndex.equals("2")) {
            if (province != null) {
                id = province;
            }

            if (TextUtils.isEmpty(id)) {
                buffer.append("china_city");
            } else {
                if (city.equals("district")) {
                    buffer.append("province_district").append(File.separator).append(id);
                } else {
                    buffer.append("province_city").append(File.separator).append(id);
                }
            }
        } else {
            if (cityName != null) {
                id = cityName;
            }

            if (TextUtils.isEmpty(id)) {
                buffer.append("china_city");
            } else {
                buffer.append("city_district").append(File.separator).append(id);
            }
        }

        return buffer.append(".json").toString();
    }

    public static void writeJsonToFile(String filename, String jsonStr, WriteCallback callback) {
        File file = new File(filename);
        File parent = file.getParentFile();
        // The file name must have a parent directory, since getParentFile returns null for a bare
        // name.
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Returns at once; completion is reported only through the callback.
        Thread thread = new Thread(new JsonFileWriter(file, jsonStr, callback));
        thread.start();
    }

    public static void readJsonFromFile(Context context, String filename, JsonReadCallback callback) {
        Thread thread = new Thread(new JsonFileReader(context, filename, callback));
        thread.start();
    }

    public static ArrayList<CityModel> parseCityModels(JsonObject jsonObject, String chartInstanceId) {
        ArrayList<CityModel> cityModelList = new ArrayList<>();
        // Collects each feature's simplified model by id. A later feature with the same id
        // replaces the earlier one in the map, while both stay in the list.
        HashMap<String, CityModel.SimpleCityModel> chartDataMap = new HashMap<>();

        try {
            JsonArray featuresArray = jsonObject.getAsJsonArray("features");
            for (int i = 0; i < featuresArray.size(); i++) {
                JsonObject feature = featuresArray.get(i).getAsJsonObject();

                JsonObject properties = feature.getAsJsonObject("properties");
                String id = properties.get("id").getAsString();
                // Pads two-digit ids to six digits, e.g. 44 becomes 440000.
                if (id.length() == 2) {
                    id = id + "0000";
                }

                String name = properties.get("name").getAsString();

                String childNum = "";
                if (properties.has("childNum")) {
                    childNum = properties.get("childNum").getAsString();
                }


                // The label point comes from a cp array of two numbers, or else from a center
                // string such as 113.2,23.1. With neither, it stays null.
                PointF point = null;
                if (properties.has("cp")) {
                    JsonArray pt = properties.get("cp").getAsJsonArray();
                    point = new PointF(Float.parseFloat(pt.get(0).toString()), Float.parseFloat(pt.get(1).toString()));
                } else if (properties.has("center")) {
                    String centerValue = properties.get("center").getAsString();
                    String[] pt = centerValue.split(",");
                    point = new PointF(Float.parseFloat(pt[0]), Float.parseFloat(pt[1]));
                }

                // geometry, type and coordinates are required, as are the id and name properties,
                // while childNum defaults to an empty string.
                JsonObject geometry = feature.get("geometry").getAsJsonObject();
                String type = geometry.get("type").getAsString();
                JsonArray coordinateArray = geometry.get("coordinates").getAsJsonArray();
                ArrayList<ArrayList<PointF>> pointFList = new ArrayList<>();
                // A Polygon holds rings of [lon, lat] pairs, and each ring becomes one point list.
                // Any other type is read one level deeper as polygons of rings, and all rings are
                // flattened into the same list, so a two-polygon shape with one ring each yields
                // two lists.
                if (type.equals("Polygon")) {
                    for (int j = 0; j < coordinateArray.size(); j++) {
                        JsonArray arrArr = coordinateArray.get(j).getAsJsonArray();
                        ArrayList<PointF> pts = new ArrayList<>();
                        for (int k = 0; k < arrArr.size(); k++) {
                            JsonArray arr = arrArr.get(k).getAsJsonArray();
                            float lon = arr.get(0).getAsFloat();
                            float lat = arr.get(1).getAsFloat();
                            pts.add(new PointF(lon, lat));
                        }
                        pointFList.add(pts);
                    }
                } else {
                    for (int j = 0; j < coordinateArray.size(); j++) {
                        JsonArray arrArr = coordinateArray.get(j).getAsJsonArray();

                        for (int k = 0; k < arrArr.size(); k++) {
                            ArrayList<PointF> pts = new ArrayList<>();
                            JsonArray arr = arrArr.get(k).getAsJsonArray();

                            for (int m = 0; m < arr.size(); m++) {
                                JsonArray arrrrr = arr.get(m).getAsJsonArray();
                                float lon = arrrrr.get(0).getAsFloat();
                                float lat = arrrrr.get(1).getAsFloat();
                                pts.add(new PointF(lon, lat));
                            }
                            pointFList.add(pts);
                        }
                    }
                }

                CityModel.Geometry geo = new CityModel.Geometry(type, pointFList);

                CityModel city = new CityModel(id, type, name, point, childNum, geo);
                cityModelList.add(city);

                chartDataMap.put(id, city.getSimpleCityModel());

                // Called after every feature with the growing map, so MapHelper already has the
                // ids parsed so far if a later feature fails.
                MapHelper.addSimpleDataModels(chartInstanceId, chartDataMap);
            }
        } catch (Exception e) {
            Log.e("MapDataHelper", e.getMessage());
        }

        return cityModelList;
    }
}
