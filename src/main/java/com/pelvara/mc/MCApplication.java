package com.pelvara.mc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pelvara.analytics.sdk.core.EventTracker;
import com.pelvara.analytics.sdk.core.StatsLogLevel;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.main.SkinVersionCheckTask;

/**
 * 全局Application
 */
public class MCApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MCApplication instance;

    /**
     * Set to this application in onCreate; null until then.
     */
    public Context appContext;

    /**
     * 应用程序所有Activity数目
     */
    private int activityCount;
    private UserSession accountManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        LanguageUtils.saveLanguage(getApplicationContext(), "CN", true);

        appContext = this;

        // 初始化移动统计
        EventTracker.init(getApplicationContext(),
                "anh5OX5mUE17W2RLamNwTwYyJFoUDAgAfk00AGtJcl54W1FJelhnJwYLLCMFDXENigAAAA==",
                StatsLogLevel.DEBUG_OFF);
        // 启动版本检测服务
        startVersionCheck();

        // Registered before accountManager is assigned. This works because the first
        // onActivityStopped can only arrive after onCreate has returned.
        registerActivityLifecycleCallbacks(this);

        accountManager = UserSession.getInstance(this);

        // A cold start with a stored token and last user data begins in the lock screen state. The
        // same rule applies when the app goes to the background.
        if (accountManager.hasAccessToken() && accountManager.hasLastUserData()) {
            accountManager.setInLockScreenState(true);
        }

    }

    /**
     * The running application, set in onCreate; null until then.
     */
    public static MCApplication getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("SkinApplication", "onTerminate: activityCount = " + activityCount);
        unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("SkinApplication", "onConfigurationChanged: activityCount = " + activityCount);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i("SkinApplication", "onLowMemory: activityCount = " + activityCount);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("SkinApplication", "onTrimMemory: activityCount = " + activityCount);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts started activities minus stopped ones. When moving between activities, the next
        // one starts before the old one stops, so the count stays above zero.
        activityCount++;
        Log.i("SkinApplication", "onActivityStarted: activityCount = " + activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("SkinApplication", "onActivityResumed: activityCount = " + activityCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Zero means no activity is visible, so a logged-in user is put in the lock screen state.
        if (activityCount == 0) {
            if (accountManager.hasAccessToken() && accountManager.hasLastUserData()) {
                accountManager.setInLockScreenState(true);
            }
        }
        Log.i("SkinApplication", "onActivityStopped: activityCount = " + activityCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 启动版本检查服务
     */
    private void startVersionCheck() {
        new SkinVersionCheckTask(this).execute();
    }
}
