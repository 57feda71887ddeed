/*
 * Reads the display metrics from the context's resources to give the screen's pixel size and to
 * convert between dp and px with its density.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion.
 */
public class DensityUtils {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(Context context, float dp) {
		// The 0.5 rounds positive results to the nearest pixel: 11 dp at density 1.5 gives 16.5 +
		// 0.5, which casts to 17.
		return (int) (dp * getDensity(context) + 0.5F);
	}

	public static float px2dip(Context context, float px) {
		return px / getDensity(context);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
