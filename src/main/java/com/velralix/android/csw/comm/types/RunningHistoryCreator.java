/*
 * Rebuilds RunningHistory objects from a Parcel through its Parcel constructor and allocates typed
 * arrays, as Parcelable.Creator requires, with each interface method delegating to a helper.
 */
package com.velralix.android.csw.comm.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RunningHistoryCreator implements Parcelable.Creator<RunningHistory> {
    public RunningHistory createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public RunningHistory readFromParcel(Parcel source) {
        RunningHistory rh = new RunningHistory(source);

        return rh;
    }

    public RunningHistory[] newArray(int size) {
        return createArray(size);
    }

    public RunningHistory[] createArray(int size) {
        return new RunningHistory[size];
    }
}
