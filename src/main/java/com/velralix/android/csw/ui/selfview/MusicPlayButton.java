/*
 * Image button that paints one of three bitmaps, chosen by an integer status, instead of its own
 * image, and spins one of them while the status stays 9. setStatus stores the code and asks for a
 * redraw, onSizeChanged records the view centre that onDraw rotates about, and onMeasure sizes the
 * view from the idle bitmap.
 */
package com.velralix.android.csw.ui.selfview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.velralix.android.csw.R;

public class MusicPlayButton extends ImageView {

    private Bitmap pausedBitmap;

    private Bitmap idleBitmap;

    private Bitmap spinBitmap;

    /**
     * Status code set by setStatus; 9 and 3 pick their own bitmaps, and any other value shows the
     * idle bitmap.
     */
    private int status;

    private int pivotX;

    private int pivotY;

    /**
     * Current spin in degrees, kept from 0 to 355 and reset to 0 whenever a still bitmap is drawn,
     * so spinning restarts upright.
     */
    private float angle;

    public MusicPlayButton(Context context) {
        super(context);
        loadBitmaps(context);
    }

    public MusicPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps(context);
    }

    public MusicPlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps(context);
    }

    @TargetApi(21)
    public MusicPlayButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadBitmaps(context);
    }

    /**
     * Every constructor calls this, so the bitmaps are decoded before the first measure or draw.
     */
    private void loadBitmaps(Context context) {
        pausedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fm_play_pause);
        idleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fm_play_start);
        spinBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fm_play_loading);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is not called, so only these bitmaps appear, drawn at the top-left corner
        // without padding.
        switch (status) {
            case 9:
                // Each frame adds 5 degrees, so a full turn takes 72 frames; the invalidate below
                // schedules the next frame for as long as the status stays 9.
                angle = (angle + 5) % 360;
                canvas.rotate(angle, pivotX, pivotY);
                canvas.drawBitmap(spinBitmap, 0, 0, null);
                invalidate();
                break;
            case 3:
                angle = 0;
                canvas.drawBitmap(pausedBitmap, 0, 0, null);
                break;
            default:
                angle = 0;
                canvas.drawBitmap(idleBitmap, 0, 0, null);
                break;
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST is replaced by the idle bitmap size plus padding, e.g. a 96 pixel bitmap
        // with 8 pixels on each side gives 112; EXACTLY and UNSPECIFIED keep the size from the
        // spec.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = idleBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
                break;
        }


        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = idleBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
                break;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centre of the view, used as the pivot for the spinning bitmap.
        pivotX = w / 2;
        pivotY = h / 2;
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

}
