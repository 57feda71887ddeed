/*
 * Draws a ruler line with short and long ticks. While running, it scrolls the ruler left on each
 * frame under a bitmap that cycles through twelve frames; when stopped, it draws the ruler shifted
 * by half a frame width with one idle bitmap. start sets the flag and triggers a draw, after which
 * onDraw keeps calling invalidate; stop only clears the flag, so the next draw shows the idle
 * picture. drawTicks advances the shared tickX field, which onDraw resets to 0 after each use.
 */
package com.velralix.android.csw.ui.selfview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RunningView extends View {
    private Context context;
    private int tickCount = 40;
    /**
     * Screen width split into 40 gaps, e.g. 1080 pixels gives 27 pixels per tick.
     */
    private float tickSpacing;
    private Paint paint;
    private float screenWidth;
    private int scrollSpeed = 3;
    //绘制刻度的左边距
    private float tickX = 0;
    //Y轴起始位置
    private float baseline;
    //线的长度
    private float longTickLength;
    private float shortTickLength;
    //滚动偏移量
    private float scrollOffset;
    //帧状图片
    private List<Bitmap> frames = new ArrayList<Bitmap>();
    private Bitmap idleBitmap;
    private int framesPerBitmap = 5;
    private int frameCount;
    private boolean running = false;

    public RunningView(Context context) {
        this(context, null);
    }

    public RunningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Resources res = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(res.getColor(R.color.blue_title_4fc1e9));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 8));
        screenWidth = DensityUtils.getScreenWidth(context);
        tickSpacing = screenWidth / tickCount;

        // Y坐标 = 帧状图片高度 + 长刻度高度
        longTickLength = DensityUtils.dip2px(context, 25);
        shortTickLength = DensityUtils.dip2px(context, 15);


        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_1));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_2));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_3));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_4));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_5));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_6));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_7));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_8));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_9));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_10));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_11));
        frames.add(BitmapFactory.decodeResource(res, R.drawable.running_frame_12));


        idleBitmap = BitmapFactory.decodeResource(res, R.drawable.running_idle);
        // Baseline is one frame height plus one long tick below the top, so the bitmaps fit above
        // the tallest ticks and both start at y 0.
        baseline = frames.get(0).getHeight() + longTickLength;


    }

    /**
     * Draws 80 ticks (twice tickCount), one gap apart, starting one gap right of tickX, so they
     * span two screen widths; every fifth tick is long. tickX is left at the last tick, which is
     * why callers reset it to 0.
     */
    private void drawTicks(Canvas canvas) {
        for (int i = 1; i < tickCount * 2 + 1; i++) {
            tickX = tickX + tickSpacing;
            if (i % 5 == 0) {
                canvas.drawLine(tickX, baseline, tickX, baseline - longTickLength, paint);
            } else {
                canvas.drawLine(tickX, baseline, tickX, baseline - shortTickLength, paint);
            }
        }
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        // No redraw is requested here; the running loop ends at its next scheduled draw, which
        // paints the idle picture.
        running = false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            // The offset wraps every 10 tick gaps, a multiple of the 5-tick long-mark pattern, so
            // the jump back is seamless. With a speed of 3 and 27 pixel gaps it climbs 6 per draw:
            // 264 gives (267 % 270) + 3 = 270, and 270 gives 6.
            scrollOffset = ((scrollOffset + scrollSpeed) % (tickSpacing * 10)) + scrollSpeed;
            canvas.translate(-scrollOffset, 0);
            paint.setStrokeWidth(DensityUtils.dip2px(context, 5));
            canvas.drawLine(0, baseline, screenWidth * 2, baseline, paint);
            canvas.drawLine(0, baseline, 0, baseline - longTickLength, paint);
            // 纠正线的宽度
            paint.setStrokeWidth(DensityUtils.dip2px(context, 1));
            drawTicks(canvas);
            tickX = 0;

            canvas.save();
            // Adding back scrollOffset cancels the translate, so the bitmap stays a fixed 10 gaps
            // from the left while the ruler moves.
            float left = scrollOffset + tickSpacing * 10;
            // This works out to 0, given how baseline is built.
            float top = baseline - longTickLength - frames.get(0).getHeight();

            // Each bitmap shows for 5 draws. The count resets after the last draw of the last
            // bitmap, e.g. 59 / 5 % 12 = 11.
            int index = frameCount++ / framesPerBitmap % frames.size();
            if (frameCount >= framesPerBitmap * frames.size()) {
                frameCount = 0;
            }
            canvas.drawBitmap(frames.get(index), left, top, null);
            // Requests the next frame, keeping the animation going until stop.
            invalidate();
        } else {
            canvas.save();
            // Only the ruler is shifted, by half a frame width; the restore below puts the idle
            // bitmap back at x 0.
            canvas.translate(frames.get(0).getWidth() / 2, 0);
            paint.setStrokeWidth(DensityUtils.dip2px(context, 5));
            canvas.drawLine(0, baseline, screenWidth * 2, baseline, paint);
            canvas.drawLine(0, baseline, 0, baseline - longTickLength, paint);
            // 纠正线的宽度
            paint.setStrokeWidth(DensityUtils.dip2px(context, 1));
            drawTicks(canvas);
            canvas.restore();
            canvas.drawBitmap(idleBitmap, 0, baseline - longTickLength - frames.get(0).getHeight(), null);
            tickX = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the baseline height plus padding; other modes keep the spec size.
                height = (int) baseline + getPaddingTop() + getPaddingBottom();
                break;
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
    }
}
