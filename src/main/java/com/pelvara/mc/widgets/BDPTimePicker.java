/*
 * Keeps the time in three int fields and mirrors them onto NumberPicker wheels and the AM/PM
 * button. The setters change the fields, refresh the wheels and notify the listener, while the
 * wheel and button listeners feed user changes back. The hour wheel's range and format depend on
 * the 12/24-hour mode, so configureHourPicker runs before updateHourDisplay whenever the mode is
 * set. Saved state keeps the three values and restores them through the setters.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.pelvara.me.R;

import java.text.DateFormatSymbols;

/**
 * Time picker with hour, minute and second wheels (layout time_picker_widget) and an AM/PM button
 * that shows only in 12-hour view. currentHour always holds the hour of day, 0 to 23; the hour
 * wheel shows 1 to 12 in 12-hour view. Every change of a wheel or of AM/PM is reported to the
 * listener with the three values.
 */
public class BDPTimePicker extends FrameLayout {

    /**
     * Hour of day, 0 to 23, in both modes; the 12-hour wheel value is derived from it.
     */
    int currentHour = 0;
    int currentMinute = 0;
    int currentSecond = 0;
    boolean is24HourView = false;
    /**
     * Derived from currentHour by updateAmPmDisplay: true below 12.
     */
    boolean isAm = true;

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    final Button amPmButton;
    final String amText;
    final String pmText;

    /**
     * Starts as a no-op listener, so notifyTimeChanged has something to call before one is set; a
     * null passed in later is skipped there.
     */
    private TimeChangeListener onTimeChangedListener = new NoOpTimeChangeListener();

    public BDPTimePicker(Context context) {
        this(context, null);
    }

    public BDPTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDPTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.time_picker_widget, this, true);

        hourPicker = (NumberPicker) findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(new HourChangeListener(this));

        minutePicker = (NumberPicker) findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(new TwoDigitFormatter());
        minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));

        secondPicker = (NumberPicker) findViewById(R.id.seconds);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setFormatter(new TwoDigitFormatter());
        secondPicker.setOnValueChangedListener(new SecondChangeListener(this));

        // The AM and PM labels come from the default locale's date symbols, at index 0 and 1.
        String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
        amText = amPmStrings[0];
        pmText = amPmStrings[1];
        amPmButton = (Button) findViewById(R.id.amPm);
        amPmButton.setOnClickListener(new AmPmToggleListener(this));

        // The wheel's range is set before a value is put in it; with the initial fields the wheel
        // shows 12 and the button reads AM.
        configureHourPicker();
        updateHourDisplay();
        updateAmPmDisplay();
    }

    public void setOnTimeChangedListener(TimeChangeListener listener) {
        onTimeChangedListener = listener;
    }

    public void setIs24HourView(Boolean is24HourView) {
        if (this.is24HourView == is24HourView) {
            return;
        }
        // Switching mode redraws the hour wheel and the button but does not notify the listener,
        // since the time itself is unchanged.
        this.is24HourView = is24HourView;
        configureHourPicker();
        updateHourDisplay();
        updateAmPmDisplay();
    }

    /**
     * The value is stored as given, with no range check; the wheel and the button are refreshed
     * from it and the listener is told.
     */
    public void setCurrentHour(Integer currentHour) {
        this.currentHour = currentHour;
        updateHourDisplay();
        updateAmPmDisplay();
        notifyTimeChanged();
    }

    public void setCurrentMinute(Integer currentMinute) {
        this.currentMinute = currentMinute;
        minutePicker.setValue(currentMinute);
        notifyTimeChanged();
    }

    public void setCurrentSecond(Integer currentSecond) {
        this.currentSecond = currentSecond;
        secondPicker.setValue(currentSecond);
        notifyTimeChanged();
    }

    public Integer getCurrentHour() {
        return currentHour;
    }

    public Integer getCurrentMinute() {
        return currentMinute;
    }

    public Integer getCurrentSecond() {
        return currentSecond;
    }

    void notifyTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, currentHour, currentMinute, currentSecond);
        }
    }

    private void configureHourPicker() {
        if (is24HourView) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(new TwoDigitFormatter());
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setFormatter(null);
        }
    }

    /**
     * In 12-hour view hour 0 shows as 12, 13 to 23 show as 1 to 11, and 12 stays 12; for example
     * 15 becomes 3, with the button reading PM.
     */
    private void updateHourDisplay() {
        int hour = currentHour;
        if (!is24HourView) {
            if (hour > 12) {
                hour -= 12;
            } else if (hour == 0) {
                hour = 12;
            }
        }
        hourPicker.setValue(hour);
    }

    private void updateAmPmDisplay() {
        // Noon, 12, counts as PM.
        isAm = currentHour < 12;
        amPmButton.setText(isAm ? amText : pmText);
        amPmButton.setVisibility(is24HourView ? GONE : VISIBLE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new PickerSavedState(super.onSaveInstanceState(), currentHour, currentMinute, currentSecond);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Each setter notifies the listener, so restoring reports the time three times, the last
        // with all three values restored.
        PickerSavedState savedState = (PickerSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setCurrentHour(savedState.getHour());
        setCurrentMinute(savedState.getMinute());
        setCurrentSecond(savedState.getSecond());
    }
}
