package com.pelvara.mc.sharesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelvara.mc.net.ApiClient;
import com.pelvara.me.R;

/**
 * Shares a title, a link and a text through the share pages of the classic style. A dashboard
 * share without a link first asks the server for one (its share id) and tells the dashboard list.
 */
public class ShareManager implements PlatformActionListener {
    private static ShareManager instance;

    final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    public void share(String title, String url, String text) {
        if (url == null && "share_type_dashboard".equals(ShareSession.shareType)) {
            // The reply's share id gives the link; GenerateShareCallback then shows the pages.
            ApiClient.getInstance(context).generateOuterShare(ShareSession.dashboardId,
                    new GenerateShareCallback(this, title, text));
        } else {
            show(title, url, text);
        }
    }

    void show(String title, String url, String text) {
        ShareConfig config = ShareStyle.CLASSIC.getConfig();
        config.setContent(title, url, text);
        config.actionListener = this;
        config.show(context);
    }

    // Platforms may answer on another thread, so the outcome is shown on the main one.
    @Override
    public void onComplete(Platform platform) {
        mainHandler.post(new ShareOutcomeRunnable(this, true, R.string.ssdk_oks_share_completed));
    }

    @Override
    public void onError(Platform platform, Throwable error) {
        mainHandler.post(new ShareOutcomeRunnable(this, false, R.string.ssdk_oks_share_failed));
    }

    @Override
    public void onCancel(Platform platform) {
        mainHandler.post(new ShareOutcomeRunnable(this, false, R.string.ssdk_oks_share_canceled));
    }
}
