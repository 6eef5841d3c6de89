/*
 * Maps a numeric style code to a share configuration. Each constant holds one config instance,
 * created when the enum loads and shared by all callers.
 */
package com.pelvara.mc.sharesdk;

import com.pelvara.mc.sharesdk.style.classic.ClassicShareConfig;

public enum ShareStyle {
    CLASSIC(0, new ClassicShareConfig());

    private final int code;
    private final ShareConfig config;

    ShareStyle(int code, ShareConfig config) {
        this.code = code;
        this.config = config;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public static ShareStyle fromCode(int code) {
        for (ShareStyle style : ShareStyle.values()) {
            if (style.code == code) {
                return style;
            }
        }
        // Unknown codes fall back to CLASSIC, so fromCode(7) returns the same as fromCode(0).
        return CLASSIC;
    }
}
