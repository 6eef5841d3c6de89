package com.pelvara.mc.sharesdk;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.me.R;

/**
 * The server made a share link for the dashboard: the dashboard list learns its share id, then
 * the link is shared.
 */
class GenerateShareCallback implements ResponseCallback {
    final ShareManager manager;
    final String title;
    final String text;

    GenerateShareCallback(ShareManager manager, String title, String text) {
        this.manager = manager;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onSuccess(String data, JsonObject json) {
        if (!json.has("sdo_id")) {
            onFailure(null, null);
            return;
        }
        String sdoId = json.get("sdo_id").getAsString();
        Intent intent = new Intent("generate_sdoid_success").setPackage(manager.context.getPackageName());
        intent.putExtra("sdo_id", sdoId);
        // A new link has no comments yet.
        intent.putExtra("dashboard_share_unread_com_count", 0);
        manager.context.sendBroadcast(intent);
        manager.show(title, DashboardShareInfoActivity.buildShareUrl(sdoId), text);
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        Toast.makeText(manager.context, R.string.err_generate_share_link, Toast.LENGTH_SHORT).show();
    }
}
