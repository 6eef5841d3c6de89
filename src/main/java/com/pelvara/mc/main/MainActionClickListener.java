/*
 * Click handler that opens the main activity's notification hub; the clicked view is ignored.
 */
package com.pelvara.mc.main;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openNotificationHub();
    }
}
