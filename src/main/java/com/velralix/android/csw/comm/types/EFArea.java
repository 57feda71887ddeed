package com.velralix.android.csw.comm.types;

import com.amap.api.maps.model.LatLng;
import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence: a polygon of points in 1/1000000 degree, as the map shows them.
 * flag carries the notices (bit 0 entering, bit 1 leaving; 0 = no notice, -1 = delete).
 * inFlag is the baby's last known side of it: 0 unknown, 1 inside, 2 outside.
 * The data sent with 322, got with 321 and stored in the database is the points, each
 * latitude and longitude as 4-byte little-endian ints.
 */
public class EFArea {
	public long ID;
	public long babyID;
	public long ver;
	public byte flag = 3;
	public String name = "";
	public int inFlag;

	private int[] latitudes;
	private int[] longitudes;
	private int count;

	public EFArea() {
		this(0, 0);
	}

	public EFArea(long id, int pointCount) {
		this.ID = id;
		latitudes = new int[pointCount];
		longitudes = new int[pointCount];
	}

	public static EFArea fromData(byte[] data) {
		if (data == null) {
			return null;
		}
		return fromData(data, 0, data.length);
	}

	/** Returns null when the bytes are not a list of at least 3 points. */
	public static EFArea fromData(byte[] data, int off, int len) {
		if (data == null || len < 24 || len % 8 != 0 || off + len > data.length) {
			return null;
		}
		int n = len / 8;
		EFArea area = new EFArea(0, n);
		for (int i = 0; i < n; i++) {
			area.latitudes[i] = readInt(data, off + i * 8);
			area.longitudes[i] = readInt(data, off + i * 8 + 4);
		}
		area.count = n;
		return area;
	}

	public byte[] getData() {
		byte[] data = new byte[count * 8];
		for (int i = 0; i < count; i++) {
			writeInt(data, i * 8, latitudes[i]);
			writeInt(data, i * 8 + 4, longitudes[i]);
		}
		return data;
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	private static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	public void AddPoint(double latitude, double longitude) {
		if (count == latitudes.length) {
			int[] lats = new int[count + 1];
			int[] lngs = new int[count + 1];
			System.arraycopy(latitudes, 0, lats, 0, count);
			System.arraycopy(longitudes, 0, lngs, 0, count);
			latitudes = lats;
			longitudes = lngs;
		}
		latitudes[count] = (int) Math.round(latitude * 1E6);
		longitudes[count] = (int) Math.round(longitude * 1E6);
		count++;
	}

	public int getCount() {
		return count;
	}

	/** A polygon needs 3 points. */
	public boolean isLegal() {
		return count >= 3;
	}

	public boolean equalsArea(EFArea other) {
		if (other == null || other.count != count) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (other.latitudes[i] != latitudes[i] || other.longitudes[i] != longitudes[i]) {
				return false;
			}
		}
		return true;
	}

	/** Ray casting over the polygon; lat and lng in 1/1000000 degree. */
	public boolean checkInArea(int lat, int lng) {
		if (count < 3) {
			return false;
		}
		boolean in = false;
		for (int i = 0, j = count - 1; i < count; j = i++) {
			long yi = latitudes[i], yj = latitudes[j];
			long xi = longitudes[i], xj = longitudes[j];
			if ((yi > lat) != (yj > lat)) {
				double x = xi + (double) (xj - xi) * (lat - yi) / (yj - yi);
				if (lng < x) {
					in = !in;
				}
			}
		}
		return in;
	}

	public void setNotice(boolean in, boolean out) {
		flag = (byte) ((in ? 1 : 0) | (out ? 2 : 0));
	}

	/** 1 entering, 2 leaving, 3 both. */
	public int getNotice() {
		return flag < 0 ? 0 : flag & 3;
	}

	public boolean isInNotice() {
		return flag > 0 && (flag & 1) != 0;
	}

	public boolean isOutNotice() {
		return flag > 0 && (flag & 2) != 0;
	}

	/**
	 * Records which side of the area the position is on. When the side changed and that
	 * notice is on, returns the notice text, else null.
	 */
	public String getNotice(String babyName, String time, int lat, int lng) {
		int now = checkInArea(lat, lng) ? 1 : 2;
		int before = inFlag;
		inFlag = now;
		if (before == 0 || before == now) {
			return null;
		}
		if (now == 1 && isInNotice()) {
			return String.format(CswApp.getAppContext().getResources().getString(R.string.ef_notice_in), babyName, time, name);
		}
		if (now == 2 && isOutNotice()) {
			return String.format(CswApp.getAppContext().getResources().getString(R.string.ef_notice_out), babyName, time, name);
		}
		return null;
	}

	public ArrayList<LatLng> getLstLatLng() {
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		for (int i = 0; i < count; i++) {
			list.add(new LatLng(latitudes[i] / 1E6, longitudes[i] / 1E6));
		}
		return list;
	}

	/** The middle of the points' bounding box. */
	public LatLng getCenterPoint() {
		if (count == 0) {
			return new LatLng(0, 0);
		}
		int minLat = latitudes[0], maxLat = latitudes[0], minLng = longitudes[0], maxLng = longitudes[0];
		for (int i = 1; i < count; i++) {
			minLat = Math.min(minLat, latitudes[i]);
			maxLat = Math.max(maxLat, latitudes[i]);
			minLng = Math.min(minLng, longitudes[i]);
			maxLng = Math.max(maxLng, longitudes[i]);
		}
		return new LatLng((minLat + (double) maxLat) / 2E6, (minLng + (double) maxLng) / 2E6);
	}

	/**
	 * The largest map zoom (Web Mercator, 256-pixel tiles) at which the area fits in a view of
	 * width x height pixels, with a margin. currentZoom is kept when there are no points.
	 */
	public float getZoom(float currentZoom, int width, int height) {
		if (count == 0 || width <= 0 || height <= 0) {
			return currentZoom;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (int i = 0; i < count; i++) {
			minLat = Math.min(minLat, latitudes[i] / 1E6);
			maxLat = Math.max(maxLat, latitudes[i] / 1E6);
			minLng = Math.min(minLng, longitudes[i] / 1E6);
			maxLng = Math.max(maxLng, longitudes[i] / 1E6);
		}
		double xSpan = (maxLng - minLng) / 360.0;
		double ySpan = Math.abs(mercatorY(maxLat) - mercatorY(minLat));
		double zoom = 19;
		if (xSpan > 0) {
			zoom = Math.min(zoom, log2(width * 0.8 / (256 * xSpan)));
		}
		if (ySpan > 0) {
			zoom = Math.min(zoom, log2(height * 0.8 / (256 * ySpan)));
		}
		return (float) Math.max(3, Math.min(19, zoom));
	}

	private static double mercatorY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
