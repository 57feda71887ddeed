package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: conversion, round and rounded-corner faces, scaling, cropping, files.
 */
public class BitmapUtils {

	/** The external storage root; the app keeps its files under <root>/csw/. */
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The largest centred circle of the bitmap, outside it transparent. */
	public static Bitmap toCircle(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2F, size / 2F, size / 2F, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** The drawable as a bitmap with its corners rounded by radius pixels. */
	public static Bitmap toRoundedBitmap(Drawable drawable, int radius) {
		Bitmap bitmap = drawableToBitmap(drawable);
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** A copy drawn with the given alpha (0-255). */
	public static Bitmap adjustAlpha(Bitmap bitmap, int alpha) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Scales a picture down, keeping its shape, so that it is no wider than the screen. */
	public static Bitmap scaleBitmap(Activity activity, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int maxWidth = DensityUtils.getScreenWidth(activity);
		if (maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		int height = (int) ((long) bitmap.getHeight() * maxWidth / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(1, height), true);
	}

	/** The centred square of the bitmap, scaled to width x height. */
	public static Bitmap cropCenterSquare(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		return Bitmap.createScaledBitmap(square, width, height, true);
	}

	/** The view as drawn; the view's drawing cache is left on (the caller turns it off). */
	public static Bitmap captureView(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap == null && view.getWidth() > 0 && view.getHeight() > 0) {
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	/** base with top drawn over it from the top left corner. */
	public static Bitmap mergeBitmaps(Bitmap base, Bitmap top) {
		if (base == null) {
			return top;
		}
		Bitmap output = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(base, 0, 0, null);
		if (top != null) {
			canvas.drawBitmap(top, 0, 0, null);
		}
		return output;
	}

	/** Saves as PNG to path, making its folder; true when written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return true;
		} catch (IOException e) {
			LogUtils.logException("BitmapUtils", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/** Saves as dir/name.png. */
	public static boolean saveBitmap(String dir, Bitmap bitmap, String name) {
		return saveBitmap(bitmap, dir + "/" + name + ".png");
	}

	/** Saves under <sdcard>/csw/share/ with a time-stamped name; returns the path, or null. */
	public static String saveBitmap(Bitmap bitmap) {
		String path = getSdCardPath() + "/csw/share/" + System.currentTimeMillis() + ".png";
		return saveBitmap(bitmap, path) ? path : null;
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
