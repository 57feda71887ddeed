/*
 * Guide screen shown before changing a child's phone number. It reads the child id and an optional
 * existing number from the launching intent, shows a yellow title and notice, and lets the user
 * choose one of two tabs. Submitting forwards the id, the number and the chosen tab, as
 * CHANGE_TYPE 1 or 2, to CreateBabyTelActivity. A receiver for the "android.csw.change.baby.tel"
 * broadcast is registered in onCreate and removed in onDestroy, and TelChangeReceiver handles it.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.selfview.linefeedview.LinefeedView;

public class ChangeTelGuideActivity extends BaseActivity implements
		View.OnClickListener {

	private String titleText, noticeText;
	private Context context;
	private int textColor;
	private long babyId; // 宝宝ID
	private String babyTel; // 原有宝宝手机号码
	/**
	 * Starts on tab one. onClick always sets the two flags to opposite values, so exactly one of
	 * them is true.
	 */
	private boolean typeOne = true, typeTwo = false;

	private LinearLayout rootLayout;
	private Button submitButton; // 下一步按钮

	private TextView leftTab, rightTab; // 顶部栏目

	private LinefeedView titleView, noticeView; // 标题,提示

	/**
	 * 设置文字,并指定颜色
	 * 
	 * @param view
	 * @param resource
	 */
	private void setLinefeedText(LinefeedView view, String resource) {
		// Wraps the text in a SpannableString for the view, then invalidates so it redraws with
		// the new colour.
		view.setMText(new SpannableString(resource));
		/** 指定文字颜色 */
		view.setTextColor(textColor);
		view.invalidate();
	}

	/**
	 * 加载常量<br>
	 * 文字颜色,文字
	 */
	private void loadResources() {
		this.titleText = this.context.getResources()
				.getString(R.string.createBabyTag);
		this.noticeText = this.context.getResources().getString(
				R.string.createStepTwoText);
		// Must run before showTexts, which applies this colour. It also reads resources through
		// this.context, which must already be set.
		this.textColor = this.context.getResources().getColor(R.color.yellow);
	}

	/**
	 * 读取传递来的信息<br>
	 * <ul>
	 * <li>宝宝信息：宝宝id、手机号码(若有)</li>
	 * </ul>
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// An id of -1 means "no child id"; a missing extra also leaves -1. babyTel stays null
			// when the extra is blank.
			if (intent.getLongExtra("BABY_ID", -1) != -1) {
				this.babyId = intent.getLongExtra("BABY_ID", -1);
			} else {
				this.babyId = -1;
			}
			if (!StringUtils.isBlank(intent.getStringExtra("PRO_BABY_TEL"))) {
				this.babyTel = intent.getStringExtra("PRO_BABY_TEL");
			}
		}
	}

	/**
	 * 加载组件
	 */
	private void findViews() {
		this.rootLayout = (LinearLayout) this.findViewById(R.id.backLayout);

		this.leftTab = (TextView) this.findViewById(R.id.typeOne);

		this.titleView = (LinefeedView) this.findViewById(R.id.chartView);

		this.rightTab = (TextView) this.findViewById(R.id.typeTwo);

		this.noticeView = (LinefeedView) this.findViewById(R.id.noticeView);

		this.submitButton = (Button) this.findViewById(R.id.confromSubmit);
	}

	/**
	 * 设置文字提示
	 */
	private void showTexts() {
		/** 设置标题 */
		this.setLinefeedText(this.titleView, this.titleText);
		/** 设置提示 */
		this.setLinefeedText(this.noticeView, this.noticeText);
	}

	/**
	 * 给每个组件设置监听事件
	 */
	private void setListeners() {
		this.rootLayout.setOnClickListener(this);

		this.submitButton.setOnClickListener(this);

		this.leftTab.setOnClickListener(this);

		this.rightTab.setOnClickListener(this);
	}

	/**
	 * 跳到设置宝宝手机号码界面<br>
	 * 传递若干参数:<br>
	 * <ul>
	 * <li>宝宝id</li>
	 * <li>宝宝原有手机号码(若有)</li>
	 * <li>切换类型</li>
	 * </ul>
	 */
	private void openCreateBabyTel() {
		Intent intent2 = new Intent(context, CreateBabyTelActivity.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.putExtra("BABY_ID", this.babyId);

		if (!StringUtils.isBlank(this.babyTel)) {
			intent2.putExtra("PRO_BABY_TEL", this.babyTel);
		}

		// Because exactly one tab flag is true, exactly one of the two CHANGE_TYPE puts runs.
		if (this.typeOne && !this.typeTwo) {
			intent2.putExtra("CHANGE_TYPE", 1);
		}
		if (this.typeTwo && !this.typeOne) {
			intent2.putExtra("CHANGE_TYPE", 2);
		}
		context.startActivity(intent2);
	}

	/**
	 * 注册宝宝号码修改广播
	 */
	private void registerTelReceiver(){
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction("android.csw.change.baby.tel");
		ChangeTelGuideActivity.this.registerReceiver(telChangeReceiver, screenFilter);
	}
	
	private void unregisterTelReceiver(){
		ChangeTelGuideActivity.this.unregisterReceiver(telChangeReceiver);
	}

	private BroadcastReceiver telChangeReceiver = new TelChangeReceiver(this);


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			this.finish();
			break;
		case R.id.typeOne:
			/**
			 * 点击栏目一
			 */
			this.typeOne = true;
			this.typeTwo = false;

			// The two drawables swap between the tabs, so the selected tab always carries
			// tab_left_bg and the other carries tab_right_bg.
			this.leftTab.setBackgroundResource(R.drawable.tab_left_bg);
			this.rightTab.setBackgroundResource(R.drawable.tab_right_bg);

			break;
		case R.id.confromSubmit:
			this.openCreateBabyTel();
			break;
		case R.id.typeTwo:
			/**
			 * 点击栏目二
			 */
			this.typeOne = false;
			this.typeTwo = true;

			this.leftTab.setBackgroundResource(R.drawable.tab_right_bg);
			this.rightTab.setBackgroundResource(R.drawable.tab_left_bg);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 设置内容
		 */
		this.setContentView(R.layout.change_tel_guide_activity);
		/**
		 * 监听设置完手机号码的广播
		 */
		registerTelReceiver();
		// Set before loadResources and openCreateBabyTel, which both use this.context.
		this.context = this;
		/** 读取传递来的信息 */
		this.readIntentExtras();
		/** 处理字符常量 */
		this.loadResources();
		/** 加载组件 */
		this.findViews();
		/** 设置组件内容 */
		this.showTexts();
		/**
		 * 设置事件
		 */
		this.setListeners();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so the receiver lives exactly as long as the
		// screen.
		super.onDestroy();
		/**
		 * 注销广播
		 */
		unregisterTelReceiver();
	}

}
