/*
 * Playback actions the track player's listeners call; seekTo receives seek bar progress divided by
 * its max.
 */
package com.velralix.android.csw.ui.selfview;

public interface PlayerController {

    boolean canPlay();

    boolean canSkipNext();

    void togglePlay();

    void seekTo(float percent);
}
