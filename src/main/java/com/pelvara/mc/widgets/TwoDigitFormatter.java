/*
 * Pads NumberPicker values to at least two digits, so 5 shows as 05.
 */
package com.pelvara.mc.widgets;

import android.widget.NumberPicker;

final class TwoDigitFormatter implements NumberPicker.Formatter {

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
