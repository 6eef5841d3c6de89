/*
 * Gets JsonFileReader's text; null means the file was missing.
 */
package com.pelvara.mc.color;

public interface JsonReadCallback {
    void onReadComplete(String result);
}
