/*
 * Copies files bundled in the app's assets to a directory on the device. copyAssetIfVersionChanged
 * decides whether an existing copy must be overwritten by comparing the app version saved in
 * AppDataPrefs with the version recorded under a caller-chosen key at the last copy, then records
 * the current one. copyAsset does the copy itself, creating the directory, skipping files that
 * exist unless told to overwrite, and reporting IO errors to CrashReporter instead of throwing
 * them.
 */
package com.pelvara.mc.report;

import android.content.Context;
import android.os.Environment;

import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mcchart.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Computed once when the class loads, from the external storage root plus a fixed folder name.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory()
            + File.separator + "bdp_personal";

   /**
     * 如果版本号发生变化，重新copy文件到手机指定目录。
     *  @param context 上下文
     * @param sourceFile File name under assets
     * @param destDir destination directory
     * @param versionCodeKey 版本号key
     * @param versionChecked 是否检测version
     *                         */
    public static void copyAssetIfVersionChanged(Context context, String sourceFile,
                                                 String destDir, String versionCodeKey, boolean versionChecked) {
        boolean upgrade = false;
        if (versionChecked) {
            int compareResult = 0;
            // The current version is the one DeviceInfo saved; "0.0.1" is used only if none was
            // saved.
            String currentVersion = (String) AppDataPrefs.loadAppData(
                    context, "versionName", "0.0.1");
            // When nothing was recorded yet the last version is "0.0.0", so on a first copy any
            // saved version higher than that counts as new.
            String lastVersion = (String) AppDataPrefs.loadAppData(context, versionCodeKey, "0.0.0");
            try {
                // A positive result forces an overwrite; if the comparison throws, the result is
                // forced to 1, so a version that cannot be parsed also overwrites.
                compareResult = Utils.compareVersion(currentVersion, lastVersion);
            } catch (Exception e) {
                e.printStackTrace();
                compareResult = 1;
            }
            if (compareResult > 0) {
                upgrade = true;
            }

            copyAsset(context, sourceFile, destDir, upgrade);
            // The current version is recorded after the copy, so the next call with the same
            // version keeps the existing file.
            AppDataPrefs.saveAppData(context, versionCodeKey, currentVersion);
        } else {
            // With no version check the copy happens only when the destination file is missing.
            copyAsset(context, sourceFile, destDir, upgrade);
        }

    }

    /**
     * copy asset to destination 目录
     *
     * @param context     上下文
     * @param sourceFile  File name under assets文件名
     * @param destDir     destination directory
     * @param overwriteIt 如果存在，是否直接覆盖
     */

    public static void copyAsset(Context context, String sourceFile, String destDir, boolean overwriteIt) {

        File tmpFile = new File(destDir);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        File destFile = new File(tmpFile, sourceFile);
        // An existing file is kept as it is unless overwriteIt is set.
        if (!overwriteIt && destFile.exists()) {
            return;
        }

        if (destFile.exists()) {
            // The old file is removed before the new stream is opened on the same path.
            destFile.delete();
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(sourceFile);
            out = new FileOutputStream(destFile);
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset; only the
            // len bytes actually read are written each time.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // IO failures, including a missing asset, are reported and swallowed, so the caller
            // gets no sign that the copy failed.
            CrashReporter.getInstance().report(e);
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
