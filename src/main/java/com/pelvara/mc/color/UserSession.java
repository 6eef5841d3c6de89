/*
 * Holds the logged-in user's session (tokens, cookie, profile), remembered login details and
 * gesture-lock state. Some values are cached in fields, and every change is persisted to one
 * SharedPreferences instance obtained from EncryptedPreferences. The constructor loads the cached
 * fields once. Each setter updates its field and writes the same key with apply, so reads see the
 * new value at once while the disk write happens later. Lock-screen state, gesture try counts and
 * the active time are not cached and go straight to preferences.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvara.mc.model.common.UserModel;

/**
 * 当前登录用户信息
 */
public class UserSession {
    /**
     * volatile lets the double-checked getInstance publish a fully built instance across threads.
     */
    private static volatile UserSession instance;

    private SharedPreferences preferences;

    private String lastCellphoneNumber;
    private String lastUserName;
    private boolean useUsernameLogin = true;
    private String lastPassword;

    private String userType;

    private String lastUserData;

    /**
     * 单例模式
     */
    public static UserSession getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession(context);
                }
            }
        }
        return instance;
    }

    private UserSession(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity passed
        // in.
        context = context.getApplicationContext();
        preferences = EncryptedPreferences.getPreferences(context);

        accessToken = preferences.getString("ACCESS_TOKEN", null);
        deviceToken = preferences.getString("DEVICE_TOKEN", null);
        cookie = preferences.getString("COOKIE", null);
        // userType is set only here, so every per-user key starts with personal_.
        userType = "personal";
        lastCellphoneNumber = preferences.getString("LAST_CELLPHONE_NUMBER", null);
        lastUserName = preferences.getString("LAST_USER_NAME", null);
        lastPassword = preferences.getString("LAST_PWD", null);
        useUsernameLogin = preferences.getBoolean("USE_USERNAME_LOGIN", true);

        // 初始化用户对应的手势数据
        if (userType != null && lastUserName != null) {
            // The gesture data key is userType_lastUserName, e.g. personal_demo, and it is loaded
            // only when a last user name is saved.
            lastUserData = preferences.getString(userType + "_" + lastUserName, null);
        }

        // 初始化用户基本信息
        String userInfo = preferences.getString("USER_INFO", null);
        if (userInfo != null) {
            Gson gson = new Gson();
            userModel = gson.fromJson(userInfo, UserModel.class);
        }
    }

    /**
     * Logs out by dropping the token, cookie and profile; the device token, remembered login
     * details and gesture data survive.
     */
    public void clearSession() {
        this.accessToken = null;
        this.cookie = null;
        this.userModel = null;

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("ACCESS_TOKEN");
        editor.remove("COOKIE");
        editor.remove("USER_INFO");
        editor.apply();
    }


    public boolean isAvailable() {
        return true;
    }

    // accessToken
    private String accessToken;

    public boolean hasAccessToken() {
        return (accessToken != null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ACCESS_TOKEN", accessToken);
        editor.apply();
    }

    // deviceToken
    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DEVICE_TOKEN", deviceToken);
        editor.apply();
    }

    // Cookie
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("COOKIE", cookie);
        editor.apply();
    }

    // user info
    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * A null model clears only the field. The saved USER_INFO stays and is loaded again on the
     * next start, so use clearSession to remove it.
     */
    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;

        if (this.userModel != null) {
            Gson gson = new Gson();
            // The profile is stored as Gson JSON, and the constructor reads it back with the same
            // Gson mapping.
            String userInfo = gson.toJson(userModel);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("USER_INFO", userInfo);
            editor.apply();
        }
    }

    // 当前用户类型
    public String getUserType() {
        return userType;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    /**
     * Changing the user name does not reload lastUserData, so hasLastUserData keeps the old user's
     * cached value until getLastUserData or setLastUserData runs.
     */
    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LAST_USER_NAME", lastUserName);
        editor.apply();
    }

    public String getLastCellphoneNumber() {
        return lastCellphoneNumber;
    }

    public void setLastCellphoneNumber(String lastCellphoneNumber) {
        this.lastCellphoneNumber = lastCellphoneNumber;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LAST_CELLPHONE_NUMBER", lastCellphoneNumber);
        editor.apply();
    }

    public boolean isUsernameLogin() {
        return this.useUsernameLogin;
    }

    public void setUsernameLogin(boolean usernameLogin) {
        this.useUsernameLogin = usernameLogin;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("USE_USERNAME_LOGIN", this.useUsernameLogin);
        editor.apply();
    }

    public String getUserKey() {
        // Builds the same key used for the gesture data, so it addresses that user's entry.
        return getUserType() + "_" + getLastUserName();
    }

    // 用户登陆时是否在锁屏界面的状态
    public boolean isInLockScreenState() {
        return preferences.getBoolean("IS_IN_LOCK_SCREEN_STATE", false);
    }

    public void setInLockScreenState(boolean isInLockScreenState) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_IN_LOCK_SCREEN_STATE", isInLockScreenState);
        editor.apply();
    }

    /**
     * 手势密码数据
     */
    public boolean hasLastUserData() {
        // Checks only the cached field, which may lag behind preferences.
        return lastUserData != null;
    }

    public String getLastUserData() {
        // Re-reads from preferences for the current user and refreshes the cache.
        lastUserData = preferences.getString(userType + "_" + lastUserName, null);
        return lastUserData;
    }

    public void setLastUserData(String lastUserData) {
        this.lastUserData = lastUserData;
        SharedPreferences.Editor editor = preferences.edit();
        // With no saved user name the key becomes personal_null, since Java string concatenation
        // writes null as text.
        editor.putString(userType + "_" + lastUserName, this.lastUserData);
        editor.apply();
    }

    public void clearLastUserData() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(userType + "_" + lastUserName);
        editor.apply();

        lastUserData = null;
    }

    public int getRemainingGestureTries() {
        // Defaults to 5 when nothing is stored. This class never decrements it; the setter stores
        // whatever count it is given, and resetGestureTries writes 5 back.
        return preferences.getInt("REMAINING_GESTURE_TRIES", 5);
    }

    public void setRemainingGestureTries(int remainingGestureTries) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REMAINING_GESTURE_TRIES", remainingGestureTries);
        editor.apply();
    }

    public int getRemainingScreenLockGestureTries() {
        // Kept separately from the login counter, and also defaults to 5.
        return preferences.getInt("REMAINING_SCREEN_LOCK_GESTURE_TRIES", 5);
    }

    public void setRemainingScreenLockGestureTries(int remainingScreenLockGestureTries) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REMAINING_SCREEN_LOCK_GESTURE_TRIES", remainingScreenLockGestureTries);
        editor.apply();
    }

    public void resetGestureTries() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REMAINING_GESTURE_TRIES", 5);
        editor.apply();
    }

    public void resetScreenLockGestureTries() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REMAINING_SCREEN_LOCK_GESTURE_TRIES", 5);
        editor.apply();
    }


    // 存储最近一次活动的时间戳
    public void setMostRecentActiveTime(long mostRecentActiveTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("MOST_RECENT_ACTIVE_TIME_STAMP", mostRecentActiveTime);
        editor.apply();
    }

    public void updateActiveTime() {
        // Stores wall-clock milliseconds; nothing in this class reads the value back.
        setMostRecentActiveTime(System.currentTimeMillis());
    }
}
