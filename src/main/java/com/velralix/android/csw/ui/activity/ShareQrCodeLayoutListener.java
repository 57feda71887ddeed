/*
 * Draws a square QR code into an image view once layout has given the view its width.
 */
package com.velralix.android.csw.ui.activity;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.velralix.android.csw.others.utils.QrCodeUtils;

class ShareQrCodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ShareActivity activity;
    private final ImageView imageView;

    ShareQrCodeLayoutListener(ShareActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once, since later layout passes would otherwise
        // rebuild the code.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        try {
            // The width is used for both sides, so the code is square even when the view is not.
            Bitmap bitmap = QrCodeUtils.createQrCode("http://download.example/app", imageView.getWidth(), imageView.getWidth());
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // An encoding failure is only logged, and the image view keeps its old content.
            e.printStackTrace();
        }
    }
}
