/*
 * Closes the given splash activity when the view is clicked.
 */
package com.pelvara.mc.main;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final SplashBaseActivity activity;
    FinishClickListener(SplashBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
