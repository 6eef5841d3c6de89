/*
 * Callback interface that receives the view an action concerns; ClearPendingDeleteListener
 * implements it.
 */
package com.pelvara.mc.chart;

import android.view.View;

public interface ViewActionCallback {

    void onAction(View view);
}
