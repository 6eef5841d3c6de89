/*
 * Reads a whole file as UTF-8 text on a worker thread and posts the text to a JsonReadCallback on
 * the UI thread through ReadResultNotifier. MapDataHelper.readJsonFromFile starts it. The read
 * holds the MapDataHelper class lock that JsonFileWriter also takes, so a read never overlaps a
 * write started the same way. The context must be an Activity, since the result is posted with
 * runOnUiThread.
 */
package com.pelvara.mc.color;

import android.app.Activity;
import android.content.Context;

import com.pelvara.mc.report.CrashReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class JsonFileReader implements Runnable {
    Context context;
    private String filePath;
    JsonReadCallback callback;

    public JsonFileReader(Context context, String filePath, JsonReadCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays empty if an I/O error is caught, so the callback gets "" for a failed read but
        // null for a missing file, because the early return skips this value.
        String result = "";

        try {
            synchronized (MapDataHelper.class) {
                File file = new File(filePath);
                if (!file.exists()) {
                    notifyResult(null);
                    return;
                }

                // Copies 1024 bytes at a time into memory and decodes only at the end, so
                // multi-byte UTF-8 characters split across chunks still decode correctly.
                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(file);
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int length;
                    while ((length = fis.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }

                    result = new String(baos.toByteArray(), "UTF-8");
                    baos.close();
                } finally {
                    fis.close();
                }
            }
        } catch (FileNotFoundException e) {
            CrashReporter.getInstance().reportWithExtra((Throwable) e, "read json from file error, file not found.");
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            CrashReporter.getInstance().reportWithExtra((Throwable) e, "read json from file error.");
            e.printStackTrace();
        } catch (IOException e) {
            CrashReporter.getInstance().reportWithExtra((Throwable) e, "read json from file exception.");
            e.printStackTrace();
        }

        notifyResult(result);
    }

    private void notifyResult(String result) {
        // With a null context nothing is posted and the callback never fires.
        if (context != null) {
            ((Activity) context).runOnUiThread(new ReadResultNotifier(this, result));
        }
    }
}
