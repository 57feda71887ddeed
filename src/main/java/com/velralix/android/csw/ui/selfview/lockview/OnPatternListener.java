package com.velralix.android.csw.ui.selfview.lockview;

import java.util.List;

/**
 * Events of LockPatternView while the user draws.
 */
public interface OnPatternListener {

    /** The first dot of a new pattern was reached. */
    void onPatternStart();

    /** The previous pattern was wiped by a new touch. */
    void onPatternCleared();

    /** Another dot was added; cells holds all dots so far. */
    void onPatternProgress(List<Cell> cells);

    /** The finger was lifted; cells holds the whole pattern (at least one dot). */
    void onPatternComplete(List<Cell> cells);
}
