/*
 * Renders a string as a QR code bitmap with the ZXing encoder, painting set modules opaque black.
 */
package com.velralix.android.csw.others.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodeUtils {

	public static Bitmap createQrCode(String content, int width, int height) throws WriterException {

		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, width, width);

		int qrWidth = matrix.getWidth();
        int qrHeight = matrix.getHeight();
        // Unset entries stay 0, which in ARGB_8888 is fully transparent rather than white.
        int[] pixels = new int[qrWidth * qrHeight];
        for (int rowIndex = 0; rowIndex < qrHeight; rowIndex++) {
            for (int colIndex = 0; colIndex < qrWidth; colIndex++) {
                if (matrix.get(colIndex, rowIndex)) {
                    // The index rowIndex * qrWidth + colIndex lays pixels out row by row, matching
                    // setPixels with stride qrWidth; in a 200-wide matrix, column 3 of row 1 goes
                    // to index 203.
                    pixels[rowIndex * qrWidth + colIndex] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
        return bitmap;
	}

}
