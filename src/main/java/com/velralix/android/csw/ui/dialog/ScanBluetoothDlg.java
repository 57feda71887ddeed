/*
 * DialogFragment that shows a radar animation while BleManager scans for BleManager.targetBabyId,
 * with a 30-second countdown timer running alongside. onCreateView starts the radar, the timer
 * and, unless autoScan is off, the scan. The start button restarts them, and the cancel button
 * reports false, resets BleManager and dismisses the dialog.
 */
package com.velralix.android.csw.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.BleManager;
import com.velralix.android.csw.ui.callback.ResultCallback;
import com.velralix.android.csw.ui.selfview.Radar;

public class ScanBluetoothDlg extends DialogFragment implements View.OnClickListener {
    /**
     * These fields are package-private and therefore reachable by ScanCountdownTimer, which gets
     * this dialog in its constructor.
     */
    Radar radar;
    TextView hintView;
    TextView statusView;
    /**
     * 开始扫描
     */
    private TextView scanButton;
    /**
     * 取消扫描
     */
    private TextView cancelButton;
    /**
     * 扫描未发现设备定时器，30秒
     */
    private ScanCountdownTimer countDownTimer;
    /**
     * 停止扫描标记，默认true
     */
    boolean stopped = true;
    BleManager bluetoothHelper;
    private ResultCallback callback;

    /**
     * 打开时是否由对话框自己开始扫描；为false时由调用者开始扫描
     */
    private boolean autoScan = true;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setAutoScan(boolean autoScan) {
        this.autoScan = autoScan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_scan_device, container);
        statusView = (TextView) view.findViewById(R.id.scan_status);
        scanButton = (TextView) view.findViewById(R.id.start_scan);
        scanButton.setOnClickListener(this);
        cancelButton = (TextView) view.findViewById(R.id.cancel_scan);
        cancelButton.setOnClickListener(this);
        hintView = (TextView) view.findViewById(R.id.scan_hinttext);
        radar = (Radar) view.findViewById(R.id.radarView);
        radar.start();
        bluetoothHelper = BleManager.getInstance();
        if (autoScan) {
            bluetoothHelper.startScan(BleManager.targetBabyId);
        }
        // The timer runs 30000 ms in total with a tick every 1000 ms; it is created per view, so
        // it starts fresh each time the view is built.
        countDownTimer = new ScanCountdownTimer(this, 30000, 1000);
        countDownTimer.start();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_scan:
                // With Bluetooth off, the tap only asks to enable it, and a rescan needs another
                // tap afterwards. Otherwise the scan, timer, radar and waiting text restart only
                // while stopped is false.
                if (!bluetoothHelper.isBluetoothEnabled()) {
                    BleManager.requestBluetoothEnable(getActivity());
                } else if (!stopped) {
                    bluetoothHelper.startScan(BleManager.targetBabyId);
                    countDownTimer.start();
                    radar.start();
                    statusView.setText(getString(R.string.waiting_device));
                }
                break;
            case R.id.cancel_scan:
                if (callback != null) {
                    callback.onResult(false, null);
                }
                bluetoothHelper.reset();
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and radar together with the view, so neither keeps running after the
        // view is gone.
        countDownTimer.cancel();
        radar.stop();
    }

    /**
     * Closes the dialog if it is shown; does nothing when it was never shown or is already gone.
     */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
