/*
 * Gives each login screen a shared frame: onCreate gets the ApiClient, setContentView places the
 * screen's layout inside a common base layout that has an action bar, and the lifecycle hooks
 * report resume and pause to Logger and release the client on destroy. Subclasses must call
 * super.onCreate before using apiClient, and setContentView before touching actionBar.
 */
package com.pelvara.mc.main.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.MCActionBar;
import com.pelvara.me.R;
import com.stats.agent.Logger;

public class BaseActivity extends FragmentActivity {
    protected ApiClient apiClient;
    protected MCActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = ApiClient.getInstance(this);
    }

    @Override
    public void setContentView(int resId) {
        // The base layout is what gets set; resId is inflated into its container below, so
        // findViewById in subclasses finds views from both.
        super.setContentView(R.layout.activity_base);
        actionBar = (MCActionBar) findViewById(R.id.mc_action_bar_header);
        FrameLayout container = (FrameLayout) findViewById(R.id.mc_activity_base_container);
        View.inflate(this, resId, container);
        if (shouldShowTopShadow()) {
            // It is inflated after the screen's own layout, so the FrameLayout draws it on top.
            View.inflate(this, R.layout.activity_top_shadow, container);
        }
    }

    protected boolean shouldShowTopShadow() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != apiClient) {
            apiClient.configure(this, true);
            apiClient = null;
        }
    }
}
