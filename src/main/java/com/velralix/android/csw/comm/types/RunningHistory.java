/*
 * Summary of one run plus its located points and per-kilometre points, carried between components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, and each list element uses RunLocateParam's own parcel format.
 */
package com.velralix.android.csw.comm.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RunningHistory implements Parcelable {
    public static final Creator<RunningHistory> CREATOR = new RunningHistoryCreator();
    public long id;
    public String date; // 运动时的日期
    public short runTime; // 运动时间
    public int distance; // 运动千米(米)
    public byte kmPoints; // 运动在一千米内的点数(一千米的时间)
    public short curPoints; // 当前运动点
    public short totalPoints; // 总运动点
    public short obtained; // 获得的运动点
    /** 步数. */
    public int stepNum;
    /** 卡路里. */
    public int calory;
    public List<RunLocateParam> locateParamList;
    public List<RunLocateParam> kmList;

    public RunningHistory() {

    }

    /**
     * kmPoints, curPoints, totalPoints and obtained are neither written nor read, so they come
     * back as 0 after unparcelling.
     */
    protected RunningHistory(Parcel in) {
        id = in.readLong();
        date = in.readString();
        runTime = (short) in.readInt();
        distance = in.readInt();
        stepNum = in.readInt();
        calory = in.readInt();
        locateParamList = in.createTypedArrayList(RunLocateParam.CREATOR);
        kmList = in.createTypedArrayList(RunLocateParam.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.date);
        dest.writeInt(this.runTime);
        dest.writeInt(this.distance);
        dest.writeInt(this.stepNum);
        dest.writeInt(this.calory);
        // A null list is written as -1 and read back as null, not as an empty list.
        dest.writeTypedList(locateParamList);
        dest.writeTypedList(kmList);
    }
}
