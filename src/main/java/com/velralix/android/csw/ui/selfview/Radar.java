/*
 * Frame layout that inflates a scan icon and spins it around its centre once every two seconds,
 * with no easing and no end. The spin starts whenever the view is attached to a window and stops
 * when it is detached; start and stop do the same on demand.
 */
package com.velralix.android.csw.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.velralix.android.csw.R;

public class Radar extends FrameLayout {
    private ImageView icon;
    private RotateAnimation rotateAnimation;
    private boolean running = true;

    public Radar(Context context) {
        super(context);
        init(context);
    }

    public Radar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Radar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void start() {
        icon.startAnimation(rotateAnimation);
        this.running = true;
    }

    /**
     * Must run before start, stop or attachment, since those use icon and rotateAnimation; both
     * constructor paths call it.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_radar, this);
        icon = (ImageView) this.findViewById(R.id.im_scan);

        // The pivot sits at half the icon's own width and height, so it turns in place.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        rotateAnimation.setRepeatCount(Animation.INFINITE);

    }

    public void stop() {
        icon.clearAnimation();
        this.running = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        icon.startAnimation(rotateAnimation);
        this.running = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        icon.clearAnimation();
        this.running = false;
    }
}
