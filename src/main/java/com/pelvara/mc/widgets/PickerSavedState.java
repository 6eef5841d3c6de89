/*
 * Carries a time picker's hour, minute and second through Android view-state saving. writeToParcel
 * appends the three ints after the superclass state. SavedStateCreator rebuilds an instance
 * through the Parcel constructor, which reads the values back in the same order. The fields are
 * final, so a restored state is only read through its getters.
 */
package com.pelvara.mc.widgets;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * View state holding the hour, minute and second.
 */
class PickerSavedState extends View.BaseSavedState {
    /**
     * Android looks up this static CREATOR field by name when it unparcels the state.
     */
    public static final Parcelable.Creator<PickerSavedState> CREATOR = new SavedStateCreator();
    private final int hour;
    private final int minute;
    private final int second;

    PickerSavedState(Parcelable superState, int hour, int minute, int second) {
        super(superState);
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Reads must match the write order in writeToParcel: superclass state, then hour, minute and
     * second.
     */
    PickerSavedState(Parcel in) {
        super(in);
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.second = in.readInt();
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
    }
}
