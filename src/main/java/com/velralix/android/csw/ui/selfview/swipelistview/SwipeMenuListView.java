/*
 * Turns touch gestures on a ListView into three actions: sideways swipes that reveal a row's menu,
 * downward pulls at the top that stretch the header and start a refresh, and upward pulls at the
 * bottom that stretch the footer and start a load. onInterceptTouchEvent and onTouchEvent share
 * touchState, which onDown and startsSwipe settle early in each gesture, so a gesture either
 * swipes, is blocked, or scrolls and pulls. On release the header or footer springs back through
 * the Scroller, which computeScroll steps frame by frame. pullRefreshing and pullLoading stay set
 * until the caller's stopRefresh or stopLoadMore, and they stop a new refresh or load from
 * starting meanwhile.
 */
package com.velralix.android.csw.ui.selfview.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a swipe menu behind each row (swipe a row left to show it) and a pull-to-refresh
 * header and load-more footer. The header is always the list's first header row, so item click
 * positions are one more than the adapter position; menu clicks get the adapter position.
 */
public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Per-gesture touch modes: SWIPE drags a row's menu, BLOCK swallows a gesture that only closed
     * an open menu, and SCROLL marks a vertical move so that the gesture can no longer become a
     * swipe.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_BLOCK = 2;
    private static final int TOUCH_SCROLL = 3;
    /**
     * Tells computeScroll which view the running Scroller animation drives.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    // A pull moves the header or footer by this fraction of the finger's way.
    private static final float OFFSET_RATIO = 1.8f;

    SwipeMenuCreator menuCreator;
    private SwipeItemActionListener menuItemClickListener;
    private XListViewListener listViewListener;

    private XListViewHeader header;
    private XListViewFooter footer;
    /**
     * Header height past which a release starts a refresh, and the height the header rests at
     * while refreshing.
     */
    private int headerContentHeight;
    private int pullLoadDelta;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean enableUpdateHeader = true;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private boolean footerAdded;

    private Scroller scroller;
    private int scrollBack;
    /**
     * Raw Y of the previous pull event; -1 means there is none yet, so onTouchEvent takes the next
     * event's Y as its start.
     */
    private float lastY = -1;
    private float downX;
    private float downY;
    private int touchSlop;
    private int touchState = TOUCH_NONE;
    /**
     * Menu offset of touchView when the swipe began; the drag adds to it.
     */
    private int swipeStartOffset;
    /**
     * Row under the current gesture's down point, or null; openView is the row whose menu was last
     * left open.
     */
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list registers itself as its own scroll listener, so that scroll states reach the
        // XListViewListener.
        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullLoadDelta = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new XListViewHeader(context);
        headerContentHeight = header.getContentHeight();
        // The header is added here, before any adapter is set, so it is always list position 0.
        addHeaderView(header);
        footer = new XListViewFooter(context);
        // A tap on the footer also loads; startLoadMore ignores the tap while load-more is off or
        // a load is running.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer stays folded until setPullLoadEnable(true).
        footer.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so that it is always the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        // The caller's adapter is wrapped in SwipeMenuAdapter together with this list; null is
        // passed on unwrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeItemActionListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        header.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Enabling clears pullLoading, so a load that is still running is no longer tracked
            // and the footer can start another.
            pullLoading = false;
            footer.show();
            footer.setState(XListViewFooter.STATE_NORMAL);
        } else {
            footer.hide();
        }
    }

    /** false: pulling down at the top no longer stretches the header at all. */
    public void setEnableUpdateHeader(boolean enable) {
        enableUpdateHeader = enable;
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            // Cleared first so that resetHeaderHeight animates the header all the way to 0 instead
            // of to the content height.
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /** Shows the current time as the last refresh time in the header. */
    public void updateRefreshTime() {
        header.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (menuItemClickListener != null) {
            // The listener gets the row's position and menu; then the row is closed and no menu
            // counts as open.
            menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        row.close();
        openView = null;
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // setVisibleHeight clamps heights below 0, so pushing back up stops at a closed header.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        // While refreshing, the header keeps its REFRESHING state; otherwise it shows READY once
        // it is taller than the content height.
        if (enablePullRefresh && !pullRefreshing) {
            header.setState(header.getVisibleHeight() > headerContentHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at its top so that the growing header stays in view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        // Nothing to do when the header is closed, or when it is refreshing and not taller than
        // the content height.
        if (height == 0 || (pullRefreshing && height <= headerContentHeight)) {
            return;
        }
        // While refreshing the header stays open at its content height.
        int finalHeight = pullRefreshing ? headerContentHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        // E.g. refreshing at height 300 with a content height of 120: the Scroller runs from 300
        // with dy -180 to 120 over 400 ms.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer grows through its bottom margin; delta is positive when the finger moves up.
        int height = footer.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footer.setState(height > pullLoadDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Always springs back to a margin of 0 over 400 ms.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        // pointToPosition counts the header row, while getChildAt needs an index among the visible
        // children, hence the subtraction; header and footer rows are not SwipeMenuLayout and give
        // null.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View view = getChildAt(position - getFirstVisiblePosition());
        return view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = ev.getRawY();
        touchState = TOUCH_NONE;
        touchView = rowAt(downX, downY);
        if (openView != null && openView.isOpen()) {
            // A touch outside the open menu only closes it.
            boolean onMenu = touchView == openView && downX >= openView.getWidth() - openView.getOffset();
            if (!onMenu) {
                openView.close();
                openView = null;
                // Blocks the rest of the gesture so that closing the menu does not also click or
                // scroll.
                touchState = TOUCH_BLOCK;
            }
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A swipe needs a row with a menu and a move past the touch slop that is more sideways
        // than vertical; only an undecided gesture can become one.
        if (touchState == TOUCH_NONE && touchView != null && touchView.getMenuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            touchState = TOUCH_SWIPE;
            swipeStartOffset = touchView.getOffset();
            // downX restarts here so that the drag is measured from this point and the row does
            // not jump by the slop.
            downX = ev.getX();
            return true;
        }
        if (touchState == TOUCH_NONE && Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            // A vertical move first: this gesture scrolls or pulls, it never swipes.
            touchState = TOUCH_SCROLL;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (touchState == TOUCH_BLOCK) {
                    // Taking the DOWN from the children sends this whole gesture to the list's own
                    // onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_SWIPE || startsSwipe(ev)) {
                    // Once a swipe starts, the child row receives a cancel and later events go to
                    // this list's onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has already taken this DOWN.
                if (touchState == TOUCH_BLOCK) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_BLOCK) {
                    return true;
                }
                if (touchState == TOUCH_SWIPE || startsSwipe(ev)) {
                    // The list itself forgets the gesture so that no click or scroll follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // A finger left of the swipe start raises the offset: a move of 40px left from
                    // offset 0 gives 40.
                    touchView.setOffset(swipeStartOffset - (int) (ev.getX() - downX));
                    return true;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling down at the top stretches the header, and once it shows, moves either
                // way resize it; a 90px move changes it by 90 / 1.8 = 50px.
                if (getFirstVisiblePosition() == 0 && enableUpdateHeader
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // At the last row the footer stretches in the same way, on upward moves or
                    // while its margin shows.
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                // The list still gets the move after the header or footer update.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (touchState == TOUCH_BLOCK) {
                    touchState = TOUCH_NONE;
                    return true;
                }
                if (touchState == TOUCH_SWIPE) {
                    touchState = TOUCH_NONE;
                    touchView.settle();
                    // The menu counts as open if, read right after settle(), more than half of it
                    // shows.
                    openView = touchView.getOffset() > touchView.getMenuWidth() / 2 ? touchView : null;
                    return true;
                }
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header taller than its content height starts a refresh;
                    // either way the header then springs back.
                    if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // A footer margin beyond pullLoadDelta starts a load.
                    if (enablePullLoad && footer.getBottomMargin() > pullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                // Each frame sets the animated height or margin, and postInvalidate asks for the
                // next frame until the Scroller finishes.
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            if (listViewListener != null) {
                // The listener hears this on every animation frame.
                listViewListener.onScrollStateChanged();
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listViewListener != null) {
            // The list's scroll state is passed on through onScroll.
            listViewListener.onScroll(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
