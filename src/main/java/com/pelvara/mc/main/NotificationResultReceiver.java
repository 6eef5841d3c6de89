/*
 * Receives the result of an ordered broadcast and only logs it: any result code other than
 * RESULT_CANCELED is logged as caught by MainActivity, and RESULT_CANCELED is logged as not
 * caught.
 */
package com.pelvara.mc.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 通知信息接收回发结果获取
 */
class NotificationResultReceiver extends BroadcastReceiver {

	final NotificationReceiver receiver;

	NotificationResultReceiver(NotificationReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getResultCode returns the code left by earlier receivers of the ordered broadcast.
		int resultCode = getResultCode();
		if(resultCode != Activity.RESULT_CANCELED) {	//通知接收到主界面
			Log.d("NotificationReceiver", "MainActivity caught the broadcast, result " + resultCode);
		} else {
			Log.d("NotificationReceiver", "MainActivity did not catch the broadcast");
		}
	}
}
