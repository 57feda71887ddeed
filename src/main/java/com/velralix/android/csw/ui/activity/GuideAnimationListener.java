/*
 * Chains two animations on the guide screen's splash image. When the watched animation ends, the
 * image starts the activity's slide animation; start and repeat events are ignored.
 */
package com.velralix.android.csw.ui.activity;

import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {
    final GuideActivity activity;

    GuideAnimationListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.splashImage.startAnimation(activity.slideAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
