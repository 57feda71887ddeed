package com.velralix.android.csw.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Hears the outcome of a ScanController: the first code read from the camera preview, or the
 * camera failing to start.
 */
public interface ScanListener {

	/**
	 * A code was read. resultBundle holds "format", the name of the code's BarcodeFormat.
	 */
	public void onScanSuccess(Result rawResult, Bundle resultBundle);

	public void onScanError(Exception e);
}
