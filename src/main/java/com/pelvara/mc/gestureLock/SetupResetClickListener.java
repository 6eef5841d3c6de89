/*
 * Restarts pattern setup: mode goes back to 1, the first pattern is dropped, the draw prompt
 * returns and the clicked button hides itself.
 */
package com.pelvara.mc.gestureLock;

import android.view.View;

class SetupResetClickListener implements View.OnClickListener {

    final SetupLockActivity activity;

    SetupResetClickListener(SetupLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mode = 1;
        activity.firstPattern = null;
        activity.showDrawPrompt();
        view.setVisibility(View.INVISIBLE);
    }
}
