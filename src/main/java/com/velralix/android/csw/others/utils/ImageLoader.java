/*
 * Loads images into ImageViews with Glide; imp is fixed to GLIDE, so every switch takes the GLIDE
 * branch and the default branch does nothing. Every request center-crops. Each method picks its
 * own delivery: the file and placeholder-URL loads go straight into the view, while the others go
 * through a custom target that rounds or converts the bitmap. The last three methods are thin
 * aliases that forward their arguments unchanged.
 */
package com.velralix.android.csw.others.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载业务类
 *
 */

public class ImageLoader {

    private final static int GLIDE = 101;

    private final static int imp = GLIDE;

    public static void loadResImageWithCallback(Context context, int res, ImageView imageView, int corner) {
        switch (imp) {
            case GLIDE:
                // Resource load with no placeholder, delivered through CornerBitmapTarget; a
                // corner of 0 skips rounding.
                Glide.with(context).load(res).
                        centerCrop().into(new CornerBitmapTarget(corner, imageView));
                break;
            default:
                break;
        }
    }

    public static void loadResImageWithSize(Context context, int res, ImageView imageView, int placeholder, int corner) {
        switch (imp) {
            case GLIDE:
                // Same as the resource load above, except it adds a placeholder and delivers
                // through CircleBitmapTarget.
                Glide.with(context).load(res).placeholder(placeholder).
                        centerCrop().into(new CircleBitmapTarget(corner, imageView));
                break;
            default:
                break;
        }
    }

    public static void loadFileImage(Context context, File file, ImageView imageView) {
        switch (imp) {
            case GLIDE:
                // Glide manages the view directly here, so there is no bitmap conversion or
                // rounding.
                Glide.with(context).load(file).
                        centerCrop().into(imageView);
                break;
            default:
                break;
        }
    }

    public static void loadUrlImagePlaceholder(Context context, String url, ImageView imageView, int res) {
        switch (imp) {
            case GLIDE:
                Glide.with(context).load(url).placeholder(res).
                        centerCrop().into(imageView);
                break;
            default:
                break;
        }
    }

    public static void loadUrlImageWithCallback(Context context, String url, ImageView imageView, int placeholder, int corner) {
        switch (imp) {
            case GLIDE:
                // URL load delivered to SizedBitmapTarget; with corner 0 the drawable is converted
                // without rounding.
                Glide.with(context).load(url).placeholder(placeholder).
                        centerCrop().into(new SizedBitmapTarget(corner, imageView));
                break;
            default:
                break;
        }
    }

    public static void loadUrlImageWithSize(Context context, String url, ImageView imageView, int placeholder, int h, int corner) {
        switch (imp) {
            case GLIDE:
                // The argument named placeholder is used as the override width and h as the
                // height; for example, (…, 200, 120, 8) requests a 200x120 image rounded with
                // radius 8.
                Glide.with(context).load(url).override(placeholder, h).
                        centerCrop().into(new BitmapViewTarget(imageView, corner));
                break;
            default:
                break;
        }
    }

    public static void loadUrlImageCircle(Context context, String url, ImageView imageView, int placeholder) {
        switch (imp) {
            case GLIDE:
                // The placeholder argument is passed on as the rounding radius, and no placeholder
                // image is set.
                Glide.with(context).load(url).
                        centerCrop().into(new BitmapViewTargetWithRadius(imageView, placeholder));
                break;
            default:
                break;
        }
    }

    /**
     * Same as loadUrlImageWithCallback.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder, int corner) {
        loadUrlImageWithCallback(context, url, imageView, placeholder, corner);
    }

    /**
     * Same as loadResImageWithCallback.
     */
    public static void displayResource(Context context, int res, ImageView imageView, int corner) {
        loadResImageWithCallback(context, res, imageView, corner);
    }

    /**
     * Same as loadUrlImageWithCallback.
     */
    public static void loadUrlImageWithSize(Context context, String url, ImageView imageView, int placeholder, int corner) {
        loadUrlImageWithCallback(context, url, imageView, placeholder, corner);
    }
}
