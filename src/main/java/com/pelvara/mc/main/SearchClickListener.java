/*
 * Opens the search screen from the main activity on click, with the default transition and no
 * extras.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    
    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(activity, SearchActivity.class);
        activity.startActivity(it);
    }
}
