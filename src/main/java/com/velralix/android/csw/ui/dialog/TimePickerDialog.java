/*
 * Picks an hour and minute on two cyclic wheels and reports them with the mode string through a
 * TimeSetListener. The constructor chooses the title from mode, parses the initial time, inflates
 * the layout, sets up the wheels and then the buttons. HourChangeListener and MinuteChangeListener
 * write wheel positions into selectedHour and selectedMinute, and confirm passes those to the
 * listener before closing.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.selfview.wheelview.NumericWheelAdapter;
import com.velralix.android.csw.ui.selfview.wheelview.WheelView;

import java.util.Calendar;

@SuppressLint("NewApi")
public class TimePickerDialog extends Dialog implements View.OnClickListener {
	// dialog 上方title标题
	private TextView titleView;
	// 设置左侧取消按钮和右侧确定按钮
	private LinearLayout cancelButton;
	private LinearLayout confirmButton;
	// 滚轮的小时和分钟
	private WheelView hourWheel;
	private WheelView minuteWheel;
	// 选中要设置的小时和分钟
	int selectedHour; // 选中小时
	int selectedMinute; // 选中分钟
	// 页面所属的模式
	private String mode;
	private String titleText;// dialog的titleView文字
	private Context context;// 上下文

	// 确定小时和分钟监听者
	private TimeSetListener listener;

	public TimePickerDialog(Context context, int theme, String mode, String time) {
		super(context, R.style.LocalDialogStyle);
		this.context = context;
		this.mode = mode;
		// 设置dialog的title文字
		if ("start".equals(mode)) {
			titleText = this.context.getResources().getString(R.string.do_not_disturb_start);
		} else if ("end".equals(mode)) {
			titleText = this.context.getResources().getString(R.string.do_not_disturb_end);
		}
		if ("on".equals(mode)) {
			titleText = this.context.getResources().getString(R.string.do_not_disturb_alarm_on);
		} else if ("off".equals(mode)) {
			titleText = this.context.getResources().getString(R.string.do_not_disturb_alarm_off);
		}

		// 解析time数据, 失败时使用当前时间
		try {
			// "07:30" gives hour 7 and minute 30.
			String[] parts = time.split(":");
			selectedHour = Integer.parseInt(parts[0]); // 小时
			selectedMinute = Integer.parseInt(parts[1]); // 分钟
		} catch (Exception e) {
			// A null time, a missing colon or non-numeric parts all land here and fall back to the
			// current time.
			Calendar cal = Calendar.getInstance();
			selectedHour = cal.get(Calendar.HOUR_OF_DAY); // 当前小时
			selectedMinute = cal.get(Calendar.MINUTE); // 当前分钟
		}
		// The wheels are set up inside bindTitle, so the selected values must already be parsed.
		initViews();
		bindTitle();
		bindClicks();
	}

	// 绑定小时和分钟的滚轮
	private void setupWheels() {
		// 设置小时
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setSizeByDenity(getContext().getResources().getDisplayMetrics().density);
		hourWheel.setCyclic(true);
		hourWheel.setLabel(context.getResources().getString(R.string.time_picker_hour));// 时
		// The item index equals the hour because the adapter starts at 0.
		hourWheel.setCurrentItem(selectedHour);
		hourWheel.setCentreDrawableFlag(true);
		hourWheel.setCentreDrawIsFirFlag(true);
		hourWheel.addChangingListener(new HourChangeListener(this));
		// 设置分钟
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setSizeByDenity(getContext().getResources().getDisplayMetrics().density);
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel(context.getResources().getString(R.string.time_picker_minute));// 分
		minuteWheel.setCurrentItem(selectedMinute);
		minuteWheel.setCentreDrawableFlag(false);
		minuteWheel.setCentreDrawIsFirFlag(true);
		minuteWheel.addChangingListener(new MinuteChangeListener(this));
	}

	/** 绑定标题,加载小时和分钟的滚轮 **/
	protected void bindTitle() {
		titleView.setText(titleText);
		// 设置具体小时和分钟
		setupWheels();
	}

	/**
	 * 设置时间确定监听者
	 * 
	 * @param listener
	 */
	public void setListener(TimeSetListener listener) {
		this.listener = listener;
	}

	/** 最后绘制监听器 **/
	protected void bindClicks() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/** 初始化控件 **/
	protected void initViews() {
		setContentView(R.layout.dialog_time_picker);

		titleView = (TextView) findViewById(R.id.dialog_common_title_txv);

		cancelButton = (LinearLayout) findViewById(R.id.dialog_cancel_btn);
		confirmButton = (LinearLayout) findViewById(R.id.dialog_confirm_btn);
		// 小时和分钟滚轮
		hourWheel = (WheelView) findViewById(R.id.time_picker_hour);
		minuteWheel = (WheelView) findViewById(R.id.time_picker_minute);

	}

	/** 时间设定点击触发 **/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_cancel_btn:
			cancel();
			break;
		case R.id.dialog_confirm_btn:
			// The listener must be set; it receives true and the current selection before the
			// dialog closes.
			listener.onTimeSet(true, selectedHour, selectedMinute, mode);
			cancel();
			break;
		}
	}

}
