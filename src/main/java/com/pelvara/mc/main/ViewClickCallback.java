/*
 * Callback contract for passing a clicked view to a listener.
 */
package com.pelvara.mc.main;

import android.view.View;

public interface ViewClickCallback {

    void onViewClick(View view);
}
