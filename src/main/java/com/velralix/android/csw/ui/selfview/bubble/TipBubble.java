package com.velralix.android.csw.ui.selfview.bubble;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line tip shown as a coloured bar at the top of a container (the activity's content when
 * none is given) for a few seconds.
 */
public class TipBubble {

    private static final long DURATION = 3000;
    private static final List<TipBubble> showing = new ArrayList<TipBubble>();

    private final Activity activity;
    private final String text;
    private final Bubble bubble;
    private final ViewGroup container;
    private TextView view;

    private TipBubble(Activity activity, String text, Bubble bubble, ViewGroup container) {
        this.activity = activity;
        this.text = text;
        this.bubble = bubble;
        this.container = container;
    }

    public static TipBubble make(Activity activity, String text, Bubble bubble, ViewGroup container) {
        return new TipBubble(activity, text, bubble, container);
    }

    public void show() {
        ViewGroup parent = container != null ? container
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xffffffff);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setBackgroundColor(bubble.backgroundColor);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bubble.height);
        if (parent instanceof LinearLayout) {
            // First in a linear container: it pushes the rest down while shown.
            parent.addView(view, 0, lp);
        } else {
            // Last in a frame (the activity content) or relative container: over the top edge.
            parent.addView(view, lp);
        }
        showing.add(this);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DURATION);
    }

    private void dismiss() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        showing.remove(this);
    }

    /** Removes every tip on screen. */
    public static void cancelAll() {
        for (TipBubble bubble : new ArrayList<TipBubble>(showing)) {
            bubble.dismiss();
        }
    }

    /** Removes the tips shown in one activity (when it leaves the screen). */
    public static void dismissAll(Activity activity) {
        for (TipBubble bubble : new ArrayList<TipBubble>(showing)) {
            if (bubble.activity == activity) {
                bubble.dismiss();
            }
        }
    }
}
