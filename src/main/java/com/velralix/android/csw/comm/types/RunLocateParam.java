/*
 * One located point of a run: the run record ID, a time point and integer latitude and longitude,
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, and equals and hashCode both use all four fields so equal points hash
 * alike.
 */
package com.velralix.android.csw.comm.types;

import android.os.Parcel;
import android.os.Parcelable;

public class RunLocateParam implements Parcelable {

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel, including when RunningHistory reads
	 * its point lists.
	 */
	public static final Parcelable.Creator<RunLocateParam> CREATOR = new RunLocateParamCreator();

	public static final int RUN_POINT = 0;
	public static final int KM_POINT = 1;

	public RunLocateParam() {
	}

	/**
	 * Reads id, time, latitude, longitude in exactly the order writeToParcel writes them; both methods
	 * must change together.
	 */
	public RunLocateParam(Parcel source) {
		id = source.readLong();
		time = (short) source.readInt();
		latitude = source.readInt();
		longitude = source.readInt();
	}

	public long id; // 所在运动详细ID
	public short time; // 定位的时间点，（相当于点的代号）
	public int latitude; // 纬度
	public int longitude; // 经度

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RunLocateParam that = (RunLocateParam) o;

		if (id != that.id)
			return false;
		if (time != that.time)
			return false;
		if (latitude != that.latitude)
			return false;
		return longitude == that.longitude;

	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its halves, then mixes in the other fields
		// with the multiplier 31.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (int) time;
		result = 31 * result + latitude;
		result = 31 * result + longitude;
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		// time is widened to int here and narrowed back to short on read, so its value survives
		// the round trip.
		dest.writeInt(this.time);
		dest.writeInt(this.latitude);
		dest.writeInt(this.longitude);
	}
}
