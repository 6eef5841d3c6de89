/*
 * Runs on the UI thread to pass JsonFileReader's text to its callback, skipping it if context or
 * callback is null.
 */
package com.pelvara.mc.color;

class ReadResultNotifier implements Runnable {
    final JsonFileReader reader;
    final String content;

    ReadResultNotifier(JsonFileReader reader, String content) {
        this.reader = reader;
        this.content = content;
    }

    @Override
    public void run() {
        if (reader.context != null && reader.callback != null) {
            reader.callback.onReadComplete(content);
        }
    }
}
