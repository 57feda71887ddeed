package com.velralix.android.csw.testutil;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's TelephonyManager has no radio behind it: getNeighboringCellInfo() gives null, where a phone lists the
 * cells it hears (an empty list when none). This shadow gives the cells a test sets, else an empty list. Use with
 * {@code @Config(shadows = NeighborCellsTelephonyManager.class)}.
 */
@Implements(TelephonyManager.class)
public class NeighborCellsTelephonyManager extends ShadowTelephonyManager {
	private static List<NeighboringCellInfo> cells = new ArrayList<>();

	public static void setNeighboringCells(List<NeighboringCellInfo> list) {
		cells = new ArrayList<>(list);
	}

	@Implementation
	protected List<NeighboringCellInfo> getNeighboringCellInfo() {
		return new ArrayList<>(cells);
	}

	@Resetter
	public static void reset() {
		cells = new ArrayList<>();
		ShadowTelephonyManager.reset();
	}
}
