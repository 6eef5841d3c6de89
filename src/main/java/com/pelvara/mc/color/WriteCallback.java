/*
 * Signalled by JsonFileWriter after a successful write, on its worker thread.
 */
package com.pelvara.mc.color;

public interface WriteCallback {
    void onWriteComplete();
}
