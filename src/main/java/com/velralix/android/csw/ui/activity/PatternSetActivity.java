/*
 * Screen for drawing a new lock pattern. onCreate loads the prompt strings, finds views, sets the
 * initial title and hasPattern, then attaches PatternSetListener, which receives this activity.
 * The back area finishes it.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.selfview.lockview.LockPatternView;
import com.velralix.android.csw.ui.selfview.lockview.LockView;

/**
 * 设置密码界面
 * 
 */
public class PatternSetActivity extends BaseActivity implements
		OnClickListener {

	LockPatternView patternView;

	LockView patternHelper;

	private LinearLayout backLayout;

	boolean hasPattern;

	// 标题
	TextView titleText;

	String hintString;

	String setPatternTitle;

	String drawHintString;

	String confirmTitleString;

	String wrongPatternString;

	String confirmHintString;

	String drawTitleString;

    String errorString;

	// 第一次绘制的图案
	String firstPattern;

	private Context context;

	/**
	 * 加载指定界面的字符串资源
	 * 
	 * @param context
	 */
	private void loadStrings(Context context) {
		// Every prompt for the draw and confirm steps is read once here. The fields are
		// package-private, so other classes in this package can read them.
		setPatternTitle = context.getResources().getString(
				R.string.set_pattern_title);
		drawHintString = context.getResources().getString(
				R.string.draw_unlock_pattern);
		confirmTitleString = context.getResources().getString(
				R.string.confirm_title);
		wrongPatternString = context.getResources().getString(
				R.string.wrong_confirm_pattern);
		confirmHintString = context.getResources().getString(
				R.string.confirm_reset_pattern);
		drawTitleString = context.getResources().getString(
				R.string.draw_unlock_title);
        errorString = context.getResources().getString(
                R.string.reset_pattern_error);
	}

	private void initViews() {
		patternView = (LockPatternView) findViewById(R.id.set_pattern_view);
		backLayout = (LinearLayout) findViewById(R.id.common_title_back);
		titleText = (TextView) findViewById(R.id.setpattern_title);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		patternView.setOnPatternListener(new PatternSetListener(this));
	}

	private void initState() {
		patternHelper = new LockView(context);
        // The title starts as the reset_pattern_error string. errorString is non-null here only
        // because loadStrings runs before initState in onCreate.
        titleText.setText(errorString);
        // hasPattern is true only when a non-blank primary value is stored under the phone
        // returned by BusinessManager.getUserPhone.
        if (StringUtils.isBlank(CswDataFacade.getPrimaryValue(BusinessManager
                .getUserPhone())))
        {
            hasPattern = false;
        } else {
            hasPattern = true;
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.common_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpattern);
		context = this;
		// bindListeners runs last, so the pattern listener is attached only after the strings,
		// views and hasPattern are ready.
		loadStrings(context);
		initViews();
		initState();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
