/*
 * Clears the pattern view on a PatternLoginListener's activity; the listener posts it 500 ms after
 * a wrong attempt, so the wrong state stays visible until then.
 */
package com.velralix.android.csw.ui.activity;

class ResetPatternRunnable
        implements Runnable {
    final PatternLoginListener listener;

    ResetPatternRunnable(PatternLoginListener patternloginlistener) {
        super();
        listener = patternloginlistener;
    }

    @Override
    public void run() {
        listener.activity.patternView.clearPattern();
    }
}
