/*
 * Callback for TimePickerDialog's confirmed hour, minute and mode string.
 */
package com.velralix.android.csw.ui.dialog;

public interface TimeSetListener {

	void onTimeSet(Boolean choice, int hour, int minute, String mode);

}
