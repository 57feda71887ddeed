package com.velralix.android.csw.ui.selfview.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbers: the current item sits in the middle, two more show above and
 * below, and dragging or flinging turns the wheel; it always comes to rest on a whole item.
 * scrollingOffset is how far (pixels) the items are drawn below their rest place.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    /** Text size and the gap between two lines, in dp. */
    private static final int TEXT_SIZE = 20;
    private static final int ITEM_SPACE = 18;
    private static final int LABEL_SPACE = 6;
    private static final int SCROLL_DURATION = 400;

    NumericWheelAdapter adapter;
    int currentItem = 0;
    boolean cyclic = false;
    int scrollingOffset;
    boolean scrollingPerformed;
    // True from a touch down until it turns into a scroll or a fling.
    boolean touchDown;
    Scroller scroller;
    int lastScrollY;
    Handler animationHandler;

    private GestureDetector gestureDetector;
    private String label;
    private float density;
    private boolean centreDrawableFlag;
    private boolean centreDrawIsFirFlag;
    private TextPaint itemsPaint;
    private TextPaint valuePaint;
    private TextPaint labelPaint;
    private Paint centrePaint;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        animationHandler = new WheelViewScrollHandler(this);
        itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setColor(0xff999999);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(0xff333333);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xff333333);
        centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setSizeByDenity(context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Scales text and item height by the screen density. */
    public void setSizeByDenity(float density) {
        this.density = density;
        itemsPaint.setTextSize(TEXT_SIZE * density);
        valuePaint.setTextSize(TEXT_SIZE * density);
        labelPaint.setTextSize((TEXT_SIZE - 4) * density);
        requestLayout();
        invalidate();
    }

    /** A cyclic wheel goes on from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text drawn right of the current item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** Whether the middle band is marked. */
    public void setCentreDrawableFlag(boolean flag) {
        this.centreDrawableFlag = flag;
        invalidate();
    }

    /** true: the middle band is drawn under the numbers, false: over them. */
    public void setCentreDrawIsFirFlag(boolean flag) {
        this.centreDrawIsFirFlag = flag;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Moves to the item at index and tells the listeners if it changed. Out-of-range indexes wrap
     * on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        if (index != currentItem) {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    int getItemHeight() {
        return (int) ((TEXT_SIZE + ITEM_SPACE) * density);
    }

    /** Moves the items by delta pixels (positive = down), changing the current item on the way. */
    void doScroll(int delta) {
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (cyclic) {
            pos %= itemsCount;
            if (pos < 0) {
                pos += itemsCount;
            }
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        int offset = scrollingOffset;
        setCurrentItem(pos);
        // Past either end of a non-cyclic wheel the items go at most one line further.
        scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, offset - count * itemHeight));
        invalidate();
    }

    /** Turns the wheel the rest of the way to the nearest whole item. */
    void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int itemHeight = getItemHeight();
        boolean canMove = offset > 0 ? (cyclic || currentItem > 0)
                : (cyclic || currentItem < adapter.getItemsCount() - 1);
        // Scrolling by target pixels brings the items back by target.
        int target = offset;
        if (canMove && Math.abs(offset) > itemHeight / 2) {
            target = offset > 0 ? offset - itemHeight : offset + itemHeight;
        }
        if (Math.abs(target) > 1) {
            scroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
            setNextMessage(1);
        } else {
            doScroll(-target);
            finishScrolling();
        }
    }

    void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
        }
    }

    void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
        }
        invalidate();
    }

    /** Drops the pending animation steps; the wheel stays where it is. */
    void cancelScrolling() {
        clearMessages();
    }

    /** Message 0 runs a fling or tap turn and then justifies, 1 runs the justify turn. */
    void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (touchDown && !scrollingPerformed) {
                // A tap above or below the middle turns the wheel to that item.
                int items = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                if (items != 0) {
                    startScrolling();
                    lastScrollY = 0;
                    scroller.startScroll(0, 0, 0, items * getItemHeight(), SCROLL_DURATION);
                    setNextMessage(0);
                }
            } else {
                justify();
            }
        }
        return true;
    }

    private float maxItemWidth() {
        float width = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                width = Math.max(width, valuePaint.measureText(adapter.getItem(i)));
            }
        }
        return width;
    }

    private float labelWidth() {
        return label == null ? 0 : labelPaint.measureText(label) + LABEL_SPACE * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (maxItemWidth() + labelWidth() + 2 * ITEM_SPACE * density) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (centreDrawableFlag && centreDrawIsFirFlag) {
            drawCentre(canvas);
        }
        int itemHeight = getItemHeight();
        int count = adapter.getItemsCount();
        float centreY = getHeight() / 2f;
        // The numbers and the label are centred together.
        float valueWidth = maxItemWidth();
        float x = (getWidth() - labelWidth()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            TextPaint paint = i == 0 ? valuePaint : itemsPaint;
            float y = centreY + i * itemHeight + scrollingOffset;
            canvas.drawText(adapter.getItem(index), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (label != null) {
            canvas.drawText(label, x + valueWidth / 2 + LABEL_SPACE * density,
                    centreY - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        }
        if (centreDrawableFlag && !centreDrawIsFirFlag) {
            drawCentre(canvas);
        }
    }

    private void drawCentre(Canvas canvas) {
        float top = (getHeight() - getItemHeight()) / 2f;
        float bottom = top + getItemHeight();
        centrePaint.setStyle(Paint.Style.FILL);
        centrePaint.setColor(0x14000000);
        canvas.drawRect(0, top, getWidth(), bottom, centrePaint);
        centrePaint.setColor(0xffcccccc);
        centrePaint.setStrokeWidth(density);
        canvas.drawLine(0, top, getWidth(), top, centrePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, centrePaint);
    }
}
