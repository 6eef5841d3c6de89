/*
 * Applies UI steps posted to this handler for the dashboard list activity. Message 0 shows the
 * mask layout with its fade-in animation, and message 1 dismisses the popup if it is showing.
 */
package com.pelvara.mc.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActivityMessageHandler extends Handler {
	final DashboardListActivity activity;

	ActivityMessageHandler(DashboardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		synchronized (DashboardListActivity.class) {
			// A message is dropped while the context or popup window is null, and any other what
			// value is ignored.
			if(activity.context != null && activity.popupWindow != null) {
				switch (msg.what) {
					case 0: // show the mask
						if (activity.maskLayout != null) {
							activity.maskLayout.setVisibility(View.VISIBLE);
							activity.maskLayout.startAnimation(activity.fadeInAnimation);
						}
						break;
					case 1: // dismiss the popup
						if (activity.popupWindow.isShowing())
							activity.popupWindow.dismiss();
						break;
				}
			}
		}
	}
}
