package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

final class BitmapViewTargetWithRadius extends com.bumptech.glide.g.b.g<com.bumptech.glide.d.d.b.b_2> {
    final ImageView view;
    final int radius;

    BitmapViewTargetWithRadius(ImageView view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void a(com.bumptech.glide.d.d.b.b_2 bitmap, com.bumptech.glide.g.a.d<? super com.bumptech.glide.d.d.b.b_2> anim) {
        // Rounds even when radius is 0. There is no unrounded path here.
        view.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap, radius));
    }
}
