/*
 * Glide target for ImageLoader.loadResImageWithSize that puts the loaded drawable into the
 * ImageView as a bitmap. A non-zero cornerSize goes through BitmapUtils.toRoundedBitmap; a
 * cornerSize of 0 goes through BitmapUtils.drawableToBitmap with no corner value at all.
 */
package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class CircleBitmapTarget extends SimpleTarget<GlideDrawable> {
    final int cornerSize;
    final ImageView view;

    CircleBitmapTarget(int cornerSize, ImageView view) {
        this.cornerSize = cornerSize;
        this.view = view;
    }

    @Override
    public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> anim) {
        if (cornerSize != 0)
            view.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap, cornerSize));
        else
            view.setImageBitmap(BitmapUtils.drawableToBitmap(bitmap));
    }
}
