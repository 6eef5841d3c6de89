// Stand-in for the share SDK's adapter of its QQ web-share page. That page would host the adapter
// and hand it its title bar; the QQ platform cannot be had here, so no page hosts one and there is
// no title bar.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.TitleLayout;

public class QQWebShareAdapter {
    public void onCreate() {
    }

    public TitleLayout getTitleLayout() {
        return null;
    }
}
