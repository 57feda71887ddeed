package com.velralix.android.csw.ui.selfview.galleryview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can show a red "unread" dot over its image.
 */
public class StateDisplayImageView extends ImageView {

    private boolean showUnread;
    // Centre of the dot from the view's left and top; -1 puts it at the top right corner.
    private int badgeX = -1;
    private int badgeY = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateDisplayImageView(Context context) {
        super(context);
        paint.setColor(0xffff3b30);
    }

    public StateDisplayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffff3b30);
    }

    public StateDisplayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xffff3b30);
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
        invalidate();
    }

    /** Where the dot's centre goes, in pixels from the left and top edges. */
    public void setBadgeOffset(int x, int y) {
        this.badgeX = x;
        this.badgeY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showUnread) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            float x = badgeX < 0 ? getWidth() - radius : badgeX;
            float y = badgeY < 0 ? radius : badgeY;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
