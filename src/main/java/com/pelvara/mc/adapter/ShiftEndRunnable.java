/*
 * End action for a surviving row shifting to its new place: hides the removal snapshot and
 * re-enables the list.
 */
package com.pelvara.mc.adapter;

class ShiftEndRunnable implements Runnable {
    final PreDrawAnimationListener owner;

    ShiftEndRunnable(PreDrawAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.listBackground.hideSnapshot();
        owner.adapter.listView.setEnabled(true);
    }
}
