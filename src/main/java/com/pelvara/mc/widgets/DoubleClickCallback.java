package com.pelvara.mc.widgets;

/**
 * Fired by DoubleClickListener when every click stored in MCActionBar's window falls within 500
 * ms.
 */
public interface DoubleClickCallback {

    /**
     * Fired when the user clicks repeatedly within a short time.
     */
    void onDoubleClick();
}
