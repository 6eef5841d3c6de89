/*
 * Opens the main activity's side menu drawer on click, whichever view was clicked.
 */
package com.pelvara.mc.main;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuDrawer.openMenu();
    }
}
