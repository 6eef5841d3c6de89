/*
 * Stores a freshly fetched user profile: it wraps the response in a UserModel, saves it in the
 * activity's UserSession, then notifies the optional DataReadyCallback.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.net.ResponseCallback;

class UserInfoCallback implements ResponseCallback {
    final BaseActivity base;
    final DataReadyCallback callback;
    UserInfoCallback(BaseActivity base, DataReadyCallback callback) {
        this.base = base;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestId, JsonObject data) {
        UserModel userModel = new UserModel();
        userModel.setSourceData(data);
        // Saved before the callback runs, so callbacks such as RefreshFinishCallback read the new
        // VIP flag.
        base.appSettings.setUserModel(userModel);
        if (callback != null) {
            callback.onDataReady();
        }
    }

    /**
     * On failure, neither the session nor the callback is touched.
     */
    @Override
    public void onFailure(String requestId, String error) {

    }

}
