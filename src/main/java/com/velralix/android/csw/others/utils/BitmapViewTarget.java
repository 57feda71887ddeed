package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

final class BitmapViewTarget extends com.bumptech.glide.g.b.g<com.bumptech.glide.d.d.b.b_2> {
    final ImageView view;
    final int radius;

    BitmapViewTarget(ImageView view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void a(com.bumptech.glide.d.d.b.b_2 bitmap, com.bumptech.glide.g.a.d<? super com.bumptech.glide.d.d.b.b_2> anim) {
        // Rounds even when radius is 0, unlike the cornerSize targets.
        view.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap, radius));
    }
}
