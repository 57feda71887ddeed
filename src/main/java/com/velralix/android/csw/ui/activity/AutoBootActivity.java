/*
 * Shows and edits the selected baby's watch turn-on and turn-off times, and can ask for a remote
 * shutdown. loadAutoBootParam reads the watch parameters from BusinessManager into periods, two
 * five-character strings for on and off, and into savedParam. Switch and time clicks rewrite
 * periods; currentParamChanged then joins them into currentParam and compares the result with
 * savedParam. saveAutoBoot checks the two times and sends currentParam through
 * BusinessManager.sendAutoBoot, passing handler along.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.TimePickerDialog;
import com.velralix.android.csw.ui.dialog.TwoButtonDialog;
import com.velralix.android.csw.ui.dialog.StatusDialog;

import java.util.Date;

public class AutoBootActivity extends BaseActivity {
    /**
     * Fields marked with ViewInject are null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(value = R.id.autoboot_switch)
    CheckBox autoBootSwitch;
    @ViewInject(value = R.id.autoboot_text_turn_on)
    TextView turnOnTimeView;
    @ViewInject(value = R.id.autoboot_text_turn_off)
    TextView turnOffTimeView;
    @ViewInject(value = R.id.autoboot_layout_time)
    LinearLayout timeLayout;
    @ViewInject(R.id.top_view_title)
    private TextView titleView;
    @ViewInject(value = R.id.autoboot_label_on)
    private TextView onLabel;
    @ViewInject(value = R.id.autoboot_label_off)
    private TextView offLabel;
    Dialog progressDialog;
    TwoButtonDialog confirmDialog;

    /**
     * Stays false when no watch parameters exist. While it is false the switch is disabled, and
     * the times cannot be picked or saved.
     */
    private boolean autoBootSupported;
    /**
     * The schedule as stored in the watch parameters. When it is empty, the baseline is 06:00 on
     * and 22:00 off with the switch off.
     */
    String savedParam;
    /**
     * Rebuilt by currentParamChanged as periods[0] + periods[1]; for example, "10630" + "12130"
     * gives "1063012130".
     */
    String currentParam;
    // each period is a switch flag ("0"/"1") followed by HHmm
    String[] periods;

    /**
     * Passed to BusinessManager.sendAutoBoot by saveAutoBoot.
     */
    Handler handler = new AutoBootHandler(this);

    private void showConfirmDialog(String content, String title,
                                   ResultCallback resultCallback) {
        // The dialog is not cancelable, so one of its buttons must be chosen. The callback is
        // attached after show.
        confirmDialog = new TwoButtonDialog(this);
        confirmDialog.setCancelable(false);
        confirmDialog.setContent(content, title);
        confirmDialog.show();
        confirmDialog.setCallback(resultCallback);
    }

    public String formatTime(String str) {
        // Skips the flag character and splits HHmm, so "10630" becomes "06:30".
        return str.substring(1, 3) + ":" + str.substring(3, 5);
    }

    public void showAlert(String text, String timeStr){
        // text is "on" or "off" and timeStr is the time currently shown. AutoBootTimeSetListener
        // is set as the dialog's listener after show.
        TimePickerDialog alertDialog = new TimePickerDialog(this,
                R.string.autoboot_time_title, text, timeStr);
        alertDialog.show();
        alertDialog.setListener(new AutoBootTimeSetListener(this));
    }

    @OnClick(value = R.id.top_view_back)
    public void back(View view) {
        // Unsaved changes bring up a StatusDialog in mode 5. Otherwise the screen closes.
        if (currentParamChanged()) {
            StatusDialog statusDialog = new StatusDialog(this, 5);
            statusDialog.show();
            statusDialog.setCallback(new AutoBootListener(this));
            statusDialog.setListener(new AutoBootFinishCallback(this));
        } else {
            finish();
        }
    }

    @OnClick(value = R.id.autoboot_switch)
    public void changeSwitchState(View v) {
        // Only the leading flag of each period is replaced and HHmm is kept, so "00600" becomes
        // "10600" when the switch is turned on. Afterwards both periods carry the same flag.
        if (autoBootSwitch.isChecked()) {
            periods[0] = "1" + periods[0].substring(1, 5);
            periods[1] = "1" + periods[1].substring(1, 5);
        } else {
            periods[0] = "0" + periods[0].substring(1, 5);
            periods[1] = "0" + periods[1].substring(1, 5);
        }
            updateTimeState();
    }

    @OnClick(value = R.id.autoboot_layout_turn_off)
    public void changeTurnOffTime(View v) {
        // Throttled clicks are ignored, and a time can be picked only while the switch is on and
        // auto boot is supported.
        if (!ClickThrottle.isThrottled() && autoBootSwitch.isChecked() && autoBootSupported) {
            String text = turnOffTimeView.getText().toString();
            showAlert("off", text);
        }
    }

    @OnClick(value = R.id.autoboot_layout_turn_on)
    public void changeTurnOnTime(View v) {
        if (!ClickThrottle.isThrottled() && autoBootSwitch.isChecked() && autoBootSupported) {
            String text = turnOnTimeView.getText().toString();
            showAlert("on", text);
        }
    }

    public void loadAutoBootParam() {

        // getWatchParamCopy is called again for each read. A null result leaves autoBootSupported
        // false and periods null.
        if(BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()) != null){
            autoBootSupported = BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).isAutoBootSupported();
            savedParam = BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).autoBootParam;
            periods = BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).getAutoBootPeriods();
            if (periods != null) {
                // Only the flag of periods[0] sets the switch.
                autoBootSwitch.setChecked(periods[0].substring(0, 1).equals("1"));
                turnOnTimeView.setText(formatTime(periods[0]));
                turnOffTimeView.setText(formatTime(periods[1]));
            } else {
                // Without stored periods, the screen falls back to the same baseline
                // currentParamChanged treats as unchanged: "00600" and "02200", which is off with
                // 06:00 and 22:00.
                turnOnTimeView.setText("06:00");
                turnOffTimeView.setText("22:00");
                periods = new String[2];
                periods[0] = "00600";
                periods[1] = "02200";
            }
        }

        // Unsupported watches get a disabled switch and gray labels.
        if (!autoBootSupported) {
            autoBootSwitch.setEnabled(false);
            titleView.setTextColor(getResources().getColor(R.color.gray));
            onLabel.setTextColor(getResources().getColor(R.color.gray));
            offLabel.setTextColor(getResources().getColor(R.color.gray));
        } else {
            autoBootSwitch.setEnabled(true);
            titleView.setTextColor(getResources().getColor(R.color.white));
            onLabel.setTextColor(getResources().getColor(R.color.white));
            offLabel.setTextColor(getResources().getColor(R.color.white));

        }

        updateTimeState();
    }

    public void updateTimeState() {
        autoBootSwitch.setChecked(autoBootSwitch.isChecked());
        // The time views are enabled only while the switch is checked and auto boot is supported.
        turnOnTimeView.setEnabled(autoBootSwitch.isChecked() && autoBootSupported);
        turnOffTimeView.setEnabled(autoBootSwitch.isChecked() && autoBootSupported);
    }

    public void initData() {

    }

    public void saveAutoBoot(){
        // Throttled or unsupported saves do nothing. An unchanged schedule just closes the screen.
        if (ClickThrottle.isThrottled() || !autoBootSupported) {
            return;
        } else {
            if (currentParamChanged()) {
                // Identical strings mean the same flag and the same time, and this case is
                // rejected before the one-hour check.
                if (periods[0].equals(periods[1])) {
                    TipUtil.showToast(this, getResources().getString(R.string.autoboot_warn), 2);
                } else if (isOverlapping()) {
                    TipUtil.showToast(this, getResources().getString(R.string.autoboot_warn1), 2);
                } else {
                    LogUtils.error("autoBootParam:", currentParam);
                    progressDialog = LoadingDialogs.createLoadingDialog(this);
                    progressDialog.show();

                    // The boolean passed to sendAutoBoot is read from currentParam's leading flag.
                    // progressDialog is handed to ResultHandler together with the request.
                    ResultHandler.handleResult(this, this, progressDialog,
                            BusinessManager.sendAutoBoot(handler,
                                    BusinessManager.getSelectedBabyId(), currentParam,
                                    (currentParam.startsWith("1") ? true : false)));

                }
            } else {
                finish();
            }
        }
    }

    public boolean currentParamChanged() {
        // No periods means nothing was loaded, and that counts as unchanged.
        if (periods == null) {
            return false;
        }
        // This assignment is a side effect: saveAutoBoot relies on this call to refresh
        // currentParam before sending it.
        currentParam = periods[0] + periods[1];
        // With no saved value, "0060002200" is the baseline, so untouched defaults do not count as
        // a change.
        return TextUtils.isEmpty(savedParam) ? !currentParam.equals("0060002200") : !savedParam.equals(currentParam);
    }

    // on and off times must be at least one hour apart, also across midnight
    public boolean isOverlapping(){
        boolean isOverlapping = false;
        // Example: on 23:30 and off 00:10 differ by 84,000,000 ms. 86,400,000 minus that is
        // 2,400,000, which is under one hour, so the result is true.
        int t1Hour =  Integer.parseInt(periods[0].substring(1, 3));
        int t1Min =  Integer.parseInt(periods[0].substring(3, 5));
        int t2Hour =  Integer.parseInt(periods[1].substring(1, 3));
        int t2Min =  Integer.parseInt(periods[1].substring(3, 5));

        // Both times share one date, so only the difference in clock time matters.
        Date t1 = new Date(2000, 1, 1, t1Hour, t1Min);
        Date t2 = new Date(2000, 1, 1, t2Hour, t2Min);
        long diffDuration = Math.abs(t1.getTime() - t2.getTime());
        if(diffDuration < (60 * 60 * 1000) || ((24 * 60 * 60 * 1000) - diffDuration) < (60 * 60 * 1000)){
            isOverlapping = true;
        }
        return isOverlapping;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoboot);
        // Injection must run before loadAutoBootParam, which writes to the injected views.
        ViewUtils.inject(this);
        loadAutoBootParam();
        initData();
    }

    @OnClick(value = R.id.autoboot_layout_remote)
    public void remoteShutDown(View view) {
        if (ClickThrottle.isThrottled()) {
            return;
        }

        // With a selected baby id of -1, no dialog is shown.
        if (BusinessManager.getSelectedBabyId() != -1) {
            showConfirmDialog(getString(R.string.remote_shutdown_tip),
                    getString(R.string.remote_shutdown_warn),
                    new AutoBootStartCallback(this));
        }
    }

    @OnClick(value = R.id.top_view_save)
    public void save(View view) {
        saveAutoBoot();
    }
}
