/*
 * Writes a JSON string to a file as UTF-8 on a worker thread, replacing any previous content, and
 * then signals a WriteCallback. MapDataHelper.writeJsonToFile creates the parent directories and
 * starts it. The write holds the MapDataHelper class lock shared with JsonFileReader, so a reader
 * sees either the old file or the finished one.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.report.CrashReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class JsonFileWriter implements Runnable {
    final File file;
    final String jsonText;
    final WriteCallback callback;

    JsonFileWriter(File file, String jsonText, WriteCallback callback) {
        this.file = file;
        this.jsonText = jsonText;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            synchronized (MapDataHelper.class) {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
                int len = jsonText.length();
                char[] chars = new char[1024];
                int i = 0;
                // Copies the text in chunks of up to 1024 chars; for 2500 chars that is 1024,
                // 1024, then 452.
                while (i < len) {
                    int size = 1024;
                    int j = i + size;
                    if (j > len) {
                        size = len - i;
                        j = len;
                    }

                    jsonText.getChars(i, j, chars, 0);
                    writer.write(chars, 0, size);
                    i += size;
                }

                // Closing the writer flushes its buffered, encoded bytes before the stream itself
                // is closed.
                writer.close();
                } finally {
                    fos.close();
                }

                // Runs on the worker thread, still inside the lock, and only after a successful
                // write; failures go to CrashReporter instead and the callback is not called.
                if (callback != null) {
                    callback.onWriteComplete();
                }
            }
        } catch (FileNotFoundException e) {
            CrashReporter.getInstance().reportWithExtra((Throwable) e, "write json to file exception, file not found");
            e.printStackTrace();
        } catch (IOException e) {
            CrashReporter.getInstance().reportWithExtra((Throwable) e, "write json to file exception");
            e.printStackTrace();
        }
    }
}
