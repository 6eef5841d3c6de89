/*
 * Notified when a dismiss has finished; the shown callers invoke it right after hiding the status
 * bar.
 */
package com.pelvara.mc.widgets;

public interface DismissCallback {
    void onDismissed();
}
