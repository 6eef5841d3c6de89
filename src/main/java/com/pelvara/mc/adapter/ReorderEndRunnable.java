/*
 * End action of the first row animation after a removal. It hides the list's snapshot and enables
 * the list again.
 */
package com.pelvara.mc.adapter;

class ReorderEndRunnable implements Runnable {

	final ReorderPreDrawListener owner;

	ReorderEndRunnable ( ReorderPreDrawListener owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.listBackground.hideSnapshot();
		owner.adapter.listView.setEnabled(true);
	}
}
