/*
 * Receives actions sent from the invitation web page. For "activity_share" it reads title, content
 * and invite_url, marks the share type as invitation, and starts a share through ShareManager.
 * Other action names are ignored.
 */
package com.pelvara.mc.member.invitation;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.chart.JsonResultCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.sharesdk.ShareManager;
import com.pelvara.mc.sharesdk.ShareSession;

class ShareCallback implements JsonResultCallback {
    final InvitationDetailWebViewActivity activity;
    ShareCallback(InvitationDetailWebViewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(String actionName, JsonObject data, String data2) {
        // A missing field makes Gson's get return null, and a null or non-string value throws. Any
        // such error, including a null action name, goes to the catch block, which shows a toast
        // and reports the data.
        try {
            if (actionName.equals("activity_share")) {
                String title = data.get("title").getAsString();
                String content = data.get("content").getAsString();
                String url = data.get("invite_url").getAsString();
                // This static field is set before share() is called and is left set afterward.
                ShareSession.shareType = "share_type_invitation";
                ShareManager.getInstance(activity.context).share(
                        title, url, content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "分享参数出错，请稍后再试~", Toast.LENGTH_SHORT).show();
            CrashReporter.getInstance().reportJsonError(e, data);
        }
    }
}
