/*
 * Receives callbacks that the WeChat client delivers through the ShareSDK handler activity and
 * turns them into local actions. A message request relaunches this app through its own launcher
 * intent. A show-message request that carries an app-extend object displays that object's extInfo
 * in a toast. Both paths log under the "BDP" tag and act only when the message is non-null.
 */
package com.pelvara.mc.sharesdk.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 从微信客户端回调本程序时显示的界面。本类名字必须是用包名加上".wxapi.WXEntryActivity"
 * 本界面无UI
 */
public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 接收到分享以及登录的intent的回调函数
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Log.i("BDP", "onGetMessageFromWXReq--msg:" + msg);
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	/**
	 * third-part app invoke wechat app to show message
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		Log.i("BDP", "onShowMessageFromWXReq--msg:" + msg);
		// The instanceof check guards the cast below; messages with any other media object type
		// are only logged.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
			Log.i("BDP", "onShowMessageFromWXReq--msg.mediaObject.extInfo:" + obj.extInfo);
		}
	}

}
