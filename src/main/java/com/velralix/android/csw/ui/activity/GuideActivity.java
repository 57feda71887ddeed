/*
 * Shows a guide image that slides up 66 dp over 600 ms with deceleration once created. Every touch
 * passes through dispatchTouchEvent: the down event records the finger position, and on release an
 * upward move of more than 20 pixels opens LoginActivity and finishes this screen. Back exits the
 * app, and statistics pause and resume are reported only while BusinessManager.enabled is set.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.AndroidVersionUtils;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.ui.config.AppConfig;

/**
 *
 *  引导页+初始化页面
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	private String logTag = AppConfig.TAG_PREFIX + GuideActivity.class.getSimpleName();

	ImageView splashImage;/* 引导图片 */
	private Context context;
	TranslateAnimation slideAnimation;
	private int downX, downY, upX, upY;

	private void initViews() {
		splashImage = (ImageView) findViewById(R.id.splash_image);
	}

	/** 根据触摸按下事件，获取触摸点 */
	private void recordDown(MotionEvent event) {
		downX = (int) event.getX();
		downY = (int) event.getY();
	}

	/** 是否为上滑 */
	private boolean isSwipeUp(int downX, int downY, int upX, int upY) {
		// Despite its name, disX is the vertical travel, positive when the finger moves up; down
		// at y 500 and up at y 470 gives 30 > 20, so true. X is ignored.
		int disX = downY - upY;
		LogUtils.error(logTag, "------ disX -----" + disX);
		if (disX > 20) {
			return true;
		} else {
			return false;
		}

	}

	private void initData() {

	}

	/** 触摸离开事件：对上滑进行判断，从而做出页面跳转事件处理 */
	private void handleUp(MotionEvent event) {
		upX = (int) event.getX();
		upY = (int) event.getY();
		if (isSwipeUp(downX, downY, upX, upY)) {
			goToLogin();
		}

	}

	@SuppressLint("NewApi")
	private void startSlide() {
		float x = 0;
		float y = 0;
		// On older versions the animation starts from 0, 0.
		if (AndroidVersionUtils.isAndroid3OrAbove()) {
			x = splashImage.getX();
			y = splashImage.getY();
		}
		float n = DensityUtils.getDensity(context);
		// The image moves up 66 times the density in pixels, e.g. 132 px at density 2.
		slideAnimation = new TranslateAnimation(x, x, y, y - 66 * n);
		runSlideAnimation();
	}

	/** 来到登录界面 */
	private void goToLogin() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/** 运行动画播放 */
	private void runSlideAnimation() {
		slideAnimation.setDuration(600);
		splashImage.setAnimation(slideAnimation);
		slideAnimation.startNow();
		slideAnimation.setInterpolator(new DecelerateInterpolator());
		// GuideAnimationListener receives this animation's events.
		slideAnimation.setAnimationListener(new GuideAnimationListener(this));
	}

	/** 处理触摸事件 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordDown(ev);
			break;
		case MotionEvent.ACTION_UP:
			handleUp(ev);
			break;

		default:
			break;
		}
		// Events still go to super, so views receive the touches too.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/** 初始化图片 & 设置动画 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		context = this;
		initViews();
		initData();
		startSlide();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops references to the animation and context on destroy.
		if (slideAnimation != null) {
			slideAnimation = null;
		}
		if (context != null) {
			context = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((CswApp) getApplication()).exitApp();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (BusinessManager.enabled) {
			StatService.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BusinessManager.enabled) {
			StatService.onResume(this);
		}
	}
}
