/*
 * Base activity that puts a subclass layout inside a shared frame with a custom action bar,
 * records user activity time, and sends the user to the lock verification screen on resume when
 * the session is in the lock state. setContentView must run before actionBar or any action bar
 * view is used, because those views exist only in the base layout it installs. Pause and stop
 * stamp the active time through UserSession, and GestureLockListener sets it to 0 when the screen
 * turns off. The class also has helpers for loading user info, reporting orientation and linking a
 * TabPageIndicator to its ViewPager.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.analytics.sdk.core.EventTracker;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.gestureLock.ScreenObserver;
import com.pelvara.mc.gestureLock.VerifyLockActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.MCActionBar;
import com.pelvara.me.R;
import com.stats.agent.Logger;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONObject;

import cn.skin.core.base.SkinFragmentActivity;

/**
 * Activity基类，具有根据手势密码管理应用的锁屏状态的功能。
 */
public class BaseActivity extends SkinFragmentActivity {

    /**
     * Header bar looked up in the base layout; it stays null until setContentView(int) has run.
     */
    protected MCActionBar actionBar;
    protected ScreenObserver gestureLockManager;
    protected UserSession appSettings;
    protected EventTracker analytics;
    /**
     * Kept private and exposed through getUserManager. It is set to null in onDestroy, so
     * loadUserInfo must not be called after that.
     */
    private ApiClient userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = EventTracker.getInstance(this);
        // Applied again in onConfigurationChanged, so configuration changes that this activity
        // handles keep the chosen locale.
        LanguageUtils.applyDefaultLocale(this);
        appSettings = UserSession.getInstance(getApplicationContext());

        userManager = ApiClient.getInstance(this);

        // One observer per activity, released in onDestroy. Its listener zeroes the active time
        // when the screen goes off.
        gestureLockManager = new ScreenObserver(this);
        gestureLockManager.registerListener(new GestureLockListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LanguageUtils.applyDefaultLocale(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not set directly. The base layout is installed first and
        // layoutResID is inflated into its container, so the subclass views sit below the shared
        // action bar.
        super.setContentView(R.layout.activity_base);

        // put action bar
        actionBar = (MCActionBar) findViewById(R.id.mc_action_bar_header);

        // put content view
        FrameLayout containerView = (FrameLayout) findViewById(R.id.mc_activity_base_container);
        View.inflate(this, layoutResID, containerView);

        // Inflated after the content, so the shadow is the last child of the FrameLayout and draws
        // on top of the content.
        if (shouldShowTopShadow()) {
            View.inflate(this, R.layout.activity_top_shadow, containerView);
        }
    }

    /**
     * Subclasses return false to drop the shadow. setActionBarVisible reads the same answer and
     * touches the shadow view only when this returns true.
     */
    protected boolean shouldShowTopShadow() {
        return true;
    }

    protected void setActionBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar gives up its space.
        findViewById(R.id.mc_action_bar_container).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (shouldShowTopShadow()) {
            findViewById(R.id.mc_action_bar_shadow).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionBarLayout(int layoutRes) {
        LinearLayout container = (LinearLayout) findViewById(R.id.mc_action_bar_container);

        // Adds to the bar container without removing existing children, so each call stacks
        // another view.
        View.inflate(this, layoutRes, container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.onResume(this);

        // check lock open
        checkVerifyLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSettings.updateActiveTime();
        Logger.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        appSettings.updateActiveTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (userManager != null) {
            // The client is released through configure(this, true) and the field is cleared, so
            // getUserManager returns null after destroy.
            userManager.configure(this, true);
            userManager = null;
        }

        if(gestureLockManager!=null){
            gestureLockManager.unregister();
        }
    }

    /**
     * Called on every resume. When the session reports the lock state, it opens
     * VerifyLockActivity; the transition call has to follow startActivity directly to take effect.
     */
    protected void checkVerifyLock() {
        if (appSettings.isInLockScreenState()) {
            Intent i = new Intent(this, VerifyLockActivity.class);
            startActivity(i);

            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        }
    }

    protected void loadUserInfo(DataReadyCallback callback) {
        // The result arrives in UserInfoCallback, which stores the parsed user model in
        // appSettings before calling callback. On failure callback is never called.
        userManager.getUserInfo(new UserInfoCallback(this, callback));
    }

    public ApiClient getUserManager() {
        return userManager;
    }

    public MCActionBar getMCActionBar() {
        return actionBar;
    }

    /**
     * Sends one LayoutOrientation event. Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so
     * 2 picks the landscape label and any other value picks the portrait label. Chart type and
     * title are added only for a non-null chart. Any exception is printed and reported instead of
     * thrown.
     */
    protected void reportLayoutOrientation(ChartModel chart, String source, int orientation) {
        try {
            if (null != analytics) {
                JSONObject properties = new JSONObject();
                properties.put("CurrentPage", "图表");
                properties.put("Description", "屏幕");
                properties.put("CurrentValue", orientation == 2 ? "横屏" : "竖屏");
                if (chart != null) {
                    properties.put("ChartType", chart.getChartTypeId());
                    properties.put("ParentName", chart.getChartTitle());
                }
                analytics.track("LayoutOrientation", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "LayoutOrientation");
        }
    }

    protected void setupTabIndicator(ViewPager container, final TabPageIndicator indicator, String source, int curPos, boolean boldStyle) {
        // The indicator's first child must be the ViewGroup that holds the tab views. Only
        // TextView tabs get the colour selector and the bold setting.
        ViewGroup frame = (ViewGroup) indicator.getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); ++i) {
            View tabView = frame.getChildAt(i);
            if (tabView instanceof TextView) {
                ViewSkinUtils.applyTextColor(tabView, R.color.dashboard_pageindicator_text_color_selector);
                ((TextView) tabView).getPaint().setFakeBoldText(boldStyle);
            }
        }
        // Keeps the highlighted tab in step with swipes through selectTab.
        indicator.setOnPageChangeListener(new PageSelectedListener(this, frame));

        restorePagerSelection(container, frame, source, curPos);

    }

    /**
     * Selects the child at position and clears all others. A position outside 0..childCount-1
     * leaves every tab unselected. For example, position 1 of 3 tabs selects only the middle one.
     */
    void selectTab(int position, ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); ++i) {
            frame.getChildAt(i).setSelected(i == position);
        }
    }

    private void restorePagerSelection(ViewPager container, ViewGroup frame, String source, int curPos) {
        // The pager moves only when the source is the search screen or "switch_pageer". Otherwise
        // only the highlight goes to curPos, which can differ from the page the pager shows.
        if (SearchActivity.class.getSimpleName().equals(source) || "switch_pageer".equals(source)) {
            container.setCurrentItem(curPos);
        }
        selectTab(curPos, frame);
    }

}
