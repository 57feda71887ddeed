package com.velralix.android.csw.ui.selfview.linefeedview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a (spanned) text that breaks onto as many lines as the width needs. The colour set by
 * setTextColor shows from the next draw (callers invalidate()).
 */
public class LinefeedView extends View {

    private SpannableString mText;
    private TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;

    public LinefeedView(Context context) {
        this(context, null);
    }

    public LinefeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:textSize and android:textColor from the layout, 15sp dark grey otherwise.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, 0xff333333));
        a.recycle();
    }

    public void setMText(SpannableString text) {
        mText = text;
        layout = null;
        requestLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    private StaticLayout makeLayout(int width) {
        if (layout == null || layout.getWidth() != width) {
            layout = new StaticLayout(mText, paint, Math.max(0, width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        }
        return layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = getPaddingLeft() + getPaddingRight();
        int textWidth = mText == null ? 0 : (int) Math.ceil(Layout.getDesiredWidth(mText, paint));
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? textWidth + padding : resolveSize(textWidth + padding, widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        if (mText != null) {
            height += makeLayout(width - padding).getHeight();
        }
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        makeLayout(getWidth() - getPaddingLeft() - getPaddingRight()).draw(canvas);
        canvas.restore();
    }
}
