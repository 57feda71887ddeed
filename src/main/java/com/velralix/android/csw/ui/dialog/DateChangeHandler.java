/*
 * Writes the picked date into DatePickerDialog.selectedDate as year-month-day; DatePicker months
 * start at 0, hence the +1, and the parts are not zero-padded.
 */
package com.velralix.android.csw.ui.dialog;

import android.widget.DatePicker;

class DateChangeHandler implements DatePicker.OnDateChangedListener {
    final DatePickerDialog owner;

    DateChangeHandler(DatePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        owner.selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    }
}
