// Stand-in for the share SDK's host activity of its pages (see FakeActivity).
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;

public class MobUIShell extends Activity {
    static final String EXTRA_PAGE = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FakeActivity page = FakeActivity.SHOWN.remove(getIntent().getStringExtra(EXTRA_PAGE));
        if (page == null) {
            finish();
            return;
        }
        page.activity = this;
        page.onCreate();
    }
}
