/*
 * Exposes a ShareConfig to share SDK page code through a FakeActivity subclass. Each getter reads
 * the matching config field, and performShare and canShare pass straight through to the config.
 * The config is stored as passed in, so changes made to it after construction show through these
 * methods.
 */
package com.pelvara.mc.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareFakeActivity extends FakeActivity {

    private ShareConfig config;

    public ShareFakeActivity(ShareConfig config) {
        this.config = config;
    }

    protected final boolean isDirectShare() {
        return config.directShare;
    }

    public final boolean isAutoClose() {
        return config.autoClose;
    }

    protected final ArrayList<ShareItem> getShareItems() {
        return config.shareItems;
    }

    protected final HashMap<String, String> getExtraParams() {
        return config.extraParams;
    }

    protected final PlatformActionListener getActionListener() {
        return config.actionListener;
    }

    public final ShareStateHolder getShareState() {
        return config.shareState;
    }
    protected final boolean isShareEnabled() {
       return config.shareEnabled;
    }

    public final void performShare(Platform platform) {
        config.performShare(platform);
    }

    public final Platform.ShareParams createShareParams(Platform platform) {
        // Returns null, without asking the config to build params, when the config reports it has
        // none for this platform.
        if (config.hasShareParams(platform)) {
            return config.createShareParams(platform);
        }
        return null;
    }

    public final boolean canShare(Platform platform) {
        return config.canShare(platform);
    }
}
