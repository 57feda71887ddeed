package com.velralix.android.csw.others.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.j;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.f_2;

public class GlideImageLoader implements j {
    @Override
    public void a() {
    }

    @Override
    public void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        switch (101) {
            case 101:
                f_2.a(activity).a("file://" + path)
                        .a(defaultDrawable)
                        .b(defaultDrawable)
                        .a(width, height)
                        .a(com.bumptech.glide.d.b.e.NONE)
                        .a(true)
                        .a(new GlideImageTarget(this, imageView, imageView));
                break;
            default:
                break;
        }

    }
}
