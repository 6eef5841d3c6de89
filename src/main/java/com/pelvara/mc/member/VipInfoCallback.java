/*
 * Receives the server's VIP description for MemberIntroductionActivity and parses it into packages
 * and rights. It feeds the rights to the pager, and closes the screen with an error toast when
 * either part is missing. The loading indicator shown by loadVipPackages is dismissed on every
 * path.
 */
package com.pelvara.mc.member;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class VipInfoCallback implements ResponseCallback {
    final MemberIntroductionActivity activity;

    VipInfoCallback(MemberIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url, JsonObject object) {
        activity.vipPackages = activity.parseVipPackages(object);
        // rightsLists is the same list the adapter already holds, but updateRights still has to
        // run so the pager rebuilds its pages.
        if (activity.rightsLists != null && activity.rightsLists.size() > 0 && activity.adapter != null) {
            activity.adapter.updateRights(activity.rightsLists);
        } else {
            activity.showLoadError();
        }

        if (activity.vipPackages == null || activity.vipPackages.size() == 0) {
            activity.showLoadError();
        }
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String url, String error) {
        activity.showLoadError();
        LoadingUtils.dismiss();
    }
}
