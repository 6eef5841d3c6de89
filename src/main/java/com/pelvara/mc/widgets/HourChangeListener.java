/*
 * Converts the value shown by the hour NumberPicker into the picker's 24-hour currentHour, then
 * notifies listeners.
 */
package com.pelvara.mc.widgets;

import android.widget.NumberPicker;

class HourChangeListener implements NumberPicker.OnValueChangeListener{

    final BDPTimePicker picker;

    HourChangeListener(BDPTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        this.picker.currentHour = newVal;
        // In 12-hour mode a displayed 12 counts as 0 before the PM offset. So 12 AM gives 0, 12 PM
        // gives 12 and 3 PM gives 15.
        if (!this.picker.is24HourView) {
            if (this.picker.currentHour == 12)
                this.picker.currentHour = 0;
            if (!this.picker.isAm)
                this.picker.currentHour = this.picker.currentHour + 12;
        }
        this.picker.notifyTimeChanged();
    }
}
