package com.velralix.android.csw.comm.types;

/**
 * One position: latitude and longitude in 1/1000000 degree in the map's system (GCJ-02),
 * precision in metres (0 for a satellite fix), time as yyMMddHHmmss.
 */
public class LocateRecord {
	/**
	 * The coordinate systems the server sends satellite (GPS) and cell (LBS) fixes in, set from
	 * the login reply: 0 WGS-84, 1 GCJ-02 (the map's own), 2 BD-09.
	 */
	public static byte SERVER_GPS_COORDTYPE = 0;
	public static byte SERVER_LBS_COORDTYPE = 1;

	public int latitude;
	public int longitude;
	public int precision;
	public String time = "";

	public double latitude() {
		return latitude / 1E6;
	}

	public double longitude() {
		return longitude / 1E6;
	}

	public static LocateRecord ConverterGpsCoordinate(int latitude, int longitude) {
		return convert(SERVER_GPS_COORDTYPE, latitude, longitude);
	}

	public static LocateRecord ConverterLbsCoordinate(int latitude, int longitude) {
		return convert(SERVER_LBS_COORDTYPE, latitude, longitude);
	}

	private static LocateRecord convert(byte type, int latitude, int longitude) {
		LocateRecord r = new LocateRecord();
		r.latitude = latitude;
		r.longitude = longitude;
		if (latitude == 0 && longitude == 0) {
			return r;
		}
		Gps gps;
		if (type == 0) {
			gps = Gps.wgsToGd(latitude / 1E6, longitude / 1E6);
		} else if (type == 2) {
			gps = Gps.bdToGd(latitude / 1E6, longitude / 1E6);
		} else {
			return r;
		}
		r.latitude = (int) Math.round(gps.latitude * 1E6);
		r.longitude = (int) Math.round(gps.longitude * 1E6);
		return r;
	}
}
