/*
 * Copies the minute NumberPicker's new value unchanged into the BDPTimePicker's currentMinute and
 * notifies its listeners.
 */
package com.pelvara.mc.widgets;

import android.widget.NumberPicker;

class MinuteChangeListener  implements NumberPicker.OnValueChangeListener{

    final BDPTimePicker picker;

    MinuteChangeListener(BDPTimePicker picker) {
        this.picker = picker;
    }

    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.picker.currentMinute = newVal;
        this.picker.notifyTimeChanged();
    }
}
