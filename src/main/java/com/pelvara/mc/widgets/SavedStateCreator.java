/*
 * Parcelable creator for PickerSavedState: it rebuilds one instance from a parcel through the
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package com.pelvara.mc.widgets;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PickerSavedState>{

    @Override
    public PickerSavedState createFromParcel(Parcel source) {
        return new PickerSavedState(source);
    }

    @Override
    public PickerSavedState[] newArray(int size) {
        return new PickerSavedState[size];
    }
}
