/*
 * Reads text assets from the app's asset folder and turns them into SVG objects, with a single
 * cached SVG kept for the country map. getContent does the reading, getSvgInstance builds a fresh
 * SVG from that text, and getChinaMapSvgInstance builds one on its first call and hands back the
 * same object after that.
 */
package com.pelvara.mcchart.map;

import android.content.Context;

import com.jiahuan.svgmapview.core.helper.map.SVG;
import com.jiahuan.svgmapview.core.helper.map.SVGBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetHelper {

    /**
     * Reads the asset line by line and joins the lines with no separators, because readLine strips
     * line endings. Any exception, such as a missing asset, is printed and gives null.
     */
    public static String getContent(Context context, String fileName){
        String res=null;
        try {
            StringBuffer buffer = new StringBuffer();
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line="";
                while((line = bufReader.readLine()) != null)
                    buffer.append(line);
            } finally {
                // Closes the reader even when a read fails partway through the file.
                bufReader.close();
            }
            res=buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * If the asset could not be read, the builder receives null.
     */
    public static SVG getSvgInstance(Context context,String assetsPath) {
        return new SVGBuilder().readFromString(getContent(context,assetsPath)).build();
    }

    private static SVG chinaMapSvgInstance = null;

    /**
     * Only the path given on the first call is used; later calls return the cached SVG whatever
     * path or context they pass.
     */
    public static SVG getChinaMapSvgInstance(Context context,String assetsPath) {
        if (chinaMapSvgInstance==null){
            chinaMapSvgInstance = getSvgInstance(context,assetsPath);
        }else {
            return chinaMapSvgInstance;
        }
        return chinaMapSvgInstance;
    }
}
