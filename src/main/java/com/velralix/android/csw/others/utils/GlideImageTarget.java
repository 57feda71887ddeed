/*
 * Glide target that stores its request in the view tag keyed by R.id.request_tag rather than the
 * plain tag, and sets the loaded drawable on the gallery image view. getRequest and setRequest
 * read and write that one key, so Glide finds a view's earlier request there.
 */
package com.velralix.android.csw.others.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.velralix.android.csw.R;

class GlideImageTarget extends ImageViewTarget<GlideDrawable> {
    final GlideImageLoader loader;
    final GFImageView imageView;

    GlideImageTarget(GlideImageLoader loader, ImageView view, GFImageView imageView) {
        super(view);
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public Request getRequest() {
        return (Request) imageView.getTag(R.id.request_tag);
    }

    @Override
    public void setRequest(Request request) {
        imageView.setTag(R.id.request_tag, request);
    }

    @Override
    protected void setResource(GlideDrawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
