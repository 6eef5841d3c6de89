package com.pelvara.mc.widgets;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * View state holding only the hour and minute; the second is not saved.
 */
class PickerSavedState extends View.BaseSavedState {
    /**
     * The framework needs a public static CREATOR to rebuild this state from a parcel.
     */
    public static final Parcelable.Creator<PickerSavedState> CREATOR = new SavedStateCreator();
    private final int hour;
    private final int minute;

    PickerSavedState(Parcelable superState, int hour, int minute) {
        super(superState);
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Reads must match the write order in writeToParcel: superclass state, then hour, then minute.
     */
    PickerSavedState(Parcel in) {
        super(in);
        this.hour = in.readInt();
        this.minute = in.readInt();
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }
}
