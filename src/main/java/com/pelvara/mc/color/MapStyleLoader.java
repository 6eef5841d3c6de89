/*
 * Installs a custom Baidu map style. mapType 1 picks the light style asset, 2 the dark one, and
 * any other value does nothing. The chosen asset is copied once into the app's files directory,
 * and its path is then passed to TextureMapView as the custom style path.
 */
package com.pelvara.mc.color;

import android.content.Context;

import com.baidu.mapapi.map.TextureMapView;
import com.pelvara.mc.report.CrashReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapStyleLoader {

    public static void loadMapStyle(Context context,int mapType) {
        if(mapType==1){
            copyStyleFile(context, "gis_custom_bdp_light");
        }else if(mapType==2){
            copyStyleFile(context, "gis_custom_bdp_dark");
        }
    }

    private static void copyStyleFile(Context context, String styleName) {
        File file = new File(context.getFilesDir(), styleName);
        // Copies only when the file is missing, so later calls reuse the copy already written.
        if (!file.exists()) {
            try {
                if(file.createNewFile()){
                    InputStream inputStream = context.getAssets().open(styleName);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            byte[] bytes = new byte[1024];
                            int count;
                            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                            while ((count = inputStream.read(bytes)) != -1) {
                                fileOutputStream.write(bytes, 0, count);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                // Deleting the partly written file means the next call finds it missing and copies
                // again.
                file.delete();
                CrashReporter.getInstance().reportWithExtra((Throwable) e, "set custom map style path exception");
                e.printStackTrace();
            }
        }
        // Runs whether the file was just copied or already existed.
        TextureMapView.setCustomMapStylePath(file.getAbsolutePath());
    }
}
