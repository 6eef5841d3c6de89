package com.pelvara.mc.sharesdk.style.classic;

import android.content.Context;

import com.pelvara.mc.sharesdk.ShareConfig;
import com.pelvara.me.R;

/**
 * The classic style: one page (PlatformListPage) of the platforms that can take the share.
 */
public class ClassicShareConfig extends ShareConfig {
    static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", "Email", "ShortMessage"};
    static final int[] PLATFORM_LABELS = {R.string.ssdk_wechat, R.string.ssdk_wechatmoments, R.string.ssdk_qq,
            R.string.ssdk_qzone, R.string.ssdk_sinaweibo, R.string.ssdk_email, R.string.ssdk_shortmessage};

    @Override
    public void show(Context context) {
        new PlatformListPage(this).show(context);
    }
}
