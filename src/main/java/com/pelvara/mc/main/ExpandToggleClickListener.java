/*
 * Toggles the project grid on the main screen between shown and hidden, using the activity's
 * showEmptyTips flag as the current state and turning the arrow to match.
 */
package com.pelvara.mc.main;

import android.view.View;

class ExpandToggleClickListener implements View.OnClickListener {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    ExpandToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When the flag is true the grid is showing, so this branch hides it and turns the arrow
        // from 0 to 180; the else branch reverses both.
        if (activity.showEmptyTips) {
            activity.projectGridView.setVisibility(View.GONE);
            activity.showEmptyTips = false;
            activity.rotateArrow(activity.projectRotateArrow, 0, 180);
        } else {
            activity.showEmptyTips = true;
            activity.rotateArrow(activity.projectRotateArrow, 180, 0);
            activity.projectGridView.setVisibility(View.VISIBLE);
        }
    }
}
