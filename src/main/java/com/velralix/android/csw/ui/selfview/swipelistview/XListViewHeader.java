/*
 * A list header whose visible height is the height of an inner container, which starts at 0 and is
 * set by the list during a pull and its spring-back. Gravity BOTTOM keeps the container against
 * the header's bottom edge as it grows. setState swaps the arrow for a progress bar while
 * refreshing, turns the arrow over when ready, and picks the matching hint text.
 */
package com.velralix.android.csw.ui.selfview.swipelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralix.android.csw.R;

/**
 * The pull-to-refresh header: its visible height grows as the list is pulled down.
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private LinearLayout container;
    private View content;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;
    private TextView timeView;
    private int state = STATE_NORMAL;

    XListViewHeader(Context context) {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Height 0: the header starts fully collapsed.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        content = container.findViewById(R.id.xlistview_header_content);
        arrowView = (ImageView) container.findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
        hintView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        timeView = (TextView) container.findViewById(R.id.xlistview_header_time);
    }

    /** The height at which a release starts a refresh. */
    int getContentHeight() {
        return content.getLayoutParams().height;
    }

    void setContentVisible(boolean visible) {
        content.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    void setState(int newState) {
        // Repeating the same state, as each drag move does, changes nothing.
        if (newState == state) {
            return;
        }
        arrowView.setVisibility(newState == STATE_REFRESHING ? INVISIBLE : VISIBLE);
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : INVISIBLE);
        // The arrow turns over only in READY, and it is hidden while refreshing.
        arrowView.setRotation(newState == STATE_READY ? 180 : 0);
        if (newState == STATE_READY) {
            hintView.setText(R.string.xlistview_header_hint_ready);
        } else if (newState == STATE_REFRESHING) {
            hintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
        state = newState;
    }

    void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Clamped at 0, so a push upward closes the header and goes no further.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Read from the layout params, so the list sees a height it has just set before the next
        // layout.
        return container.getLayoutParams().height;
    }

    void setTime(String time) {
        timeView.setText(time);
    }
}
