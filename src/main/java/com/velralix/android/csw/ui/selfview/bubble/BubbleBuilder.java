package com.velralix.android.csw.ui.selfview.bubble;

import android.view.ViewGroup;

/**
 * Builds Bubbles; each build() takes the values set so far, so one builder can make several.
 */
public class BubbleBuilder {

    private int backgroundColor = 0x90000000;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BubbleBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public BubbleBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public Bubble build() {
        return new Bubble(backgroundColor, height);
    }
}
