/*
 * Response callback that turns a successful user-data reply into a UserModel and stores it in the
 * UserSession for the fragment's activity. Failures are ignored, so the stored model stays as it
 * was.
 */
package com.pelvara.mc.chart;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.net.ResponseCallback;

class UserDataCallback implements ResponseCallback {

    final ChartLazyFragment fragment;

    UserDataCallback(ChartLazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String apiName, JsonObject data) {
        UserModel userModel = new UserModel();
        userModel.setSourceData(data);
        // The session is looked up from the fragment's activity when the reply arrives, not when
        // the callback was created.
        UserSession.getInstance(fragment.getActivity()).setUserModel(userModel);
    }

    @Override
    public void onFailure(String apiName, String error) {

    }
}
