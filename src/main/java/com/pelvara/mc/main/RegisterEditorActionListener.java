/*
 * Submits the registration form when the keyboard's Done action fires on the code field; it
 * returns false for every action, so default editor handling still runs.
 */
package com.pelvara.mc.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterFragment owner;

	RegisterEditorActionListener(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		switch (id) {
			case EditorInfo.IME_ACTION_DONE:
				owner.submit();
				break;
		}
		return false;
	}
}
