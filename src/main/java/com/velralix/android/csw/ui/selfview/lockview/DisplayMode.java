package com.velralix.android.csw.ui.selfview.lockview;

/**
 * How LockPatternView colours the drawn pattern.
 */
public enum DisplayMode {
    /** Being drawn, or accepted. */
    Correct,
    /** Rejected: drawn in red until cleared. */
    Wrong
}
