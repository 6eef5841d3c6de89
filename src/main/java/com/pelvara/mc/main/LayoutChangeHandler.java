/*
 * A Runnable that, when run, attaches a LayoutChangeListener to the root view; the listener
 * reaches the owner, the root view and the hint view through this object's fields.
 */
package com.pelvara.mc.main;

import android.view.View;
import android.widget.TextView;

class LayoutChangeHandler implements Runnable {

	final SplashBaseActivity owner;
	final View rootView;
	final TextView hintView;

	LayoutChangeHandler(SplashBaseActivity owner, View rootView, TextView hintView) {
		this.owner = owner;
		this.rootView = rootView;
		this.hintView = hintView;
	}

	@Override
	public void run() {
		rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));
	}
}
