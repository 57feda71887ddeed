/*
 * Loads a local file into a gallery image view through Glide at the given width and height, using
 * the supplied drawable as both placeholder and error image. Disk and memory caches are skipped,
 * so each call reads the file again. switch (101) always takes case 101.
 */
package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.j;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader implements j {
    @Override
    public void a() {
    }

    @Override
    public void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        switch (101) {
            case 101:
                Glide.with(activity).load("file://" + path)
                        .placeholder(defaultDrawable)
                        .error(defaultDrawable)
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(new GlideImageTarget(this, imageView, imageView));
                break;
            default:
                break;
        }

    }
}
