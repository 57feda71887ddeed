package com.velralix.android.csw.ui.config;

import com.amap.api.maps.model.LatLng;

/**
 * Map settings shared by every map screen, and UI flags shared between screens.
 */
public class MapConfig {
	// The zoom maps open with; the camera listeners store the user's last finished zoom here.
	public static float defaultZoom = 16.0F;
	// The phone's last own fix (null until the first one); maps centre on it when nothing else is known.
	public static LatLng defaultLatLng = null;

	// Geofence outline and fill (colours fence_border_ff9804 and fence_30ff9804).
	public static final int fenceStrokeColor = 0xffff9804;
	public static final int fenceFillColor = 0x30ff9804;
	// Circle showing a position's precision.
	public static final int circleStrokeColor = 0xff3bafda;
	public static final int circleFillColor = 0x303bafda;

	// Another account logged in; the home screen reloads.
	public static boolean accountChanged = false;
	// A screen other than home should go back to refresh.
	public static boolean refreshPending = false;
	// The pattern lock should be asked for once home is shown.
	public static boolean patternLoginPending = false;
	// The pattern lock set-up should be offered.
	public static boolean patternSetupPending = false;
}
