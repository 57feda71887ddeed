package com.velralix.android.csw.ui.selfview.swipelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One list row: the adapter's view on top and its swipe menu hidden at the right edge. The offset
 * is how far the row is pushed left (0 = closed, getMenuWidth() = fully open).
 */
class SwipeMenuLayout extends FrameLayout {

    final SwipeMenu menu;
    int position;
    private View contentView;
    private LinearLayout menuView;
    private int menuWidth;
    private int offset;
    private ValueAnimator animator;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Context context = menu.getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                itemView.addView(title);
            }
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        setContentView(contentView);
        setOffset(0);
    }

    View getContentView() {
        return contentView;
    }

    /** Puts the adapter's (possibly new) view in front of the menu. */
    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setTranslationX(-offset);
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset > 0;
    }

    void setOffset(int value) {
        offset = Math.max(0, Math.min(menuWidth, value));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(menuWidth - offset);
        menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    void open() {
        smoothTo(menuWidth);
    }

    void close() {
        smoothTo(0);
    }

    void closeNow() {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
    }

    /** Opens when pushed past half the menu, closes otherwise. */
    void settle() {
        if (offset > menuWidth / 2) {
            open();
        } else {
            close();
        }
    }

    private void smoothTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
