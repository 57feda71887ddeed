/*
 * Clears the pattern view on a PatternSetListener's activity when run; the listener posts it 500
 * ms after a wrong drawing, so the wrong state stays visible for that time.
 */
package com.velralix.android.csw.ui.activity;

class ClearPatternRunnable
        implements Runnable {
    final PatternSetListener listener;

    ClearPatternRunnable(PatternSetListener patternsetlistener) {
        super();
        listener = patternsetlistener;
    }

    @Override
    public void run() {
        listener.activity.patternView.clearPattern();
    }
}
