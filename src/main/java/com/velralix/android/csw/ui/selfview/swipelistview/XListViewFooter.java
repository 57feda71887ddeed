/*
 * A row shown under the list's last item whose content view is stretched by its bottom margin
 * during a pull and folded to zero height while load-more is off; setState switches it between a
 * hint text and a progress bar.
 */
package com.velralix.android.csw.ui.selfview.swipelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralix.android.csw.R;

/**
 * The load-more footer: pulled up by its bottom margin, or tapped.
 */
class XListViewFooter extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private View content;
    private ProgressBar progressBar;
    private TextView hintView;

    XListViewFooter(Context context) {
        super(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    void setState(int state) {
        // Only LOADING shows the progress bar; NORMAL and READY show the hint, and READY uses its
        // own text.
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        hintView.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
        hintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    void setBottomMargin(int height) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Negative margins become 0, so pushing the footer back down stops at its rest height.
        lp.bottomMargin = Math.max(0, height);
        content.setLayoutParams(lp);
    }

    int getBottomMargin() {
        // Read from the layout params, so a value that was just set is seen before the next
        // layout.
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /** Folds the footer to nothing while load-more is off. */
    void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Only the content's height changes; a bottom margin that is still set keeps its space.
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
