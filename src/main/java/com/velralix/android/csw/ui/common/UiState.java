package com.velralix.android.csw.ui.common;

/**
 * UI state shared between screens.
 */
public class UiState {
	// Copied from BusinessManager.isVerified() when login ends on the pattern-error path.
	public static boolean verified = false;
}
