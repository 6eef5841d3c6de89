// Stand-in for the share SDK's WeChat message: its media object (see WechatHandlerActivity).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
