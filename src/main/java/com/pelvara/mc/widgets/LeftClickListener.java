package com.pelvara.mc.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelvara.me.R;

/**
 * Default action of the action bar's left button: closes the screen that holds the bar, sliding
 * back the way screens open.
 */
class LeftClickListener implements View.OnClickListener {

    final MCActionBar bar;

    LeftClickListener(MCActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        Context context = bar.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
    }
}
