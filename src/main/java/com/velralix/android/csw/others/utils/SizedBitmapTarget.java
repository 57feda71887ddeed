package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

final class SizedBitmapTarget extends com.bumptech.glide.g.b.g<com.bumptech.glide.d.d.b.b_2> {
    final int cornerSize;
    final ImageView view;

    SizedBitmapTarget(int cornerSize, ImageView view) {
        this.cornerSize = cornerSize;
        this.view = view;
    }

    @Override
    public void a(com.bumptech.glide.d.d.b.b_2 bitmap, com.bumptech.glide.g.a.d<? super com.bumptech.glide.d.d.b.b_2> anim) {
        // 0 means no rounding. Any other value rounds the corners by that size.
        if (cornerSize != 0)
            view.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap, cornerSize));
        else
            view.setImageBitmap(BitmapUtils.toBitmap(bitmap));
    }
}
