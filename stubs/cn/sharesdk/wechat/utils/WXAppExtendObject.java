// Stand-in for the share SDK's WeChat app-extension media object: the app's own extra text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
