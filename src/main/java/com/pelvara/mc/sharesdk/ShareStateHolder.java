package com.pelvara.mc.sharesdk;

import cn.sharesdk.framework.Platform;

/**
 * Sees, and may change, the parameters of a share just before they go to the platform.
 */
public interface ShareStateHolder {
    void onShare(Platform platform, Platform.ShareParams params);
}
