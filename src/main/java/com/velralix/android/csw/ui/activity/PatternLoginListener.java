/*
 * Checks patterns drawn on PatternLoginActivity's unlock screen against the one saved for the
 * current user id. A match marks the app unlocked and leaves the screen. A mismatch adds to the
 * error count, shows the attempts left, shows the wrong state and clears it after 500 ms. The
 * fifth mismatch resets the stored lock and opens a prompt that cannot be cancelled, whose
 * PatternLogoutCallback leads to login. errorCount is held by this listener and is set to 0 only
 * in its constructor.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.dialog.PromptDialog;
import com.velralix.android.csw.ui.selfview.lockview.Cell;
import com.velralix.android.csw.ui.selfview.lockview.DisplayMode;
import com.velralix.android.csw.ui.selfview.lockview.LockView;
import com.velralix.android.csw.ui.selfview.lockview.OnPatternListener;

import java.util.List;

class PatternLoginListener
        implements OnPatternListener {
    final PatternLoginActivity activity;
    private int errorCount;

    PatternLoginListener(PatternLoginActivity patternloginactivity) {
        super();
        activity = patternloginactivity;
        errorCount = 0;
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternComplete(List<Cell> cells) {
        if (activity.hasPattern) {
            // A result of 1 unlocks and 0 counts as a wrong attempt; any other value only clears
            // the drawing and adds no error.
            int result = activity.patternHelper.checkPattern(CswDataFacade.getUserId(), cells);
            if (result == 1) {
                // patternUnlocked is a static flag on CswApp. It is set here on a match and also
                // when no pattern exists.
                CswApp.patternUnlocked = true;
                // fromSplash wins over fromNotification. With neither set, the activity just
                // finishes.
                if (activity.fromSplash) {
                    Intent home = new Intent();
                    home.setClass(activity, HomeActivity.class);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(home);
                } else if (activity.fromNotification) {
                    Intent push = new Intent();
                    push.setClass(activity, NotificationActivity.class);
                    push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(push);
                }
                activity.finish();
            } else if (result == 0) {
                errorCount++;
                // Attempts left: after the second mismatch tempCount is 5 - 2 = 3, shown as
                // titleString + 3 + wrongString. On the fifth it is 0, so the title is not
                // changed.
                int tempCount = 5 - errorCount;
                if (tempCount > 0) {
                    activity.hintText.setVisibility(View.VISIBLE);
                    activity.titleText.setText((new StringBuilder(String.valueOf(activity.titleString))).append(tempCount).append(activity.wrongString).toString());
                }
                // The wrong mode stays on screen until ResetPatternRunnable clears the view 500 ms
                // later.
                activity.patternView.setDisplayMode(DisplayMode.Wrong);
                (new Handler()).postDelayed(new ResetPatternRunnable(this), 500L);
                // After five wrong attempts the saved pattern is dropped and the user must log in again
                if (errorCount == 5) {
                    // The stored state is reset in three places: the pattern-clear flag, the
                    // credentials saved with an empty second value, and the LockView lock keyed by
                    // the user's phone.
                    CswDataFacade.setPatternClear(true);
                    CswDataFacade.saveCredentials(CswDataFacade.getUserId(), "");
                    LockView lockView = new LockView(activity.context);
                    lockView.clearLock(BusinessManager.getUserPhone());
                    PromptDialog dialog = new PromptDialog(activity, R.string.pattern_wrong_five_times);
                    // The prompt cannot be cancelled, so PatternLogoutCallback handles the way
                    // out. If another pattern is completed, errorCount reaches 6, which shows
                    // neither the hint nor a second dialog.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.setCallback(new PatternLogoutCallback(this));
                }
            } else {
                activity.patternView.clearPattern();
            }
        } else {
            // With no saved pattern the retry text is only logged and the app is marked unlocked;
            // the activity is not finished here.
            LogUtils.error("PatternLoginActivity", activity.retryString);
            CswApp.patternUnlocked = true;
        }
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternProgress(List<Cell> cells) {
    }
}
