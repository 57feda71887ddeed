package com.velralix.android.csw.testutil;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/** Rows of a list as a user meets them: shown, tapped, swiped open to their menu. */
public final class Lists {
	private Lists() {
	}

	/** The row view at the list position (header rows count), laid out as on a screen. */
	public static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		if (list.getChildCount() == 0 || list.isLayoutRequested()) {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 4000);
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("no row " + position, row);
		return row;
	}

	/** Taps the row at the list position (header rows count). */
	public static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Swipes the row of a SwipeMenuListView open and taps its menu item: the row is the menu's layout, whose first
	 * child holds the menu items in the order the menu creator added them.
	 */
	public static void tapMenuItem(ListView list, int position, int item) {
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(0);
		menu.getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
