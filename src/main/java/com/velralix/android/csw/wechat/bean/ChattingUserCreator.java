package com.velralix.android.csw.wechat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves as ChattingUser.CREATOR, rebuilding users through the Parcel constructor and making typed
 * arrays of the requested size.
 */
final class ChattingUserCreator implements Parcelable.Creator<ChattingUser> {
    @Override
    public ChattingUser createFromParcel(Parcel in) {
        return new ChattingUser(in);
    }

    @Override
    public ChattingUser[] newArray(int size) {
        return new ChattingUser[size];
    }
}
