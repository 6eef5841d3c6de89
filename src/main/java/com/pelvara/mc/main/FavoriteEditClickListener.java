/*
 * Opens the favorite chart list editing screen from the main screen when clicked.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

class FavoriteEditClickListener implements View.OnClickListener {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    FavoriteEditClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FavoriteChartListEditActivity.class);
        // Started for a result with request code 1, so the main activity receives the outcome when
        // the editor closes.
        activity.startActivityForResult(intent, 1);
    }
}
