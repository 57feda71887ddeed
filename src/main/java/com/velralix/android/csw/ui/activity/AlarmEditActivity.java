/*
 * Edits one alarm passed in as the "alarm" bundle extra and returns the edited values to the
 * caller as a result intent. onCreate runs loadAlarm, initViews, bindListeners and showAlarm in
 * that order: the bundle fills the fields, the views are found, listeners are attached, and then
 * the views are filled from the fields. The hour, minute, recycleDays, soundType and name fields
 * are the state that listeners and saveAlarm share. Snapshots taken at load time let isModified
 * decide whether leaving needs a confirm dialog.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.selfview.wheelview.NumericWheelAdapter;
import com.velralix.android.csw.ui.selfview.wheelview.WheelView;

public class AlarmEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to StatusDialog as its mode by confirmExit.
     */
    private static final int CANCEL = 5;
    /**
     * Filled by initViews and indexed like recycleDays, so recycleDays[i] drives dayBoxes[i] in
     * showRecycleDays.
     */
    private CheckBox[] dayBoxes = new CheckBox[7];
    private TextView titleView;
    String pageTitle;
    private LinearLayout saveLayout;
    Context context;
    private Bundle alarmBundle;
    /**
     * Holds one flag per box and has exactly seven entries after loadAlarm. saveAlarm sends it
     * back, and isModified compares it in string form.
     */
    boolean[] recycleDays;
    private int order;
    private String time;
    /**
     * Kept as strings so that saveAlarm and isModified can rebuild the time as hour + ":" +
     * minute.
     */
    String hour;
    String minute;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private LinearLayout backLayout;
    private CheckBox dayBox1;
    private CheckBox dayBox2;
    private CheckBox dayBox3;
    private CheckBox dayBox4;
    private CheckBox dayBox5;
    private CheckBox dayBox6;
    private CheckBox dayBox0;
    short soundType;
    private RadioGroup typeGroup;
    private RadioButton typeOneRadio;
    private RadioButton typeTwoRadio;
    private RadioButton typeThreeRadio;
    private boolean alarmSwitch;
    /**
     * The name as loaded, which isModified compares with the trimmed edit text.
     */
    private String originalName;
    private String alarmName;
    EditText alarmNameEdit;
    TextWatcher nameWatcher = new AlarmTextWatcher(this);
    /**
     * recycleDays at load time, in booleansToString form.
     */
    private String originalRecycle;
    TextView nameView;

    /**
     * Joins each flag's text, so {true, false} gives "truefalse". The result is only compared for
     * equality, and two arrays of the same length give equal strings only when every flag matches.
     */
    private String booleansToString(boolean[] booleans) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < booleans.length; i++) {
            sb.append("" + booleans[i]);
        }
        return sb.toString();
    }

    private void loadAlarm() {
        // The launching intent must carry an "alarm" bundle, because every read below goes through
        // alarmBundle.
        alarmBundle = getIntent().getBundleExtra("alarm");
        order = alarmBundle.getInt("order");
        time = alarmBundle.getString("time");
        alarmName = alarmBundle.getString("alarmName");
        originalName = alarmName;
        recycleDays = alarmBundle.getBooleanArray("recycle");
        // A missing or wrongly sized array becomes seven false flags, so later loops over dayBoxes
        // stay within the seven boxes.
        if (recycleDays == null || recycleDays.length != 7)
            recycleDays = new boolean[]{false, false, false, false, false, false, false};
        // This snapshot is taken before bindListeners runs and is the baseline isModified compares
        // against.
        originalRecycle = booleansToString(recycleDays);
        soundType = alarmBundle.getShort("soundtype");
        alarmSwitch = alarmBundle.getBoolean("switch");
    }

    private void initViews() {
        hourWheel = (WheelView) findViewById(R.id.alarm_edit_hour);
        minuteWheel = (WheelView) findViewById(R.id.alarm_edit_minute);
        dayBox1 = (CheckBox) findViewById(R.id.alarm_edit_day1);
        dayBox2 = (CheckBox) findViewById(R.id.alarm_edit_day2);
        dayBox3 = (CheckBox) findViewById(R.id.alarm_edit_day3);
        dayBox4 = (CheckBox) findViewById(R.id.alarm_edit_day4);
        dayBox5 = (CheckBox) findViewById(R.id.alarm_edit_day5);
        dayBox6 = (CheckBox) findViewById(R.id.alarm_edit_day6);
        dayBox0 = (CheckBox) findViewById(R.id.alarm_edit_day0);
        // index 0 is Sunday, 1..6 are Monday..Saturday
        dayBoxes[1] = dayBox1;
        dayBoxes[2] = dayBox2;
        dayBoxes[3] = dayBox3;
        dayBoxes[4] = dayBox4;
        dayBoxes[5] = dayBox5;
        dayBoxes[6] = dayBox6;
        dayBoxes[0] = dayBox0;
        typeGroup = (RadioGroup) findViewById(R.id.alarm_edit_typeGroup);
        typeOneRadio = (RadioButton) findViewById(R.id.alarm_edit_type_one);
        typeTwoRadio = (RadioButton) findViewById(R.id.alarm_edit_type_two);
        typeThreeRadio = (RadioButton) findViewById(R.id.alarm_edit_type_three);
        backLayout = (LinearLayout) findViewById(R.id.top_view_back);
        alarmNameEdit = (EditText) findViewById(R.id.alarm_edit_name_edit);
        saveLayout = (LinearLayout) findViewById(R.id.top_view_save);
        titleView = (TextView) findViewById(R.id.top_view_text);
        nameView = (TextView) findViewById(R.id.alarm_edit_name_txt);

    }

    /**
     * The listeners are attached before showAlarm applies the loaded values. The
     * initial setChecked and setText calls therefore reach them as well.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        dayBox1.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        dayBox2.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        dayBox3.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        dayBox4.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        dayBox5.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        dayBox6.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        dayBox0.setOnCheckedChangeListener(new AlarmDayCheckListener(this));
        typeGroup.setOnCheckedChangeListener(new AlarmRepeatListener(this));
        alarmNameEdit.addTextChangedListener(nameWatcher);
    }

    /**
     * Fills the views found in initViews, so it has to run after them.
     */
    private void showAlarm() {
        pageTitle = context.getResources().getString(R.string.alarmedit_title);
        titleView.setText(getResources().getString(R.string.category_alerm));
        setupWheels();
        showRecycleDays();
        showSoundType();
        showAlarmName();
    }

    private void showAlarmName() {
        // A blank name leaves the edit empty. Otherwise the cursor is placed at the end of the
        // text.
        if (!StringUtils.isBlank(alarmName)) {
            alarmNameEdit.setText(alarmName);
            alarmNameEdit.setSelection(alarmName.length());
        }
    }

    private void showSoundType() {
        // Only 1, 2 and 3 check a radio button. Any other value leaves the group unchecked and
        // soundType as loaded.
        if (soundType == (short) 1) {
            soundType = (short) 1;
            typeOneRadio.setChecked(true);
        } else if (soundType == (short) 2) {
            soundType = (short) 2;
            typeTwoRadio.setChecked(true);
        } else if (soundType == (short) 3) {
            soundType = (short) 3;
            typeThreeRadio.setChecked(true);
        }
    }

    private void showRecycleDays() {
        // Only true flags are applied; boxes for false flags are left untouched.
        for (int i = 0; i < recycleDays.length; i++) {
            if (recycleDays[i])
                dayBoxes[i].setChecked(true);
        }
    }

    private void setupWheels() {
        // time must have two numeric parts around a colon, otherwise the split or parse below
        // throws. For example, "07:05" gives hour "07" and minute "05", which select wheel items 7
        // and 5.
        String[] times = time.split(":");
        // Both wheel ranges start at 0, so a parsed value is also its item index.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setSizeByDenity(context.getResources().getDisplayMetrics().density);
        hourWheel.setCyclic(true);
        hourWheel.setLabel(getResources().getString(R.string.hour));
        // hour keeps the bundle's own substring rather than reformatted text, so an untouched time
        // rebuilds exactly as time in isModified.
        hour = times[0];
        hourWheel.setCurrentItem(Integer.parseInt(hour));
        hourWheel.setCentreDrawableFlag(true);
        hourWheel.setCentreDrawIsFirFlag(true);
        hourWheel.addChangingListener(new AlarmHourWheelListener(this));
        // Minutes are shown as two digits through "%02d".
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setSizeByDenity(context.getResources().getDisplayMetrics().density);
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel(getResources().getString(R.string.minute));
        minute = times[1];
        minuteWheel.setCurrentItem(Integer.parseInt(minute));
        minuteWheel.setCentreDrawableFlag(false);
        minuteWheel.setCentreDrawIsFirFlag(true);
        minuteWheel.addChangingListener(new AlarmMinuteWheelListener(this));
    }

    /**
     * Returns the edited alarm with RESULT_OK and closes; order and the switch state go back as
     * loaded.
     */
    final void saveAlarm() {
        boolean hasRecycle = false;
        Intent intent = new Intent();
        intent.putExtra("alarm_order", order);
        intent.putExtra("alarm_time", hour + ":" + minute);
        intent.putExtra("alarm_recycle", recycleDays);
        intent.putExtra("alarm_type", soundType);
        intent.putExtra("alarm_switch", alarmSwitch);
        // At least one weekday and a non-blank trimmed name are required. Failing either shows a
        // toast and keeps the screen open, so the intent built above is delivered only on success.
        for (int i = 0; i < recycleDays.length; i++) {
            if (recycleDays[i]) {
                hasRecycle = true;
                break;
            }
        }
        if (hasRecycle) {
            // The trimmed text is what gets saved, so a name made only of spaces counts as empty.
            if (!StringUtils.isBlank(alarmNameEdit.getText().toString().trim())) {
                intent.putExtra("alarm_name", alarmNameEdit.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                TipUtil.showToast(context, getResources().getString(R.string.alarm_name_can_not_empty), 2);
            }
        } else {
            TipUtil.showToast(this, getResources().getString(R.string.alarm_recycle_day), 2);
        }
    }

    private void confirmExit() {
        // Unchanged data closes at once. Otherwise a StatusDialog asks first, and both of its
        // listeners are set after show.
        if (isModified()) {
            StatusDialog statusDialog = new StatusDialog(this, CANCEL);
            statusDialog.show();
            statusDialog.setCallback(new AlarmEditConfirmListener(this));
            statusDialog.setListener(new AlarmEditCancelListener(this));
        } else {
            finish();
        }
    }

    private boolean isModified() {
        // Only days, name and time are compared, so changing soundType alone lets back close the
        // screen without asking. A trimmed name that differs only by surrounding spaces still
        // counts as unchanged.
        if (!booleansToString(recycleDays).equals(originalRecycle)
                || !originalName.equals(alarmNameEdit.getText().toString().trim())
                || !time.equals(hour + ":" + minute)) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        // The back and save layouts are the only views registered with this listener.
        switch (view.getId()) {
            case R.id.top_view_back:
                confirmExit();
                break;
            case R.id.top_view_save:
                saveAlarm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_edit);
        // context must be set before showAlarm and saveAlarm read it.
        context = this;
        // loadAlarm fills the fields that showAlarm needs, and bindListeners must follow initViews
        // because it uses the views that initViews finds.
        loadAlarm();
        initViews();
        bindListeners();
        showAlarm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key routes it through confirmExit instead of the default finish,
            // so unsaved changes are asked about first.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
