/*
 * Edits one class period: its start and end times and the weekdays it repeats on. onCreate binds
 * the views and listeners, then loads the order, times and day flags from the "class" bundle of
 * the launching intent. Missing times become the current clock time, and a missing or wrongly
 * sized day array becomes seven false flags. Those first values are kept so that leaving by the
 * title-bar back item or the back key asks for confirmation only when something changed. Saving
 * needs the end after the start and at least one day ticked, then returns the values with result
 * code 100.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.dialog.TimePickerDialog;

import java.util.Calendar;

public class ClassPeriodSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Times are kept as the displayed strings; isTimeValid compares them as numbers after removing
     * the colon.
     */
    TextView startTimeView, endTimeView;
    /**
     * Index 0 is Sunday and 1 to 6 are Monday to Saturday, matching the dayBoxes order set in
     * bindViews.
     */
    boolean[] recycleDays;
    String startTime, endTime;
    int classOrder;

    /**
     * Snapshot taken once in initFromIntent; hasChanges compares the current state against these
     * three values.
     */
    private String initialRecycle;
    private String initialStartTime;
    private String initialEndTime;

    private LinearLayout backLayout;
    private TextView titleView;
    private LinearLayout saveLayout;
    private CheckBox mondayBox;
    private CheckBox tuesdayBox;
    private CheckBox wednesdayBox;
    private CheckBox thursdayBox;
    private CheckBox fridayBox;
    private CheckBox saturdayBox;
    private CheckBox sundayBox;
    private Button deleteButton;

    /**
     * Filled in bindViews with Sunday first, so each index lines up with recycleDays.
     */
    private CheckBox[] dayBoxes = new CheckBox[7];

    /**
     * Joins each flag's text with no separator, e.g. {true, false} gives "truefalse", so two
     * arrays encode the same only when they have the same flags in the same order.
     */
    private String encodeRecycle(boolean[] recycles) {
        int length = recycles.length;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append(recycles[i] + "");
        }
        return buffer.toString();
    }

    /**
     * The picker opens on the currently held value for the given side; the callback it gets is
     * told which side through the type string.
     */
    private void showTimePicker(final String type) {
        String selectedTime = "";
        if ("start".equals(type)) {
            selectedTime = startTime;
        } else if ("end".equals(type)) {
            selectedTime = endTime;
        }
        TimePickerDialog dialog = new TimePickerDialog(this, R.string.class_period_time_title,
                type, selectedTime);
        dialog.show();
        dialog.setListener(new ClassPeriodTimePickerCallback(this));
    }

    private void initFromIntent() {

        titleView.setText(getResources().getString(R.string.update_class_period));

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("class");
            if (bundle != null) {
                // Order is -1 when the bundle has none.
                classOrder = bundle.getInt("order", -1);
                startTime = bundle.getString("start_time");
                endTime = bundle.getString("end_time");
                recycleDays = bundle.getBooleanArray("recycle");
            }

            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            int curMin = calendar.get(Calendar.MINUTE);
            // Pads both parts to two digits, e.g. 9:05 becomes "09:05", so the default looks like
            // the times the picker works with.
            String curTime = (curHour < 10 ? "0" + curHour : curHour) + ":"
                    + (curMin < 10 ? "0" + curMin : curMin);

            if (startTime == null) {
                startTime = curTime;
            }
            if (endTime == null) {
                endTime = curTime;
            }

            // Forces exactly seven entries so applyRecycle and dayBoxes, which has seven slots,
            // stay in step.
            if (recycleDays == null || recycleDays.length != 7) {
                recycleDays = new boolean[7];
                for (int i = 0; i < 7; i++) {
                    recycleDays[i] = false;
                }
            }
        }

        // initial data
        initialStartTime = startTime;
        initialEndTime = endTime;
        // Encoded after the defaults are applied, so an untouched default array does not count as
        // a change.
        initialRecycle = encodeRecycle(recycleDays);

        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
        // bindListeners has already run, so any box whose checked state changes here also notifies
        // its ClassPeriodSettingCheckedListener.
        applyRecycle();

    }

    /**
     * Relies on recycleDays having the same length as dayBoxes, which the normalisation in
     * initFromIntent ensures.
     */
    private void applyRecycle() {
        for (int i = 0; i < recycleDays.length; i++) {
            dayBoxes[i].setChecked(recycleDays[i]);
        }
    }

    private void bindListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Each box gets its own listener instance bound to this activity.
        mondayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));
        tuesdayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));
        wednesdayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));
        thursdayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));
        fridayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));
        saturdayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));
        sundayBox.setOnCheckedChangeListener(new ClassPeriodSettingCheckedListener(this));

    }

    private void bindViews() {
        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(R.id.end_time_view);
        titleView = (TextView) findViewById(R.id.tv_blue_title_right);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        saveLayout = (LinearLayout) findViewById(R.id.right_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);

        mondayBox = (CheckBox) findViewById(R.id.monday_checkbox);
        tuesdayBox = (CheckBox) findViewById(R.id.tuesday_checkbox);
        wednesdayBox = (CheckBox) findViewById(R.id.wednesday_checkbox);
        thursdayBox = (CheckBox) findViewById(R.id.thursday_checkbox);
        fridayBox = (CheckBox) findViewById(R.id.friday_checkbox);
        saturdayBox = (CheckBox) findViewById(R.id.saturday_checkbox);
        sundayBox = (CheckBox) findViewById(R.id.sunday_checkbox);

        dayBoxes[1] = mondayBox;
        dayBoxes[2] = tuesdayBox;
        dayBoxes[3] = wednesdayBox;
        dayBoxes[4] = thursdayBox;
        dayBoxes[5] = fridayBox;
        dayBoxes[6] = saturdayBox;
        dayBoxes[0] = sundayBox;
    }

    private void showDeleteDialog() {
        // Deletion is only confirmed through this dialog; what happens on confirm is up to
        // ClassPeriodSettingSaveCallback.
        StatusDialog dialog = new StatusDialog(this, 3);
        dialog.show();
        dialog.setCallback(new ClassPeriodSettingSaveCallback(this));

    }

    // save config when set time and days are legal
    final void saveClassPeriod() {
        // The time check runs first, so with both problems only the invalid-time toast appears.
        if (!isTimeValid()) {
            TipUtil.showToast(this,
                    getResources().getString(R.string.invalid_time), 2);
        } else if (!hasRecycleDay()) {
            TipUtil.showToast(this,
                    getResources().getString(R.string.no_class_period_days), 2);
        } else {
            Intent intent = new Intent();
            intent.putExtra("order", classOrder);
            intent.putExtra("start_time", startTime);
            intent.putExtra("end_time", endTime);
            // The day array goes back under "class_recycle", not the "recycle" key it was read
            // from.
            intent.putExtra("class_recycle", recycleDays);
            // Result code 100 tells the caller that a saved period is in the extras.
            this.setResult(100, intent);
            finish();
        }
    }

    /**
     * Strips the colon and compares as integers, e.g. "08:30" gives 830 and "09:15" gives 915,
     * which is valid. Equal times are rejected, and a null or unparsable string falls into the
     * catch and counts as invalid.
     */
    private boolean isTimeValid() {
        boolean valid = false;
        try {
            String st = startTime.replace(":", "");
            String et = endTime.replace(":", "");
            int s = Integer.parseInt(st), e = Integer.parseInt(et);
            if (s < e) {
                valid = true;
            } else {
                valid = false;
            }
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    /**
     * Stops at the first ticked day; an all-false array yields false.
     */
    private boolean hasRecycleDay() {
        boolean no = false;
        for (boolean day : recycleDays) {
            if (day) {
                no = true;
                break;
            }
        }
        return no;
    }

    private void confirmExit() {
        // Without changes the screen closes at once. Otherwise a StatusDialog asks first, and
        // separate callbacks handle its answer and its finishing.
        if (hasChanges()) {
            StatusDialog confirm = new StatusDialog(this, 5);
            confirm.show();
            confirm.setCallback(new ClassPeriodSettingExitCallback(this));
            confirm.setListener(new ClassPeriodSettingFinishCallback(this));
        } else {
            finish();
        }
    }

    private boolean hasChanges() {
        String currentRecycle = encodeRecycle(recycleDays);
        // The start and end snapshots are used as the receivers of equals, so they must be set
        // before this runs.
        return !currentRecycle.equals(initialRecycle)
                || !initialStartTime.equals(startTime)
                || !initialEndTime.equals(endTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                confirmExit();
                break;
            case R.id.start_time_view:
                showTimePicker("start");
                break;
            case R.id.end_time_view:
                showTimePicker("end");
                break;
            case R.id.delete_btn:
                showDeleteDialog();
                break;
            case R.id.right_btn:
                saveClassPeriod();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_period_setting);

        bindViews();
        bindListeners();
        // Runs after bindViews, because it writes into the time views and checkboxes.
        initFromIntent();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it goes through the same change check as the title-bar back
        // item.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
