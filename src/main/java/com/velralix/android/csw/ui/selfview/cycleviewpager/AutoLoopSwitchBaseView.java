package com.velralix.android.csw.ui.selfview.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A ViewPager that switches pages by itself every getDurtion() ms and loops round (the adapter
 * pads the pages, see AutoLoopSwitchBaseAdapter), with a page indicator along the bottom.
 * AutoLoopHandler does the switching: 1 next page, 2 pause, 3 resume.
 */
public abstract class AutoLoopSwitchBaseView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    AutoLoopSwitchBaseAdapter adapter;
    AutoLoopHandler handler;
    int currentItem;
    boolean destroyed;
    private IndicatorView indicatorView;
    private View failtView;

    public AutoLoopSwitchBaseView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoopSwitchBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        indicatorView.normalColor = 0x80ffffff;
        indicatorView.selectedColor = 0xffffffff;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (20 * context.getResources().getDisplayMetrics().density));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorView, lp);
        handler = new AutoLoopHandler(this);
    }

    /** Milliseconds between two automatic switches. */
    protected abstract long getDurtion();

    /** Shown instead of the pager while the adapter has no items; may be null. */
    protected abstract View getFailtView();

    /** A page came to the middle: its item index and item. */
    protected abstract void onSwitchItem(int position, Object mdl);

    public void setAdapter(AutoLoopSwitchBaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new PagerDataObserver(this));
        viewPager.setAdapter(adapter);
        onDataSetChanged();
    }

    /** Starts again at the first item after the adapter's items changed. */
    void onDataSetChanged() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getRealCount();
        if (failtView == null) {
            failtView = getFailtView();
            if (failtView != null) {
                addView(failtView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        if (failtView != null) {
            failtView.setVisibility(count == 0 ? VISIBLE : GONE);
        }
        // With several items page 1 is the first item (page 0 is the padding copy of the last).
        currentItem = count > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentItem, false);
        indicatorView.updateIndicator(0, count);
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        int count = adapter.getRealCount();
        if (count == 0) {
            return;
        }
        int item = adapter.toRealPosition(position) % count;
        indicatorView.updateIndicator(item, count);
        onSwitchItem(item, adapter.getItem(item));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            handler.sendEmptyMessage(2);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // On a padding page at either end, jump without animation to the same item inside.
            int last = adapter.getCount() - 1;
            if (adapter.getRealCount() > 1 && (currentItem == 0 || currentItem == last)) {
                currentItem = currentItem == 0 ? last - 1 : 1;
                viewPager.setCurrentItem(currentItem, false);
            }
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        destroyed = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
