package com.velralix.android.csw.ui.selfview.bubble;

/**
 * The look of a TipBubble: background colour and height in pixels. Made by BubbleBuilder.
 */
public class Bubble {

    final int backgroundColor;
    final int height;

    Bubble(int backgroundColor, int height) {
        this.backgroundColor = backgroundColor;
        this.height = height;
    }
}
