/*
 * Same end step as ReorderEndRunnable. It is attached when the first animated row is one with no
 * saved start position.
 */
package com.pelvara.mc.adapter;

class ReorderEndRunnableAlt implements Runnable {

	final ReorderPreDrawListener owner;

	ReorderEndRunnableAlt ( ReorderPreDrawListener owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.listBackground.hideSnapshot();
		owner.adapter.listView.setEnabled(true);
	}
}
