/*
 * Grid view that measures itself as tall as all of its rows, for use inside a scrolling parent.
 */
package com.velralix.android.csw.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部内容测量的Gridview
 */

public class CompactGridview extends GridView {
    public CompactGridview(Context context) {
        super(context);
    }

    public CompactGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits; AT_MOST with this bound lets the grid report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
