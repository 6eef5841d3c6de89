/*
 * Handles the server reply to the delete request sent by CancelShareClickListener. On success, or
 * on failure status 23059, it sets result 1002 and closes the info page with the slide-down
 * animation. Any other failure only logs the status and leaves the page open.
 */
package com.pelvara.mc.sharesdk;

import android.util.Log;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;

class CancelShareCallback implements ResponseCallback {
    final CancelShareClickListener parent;

    CancelShareCallback(CancelShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String status, JsonObject data) {
        Log.i("BDP", "取消分享成功");
        // Only the full success path resets this shared flag; the 23059 path leaves it as it was.
        ShareSession.shareSucceeded = true;
        parent.activity.setResult(1002);
        parent.activity.exitPage(true);
    }

    @Override
    public void onFailure(String status, String msg) {
        if ("23059".equals(status)) {
            parent.activity.setResult(1002);
            parent.activity.exitPage(true);
        } else {
            Log.i("BDP", "取消分享失败,status：" + status);
        }
    }
}
