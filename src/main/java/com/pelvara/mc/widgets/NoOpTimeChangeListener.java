/*
 * A TimeChangeListener whose callback ignores every reported time.
 */
package com.pelvara.mc.widgets;

final class NoOpTimeChangeListener implements TimeChangeListener{

    @Override
    public void onTimeChanged(BDPTimePicker view, int hour, int minute, int second) {
    }
}
