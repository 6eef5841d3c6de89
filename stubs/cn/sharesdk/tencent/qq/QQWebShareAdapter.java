// Stand-in for the share SDK's adapter of its QQ web-share page (QQWebSharePage): the app names its
// subclass in the meta-data "QQWebShareAdapter" of MobUIShell, and the page hands it its title bar.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.TitleLayout;

public class QQWebShareAdapter {
    TitleLayout titleLayout;

    public void onCreate() {
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }
}
