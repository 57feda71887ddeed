/*
 * Counts down a Bluetooth scan in ScanBluetoothDlg, showing the seconds left and, when time runs
 * out, stopping the scan and the radar.
 */
package com.velralix.android.csw.ui.dialog;

import android.os.CountDownTimer;

import com.velralix.android.csw.R;

class ScanCountdownTimer extends CountDownTimer {
	private final ScanBluetoothDlg dialog;

	public ScanCountdownTimer(ScanBluetoothDlg dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		dialog.statusView.setText(dialog.getString(R.string.bluetooth_state_4));
		dialog.hintView.setText("0");
		// 结束扫描
		dialog.bluetoothHelper.stopScan();
		// 停止雷达
		dialog.radar.stop();
		// stopped is true while ticking and set back to false once the countdown ends.
		dialog.stopped = false;
		cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 显示倒计时
		dialog.hintView.setText(millisUntilFinished / 1000 + "");
		dialog.stopped = true;
	}
}
