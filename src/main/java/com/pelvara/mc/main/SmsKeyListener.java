/*
 * Key handling for the SMS code field: Back passes through, an Enter press submits and consumes
 * the event, other key presses pass through, and all other non-down events are consumed.
 */
package com.pelvara.mc.main;

import android.view.KeyEvent;
import android.view.View;

class SmsKeyListener implements View.OnKeyListener {

	final SmsLoginFragment owner;

	SmsKeyListener(SmsLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {  // 回车键
					owner.submit();
					return true; //消耗掉这个事件.
				}
				return false;
			}

			// Reached for non-down actions, such as ACTION_UP, of keys other than Back.
			return true;
		}
	}
}
