/*
 * Glide target that converts the loaded drawable with BitmapUtils.toRoundedBitmap, using the
 * stored radius, and sets the result on the ImageView. ImageLoader.loadUrlImageCircle creates it
 * and passes its placeholder argument as the radius.
 */
package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class BitmapViewTargetWithRadius extends SimpleTarget<GlideDrawable> {
    final ImageView view;
    final int radius;

    BitmapViewTargetWithRadius(ImageView view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> anim) {
        view.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap, radius));
    }
}
