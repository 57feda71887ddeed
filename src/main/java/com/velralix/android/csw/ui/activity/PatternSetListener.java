/*
 * Drives setting a lock pattern on PatternSetActivity in two phases. While hasPattern is true, the
 * existing pattern, checked against the one saved for the user's phone, must be matched twice; a
 * mismatch does not reset that count. The second match sets hasPattern false. In the setup phase a
 * new pattern is drawn twice, and if the two drawings give equal strings it is saved and the
 * activity finishes. Drawings of three or fewer cells are rejected in both phases, and both
 * counters keep their values between callbacks.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Handler;
import android.os.SystemClock;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.ui.selfview.lockview.Cell;
import com.velralix.android.csw.ui.selfview.lockview.DisplayMode;
import com.velralix.android.csw.ui.selfview.lockview.LockView;
import com.velralix.android.csw.ui.selfview.lockview.OnPatternListener;

import java.util.List;

class PatternSetListener
        implements OnPatternListener {
    final PatternSetActivity activity;
    private int verifyCount;
    private int setupCount;

    PatternSetListener(PatternSetActivity patternsetactivity) {
        super();
        activity = patternsetactivity;
        verifyCount = 0;
        setupCount = 0;
    }

    @Override
    public void onPatternStart() {
        // Each new drawing resets the title to drawHintString, replacing any error or confirmation
        // text.
        activity.titleText.setText(activity.drawHintString);
    }

    @Override
    public void onPatternComplete(List<Cell> cells) {
        if (activity.hasPattern) {
            // A drawing of three or fewer cells shows the error text and is cleared after a 500 ms
            // sleep, which blocks the calling thread.
            if (cells.size() <= 3) {
                activity.titleText.setText(activity.errorString);
                SystemClock.sleep(500L);
                activity.patternView.clearPattern();
            } else {
                int ret = activity.patternHelper.checkPattern(BusinessManager.getUserPhone(), cells);
                if (ret == 1) {
                    verifyCount++;
                    // The first match asks for confirmation. The second resets verifyCount and
                    // sets hasPattern false, so the next drawing goes to the setup branch. The
                    // else branch resets a count that has gone past 2.
                    if (verifyCount == 1) {
                        activity.titleText.setText(activity.confirmHintString);
                    } else if (verifyCount == 2) {
                        verifyCount = 0;
                        activity.titleText.setText(activity.confirmTitleString);
                        SystemClock.sleep(500L);
                        activity.patternView.clearPattern();
                        activity.hasPattern = false;
                    } else {
                        verifyCount = 0;
                    }
                } else if (ret == 0) {
                    // A mismatch shows the wrong mode, and ClearPatternRunnable clears it after
                    // 500 ms; verifyCount keeps its value.
                    activity.patternView.setDisplayMode(DisplayMode.Wrong);
                    activity.titleText.setText(activity.wrongPatternString);
                    (new Handler()).postDelayed(new ClearPatternRunnable(this), 500L);
                }
            }
        } else if (cells.size() <= 3) {
            activity.titleText.setText(activity.errorString);
            SystemClock.sleep(500L);
            activity.patternView.clearPattern();
        } else {
            // On count 1 the drawing is stored as a string in firstPattern; on count 2 the new
            // drawing is compared with it. Equal strings save the cells for the user's phone with
            // "true" and finish. Unequal strings reset the count to 0, so the user starts over
            // with a new first drawing.
            setupCount++;
            if (setupCount == 1) {
                activity.firstPattern = LockView.patternToString(cells);
                SystemClock.sleep(500L);
                activity.patternView.clearPattern();
                activity.titleText.setText(activity.confirmHintString);
            } else if (setupCount == 2) {
                String secondPattern = LockView.patternToString(cells);
                if (activity.firstPattern.equals(secondPattern)) {
                    setupCount = 0;
                    activity.hasPattern = true;
                    activity.patternHelper.savePattern(BusinessManager.getUserPhone(), cells, "true");
                    activity.titleText.setText(activity.confirmTitleString);
                    activity.finish();
                } else {
                    setupCount = 0;
                    activity.patternView.setDisplayMode(DisplayMode.Wrong);
                    activity.titleText.setText(activity.wrongPatternString);
                    (new Handler()).postDelayed(new ClearPatternRunnable(this), 500L);
                }
            } else {
                setupCount = 0;
                activity.titleText.setText("######## else temp = 0 #######");
            }
        }
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternProgress(List<Cell> cells) {
    }
}
