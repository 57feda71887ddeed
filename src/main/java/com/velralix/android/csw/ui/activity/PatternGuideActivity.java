/*
 * Guide screen for lock-pattern setup: the back area closes it, and the set button closes it and
 * opens PatternSetActivity.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;

/**
 * 图案密码的引导页面
 * 
 */
public class PatternGuideActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout backLayout;
	private TextView setPatternButton;

	/**
	 * Set to this activity in onCreate before any click can arrive. onClick uses it to start the
	 * next screen.
	 */
	private Context context;

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.common_title_back);
		setPatternButton = (TextView) findViewById(R.id.set_user_pattern);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		setPatternButton.setOnClickListener(this);
	}

	private void setupExtras() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.common_title_back:
			finish();
			break;
		// 设置图案密码
		case R.id.set_user_pattern:
			// finish() only schedules the close, so the lines below still run and start
			// PatternSetActivity with the new-task flag.
			finish();
			Intent intent1 = new Intent(context, PatternSetActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patterntips);
		context = this;
		initViews();
		bindListeners();
		setupExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
