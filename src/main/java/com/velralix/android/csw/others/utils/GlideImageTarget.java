package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.velralix.android.csw.R;

class GlideImageTarget extends com.bumptech.glide.g.b.e<com.bumptech.glide.d.d.b.b_2> {
    final GlideImageLoader loader;
    final GFImageView imageView;

    GlideImageTarget(GlideImageLoader loader, ImageView view, GFImageView imageView) {
        super(view);
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public com.bumptech.glide.g.c_2 c() {
        return (com.bumptech.glide.g.c_2) imageView.getTag(R.id.request_tag);
    }

    @Override
    public void a(com.bumptech.glide.g.c_2 request) {
        imageView.setTag(R.id.request_tag, request);
    }

    @Override
    protected void a(com.bumptech.glide.d.d.b.b_2 drawable) {
        imageView.setImageDrawable(drawable);
    }
}
