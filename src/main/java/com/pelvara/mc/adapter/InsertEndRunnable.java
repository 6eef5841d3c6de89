/*
 * End action for a row sliding into view after a removal: hides the removal snapshot and
 * re-enables the list.
 */
package com.pelvara.mc.adapter;

class InsertEndRunnable implements Runnable {
    final PreDrawAnimationListener owner;

    InsertEndRunnable(PreDrawAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.listBackground.hideSnapshot();
        owner.adapter.listView.setEnabled(true);
    }
}
