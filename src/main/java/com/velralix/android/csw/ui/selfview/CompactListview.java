/*
 * List view that measures itself as tall as all of its items instead of a scrolling window.
 */
package com.velralix.android.csw.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CompactListview extends ListView {

    public CompactListview(Context context) {
        super(context);
    }

    public CompactListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height is ignored; AT_MOST with the largest size a spec can hold (its mode
        // sits in the top two bits) counts every item toward the measured height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
