package com.velralix.android.csw.wechat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves as ChattingRoom.CREATOR, rebuilding rooms through the Parcel constructor and making typed
 * arrays.
 */
final class ChattingRoomCreator implements Parcelable.Creator<ChattingRoom> {
    @Override
    public ChattingRoom createFromParcel(Parcel in) {
        return new ChattingRoom(in);
    }

    @Override
    public ChattingRoom[] newArray(int size) {
        return new ChattingRoom[size];
    }
}
