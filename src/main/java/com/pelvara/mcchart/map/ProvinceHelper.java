/*
 * Loads a GeoJSON feature collection from an asset and turns each feature into a CityModel with
 * its id, name, centre point and ring coordinates. It can also compute the rectangle that encloses
 * a list of those models. The helper is a lazily created singleton whose static context is
 * replaced on every getInstance call, and getCityModels reads the asset through that context.
 * Parsing fills one shared list that is cleared and returned on each parse, and getProvinceBounds
 * then combines each model's bounds.
 */
package com.pelvara.mcchart.map;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.pelvara.mcchart.map.CityModel.Geometry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceHelper {
    private static String TAG=ProvinceHelper.class.getName();
    /**
     * Overwritten by every getInstance call, so reads use the context passed most recently.
     */
    private static Context mContext;
    private static ProvinceHelper mProvinceHelper;
    /**
     * The same list object is returned by every parse, so a later parse clears and refills a list
     * that earlier callers may still hold.
     */
    private ArrayList<CityModel> currentCityModels=new ArrayList<>();

    private static final String GEO_TYPE_POLYGON = "Polygon";
    private static final String GEO_TYPE_MULTI_MPOLYGON = "MultiPolygon";

    private ProvinceHelper () {
    }

    public static ProvinceHelper getInstance(Context context) {
        mContext=context;
        if (mProvinceHelper==null){
            mProvinceHelper = new ProvinceHelper();
        }
        return  mProvinceHelper;
    }

    /**
     * Returns null when the text is not valid JSON. A feature that fails during parsing instead
     * ends the loop, as described at parseCityJson's catch.
     */
    public ArrayList<CityModel> getCityModels(String geoJsonPath){
        String jsonStr= AssetHelper.getContent(mContext, geoJsonPath);
        JSONObject json = null;
        try {
            json=new JSONObject(jsonStr);
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
            return null;
        }
        return parseCityJson(json);
    }

    private ArrayList<CityModel> parseCityJson(JSONObject json) {
        currentCityModels.clear();
        try {
            JSONArray features = json.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                String id = feature.getString("id");
                // Four-character ids are padded to six, so "1101" becomes "110100".
                if (id.length() == 4) {
                    id = id.concat("00");
                }
                String type = feature.getString("type");
                JSONObject properties = feature.getJSONObject("properties");
                String name=properties.getString("name");
                String childNum=properties.getString("childNum");
                JSONArray cp=properties.getJSONArray("cp");
                // Centre point taken from properties.cp, with the first element as x and the
                // second as y.
                PointF pointF=new PointF(Float.parseFloat(cp.get(0).toString()),Float.parseFloat(cp.get(1).toString()));
                JSONObject geometryObj = feature.getJSONObject("geometry");
                String geometryType=geometryObj.getString("type");
                JSONArray coordinatesArr=geometryObj.getJSONArray("coordinates");
                // A multi-polygon's rings are gathered into one array, one element per ring.
                if (GEO_TYPE_MULTI_MPOLYGON.equals(geometryType)){
                    // For example, two polygons with two rings and one ring give three entries.
                    // After this, the polygon grouping is lost and every ring stands on its own.
                    JSONArray rings=new JSONArray();
                    for (int j=0;j<coordinatesArr.length();j++){
                        JSONArray polygon=coordinatesArr.getJSONArray(j);
                        for (int h=0;h<polygon.length();h++){
                            rings.put(polygon.get(h));
                        }
                    }
                    coordinatesArr=rings;
                }
                ArrayList<ArrayList<PointF>> coordinatesList=new ArrayList<>();
                // Both branches build one point list per ring; the single-ring case just reads
                // element 0 directly. Each point takes x from its first coordinate and y from its
                // second.
                if (coordinatesArr.length()==1){
                    JSONArray coord=coordinatesArr.getJSONArray(0);
                    ArrayList<PointF> pointList=new ArrayList<>();
                    for (int j=0;j<coord.length();j++){
                        JSONArray point=coord.getJSONArray(j);
                        PointF pointF1=new PointF((float)point.getDouble(0),(float)point.getDouble(1));
                        pointList.add(pointF1);
                    }
                    coordinatesList.add(pointList);
                }else {
                    for (int j=0;j<coordinatesArr.length();j++){
                        JSONArray coord=coordinatesArr.getJSONArray(j);
                        ArrayList<PointF> pointList=new ArrayList<>();
                        for (int h=0;h<coord.length();h++){
                            JSONArray point=coord.getJSONArray(h);
                            PointF pointF1=new PointF((float)point.getDouble(0),(float)point.getDouble(1));
                            pointList.add(pointF1);
                        }
                        coordinatesList.add(pointList);
                    }
                }
                // The geometry keeps its original type string even when a MultiPolygon's rings
                // were flattened above.
                Geometry geometry=new Geometry(geometryType,coordinatesList);
                CityModel cityModel=new CityModel(id,type,name,pointF,childNum,geometry);
                currentCityModels.add(cityModel);
            }
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }
        return currentCityModels;
    }

    /**
     * Unites the bounds of every model. An empty list returns a RectF with left and top at
     * positive infinity and right and bottom at negative infinity.
     */
    public RectF getProvinceBounds(ArrayList<CityModel> allCityModels) {
        float minX=Float.POSITIVE_INFINITY;
        float maxX=Float.NEGATIVE_INFINITY;
        float minY=Float.POSITIVE_INFINITY;
        float maxY=Float.NEGATIVE_INFINITY;
        for (int i=0;i<allCityModels.size();i++){
            CityModel cityModel=allCityModels.get(i);
            RectF rectF=cityModel.getBounds();
            float left=rectF.left;
            float top=rectF.top;
            float right=rectF.right;
            float bottom=rectF.bottom;
            if (left<minX){
                minX=left;
            }
            if (top<minY){
                minY=top;
            }
            if (right>maxX){
                maxX=right;
            }
            if (bottom>maxY){
                maxY=bottom;
            }
        }
        RectF bounds=new RectF(minX,minY,maxX,maxY);
        return bounds;
    }
}
