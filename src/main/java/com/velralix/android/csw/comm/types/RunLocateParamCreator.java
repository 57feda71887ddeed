/*
 * Rebuilds RunLocateParam objects from a Parcel through its Parcel constructor and allocates typed
 * arrays, as Parcelable.Creator requires, with each interface method delegating to a helper.
 */
package com.velralix.android.csw.comm.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RunLocateParamCreator implements Parcelable.Creator<RunLocateParam> {
    public RunLocateParam createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public RunLocateParam readFromParcel(Parcel source) {
        RunLocateParam params = new RunLocateParam(source);

        return params;
    }

    public RunLocateParam[] newArray(int size) {
        return createArray(size);
    }

    public RunLocateParam[] createArray(int size) {
        return new RunLocateParam[size];
    }
}
