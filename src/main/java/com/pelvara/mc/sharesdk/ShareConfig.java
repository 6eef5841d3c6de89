/*
 * Holds the content and options of one share and runs it on a ShareSDK Platform. setContent stores
 * title, url and text. canShare needs sharing enabled and a non-empty text or url. performShare
 * builds the params, shows them to shareState, attaches actionListener and starts the share.
 * Subclasses present the pages through show.
 */
package com.pelvara.mc.sharesdk;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The content and options of the current share, which the share pages (ShareFakeActivity) read;
 * a style (ShareStyle) shows its own pages over it.
 */
public abstract class ShareConfig {
    boolean directShare;
    boolean autoClose = true;
    boolean shareEnabled = true;
    ArrayList<ShareItem> shareItems = new ArrayList<>();
    HashMap<String, String> extraParams = new HashMap<>();
    PlatformActionListener actionListener;
    ShareStateHolder shareState;

    private String title;
    private String url;
    private String text;

    void setContent(String title, String url, String text) {
        this.title = title;
        this.url = url;
        this.text = text;
    }

    /**
     * The platform is not read here; a title alone is not enough to share.
     */
    boolean hasShareParams(Platform platform) {
        return !TextUtils.isEmpty(text) || !TextUtils.isEmpty(url);
    }

    Platform.ShareParams createShareParams(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.title = title;
        params.text = text;
        params.url = url;
        return params;
    }

    boolean canShare(Platform platform) {
        return shareEnabled && hasShareParams(platform);
    }

    void performShare(Platform platform) {
        Platform.ShareParams params = createShareParams(platform);
        // shareState gets the params before platform.share runs, and is skipped when unset.
        if (shareState != null) {
            shareState.onShare(platform, params);
        }
        // Set before share so this share's result goes to the current listener.
        platform.setPlatformActionListener(actionListener);
        platform.share(params);
    }

    /**
     * Shows the style's pages; the context may be the application's.
     */
    public abstract void show(Context context);
}
