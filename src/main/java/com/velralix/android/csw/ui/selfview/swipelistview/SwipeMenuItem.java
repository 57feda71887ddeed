package com.velralix.android.csw.ui.selfview.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, a width in pixels and a title and/or an icon.
 */
public class SwipeMenuItem {

    private Context context;
    private String title;
    private int titleSize = 15;
    private int titleColor = 0xffffffff;
    private int icon;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** A drawable resource id; 0 shows no icon. */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }

    Drawable getIcon() {
        return icon == 0 ? null : context.getResources().getDrawable(icon);
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }
}
