/*
 * Copies the second NumberPicker's new value unchanged into the BDPTimePicker's currentSecond and
 * notifies its listeners.
 */
package com.pelvara.mc.widgets;

import android.widget.NumberPicker;

class SecondChangeListener implements NumberPicker.OnValueChangeListener {

    final BDPTimePicker picker;

    SecondChangeListener(BDPTimePicker picker) {
        this.picker = picker;
    }

    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.picker.currentSecond = newVal;
        this.picker.notifyTimeChanged();
    }

}
