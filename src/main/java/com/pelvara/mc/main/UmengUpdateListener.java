/*
 * Receives download status codes. Every status re-enables the update button; status 3 shows a
 * retry toast, status 4 shows a connect-to-WiFi toast, and other codes show nothing.
 */
package com.pelvara.mc.main;

import android.content.Context;
import android.widget.Toast;

import com.pelvara.me.R;

class UmengUpdateListener implements DownloadListener {

    final MainActivity activity;
    final Context context;
    UmengUpdateListener(MainActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onStatus(int status) {
        // Guarded, so a missing button does not stop the toasts below.
        if (activity.updateNowButton != null) {
            activity.updateNowButton.setEnabled(true);
        }
        switch (status) {
            case 3:
                Toast.makeText(context, activity.getString(R.string.umeng_retry), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                //提示用户需要连接WiFi
                Toast.makeText(context, activity.getString(R.string.umeng_open_wifi_to_update), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
