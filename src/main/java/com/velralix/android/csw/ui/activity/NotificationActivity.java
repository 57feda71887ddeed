/*
 * Lists stored notifications for the current user in a swipe list read from CswDataFacade, ten at
 * a time. initData sends the user to SplashActivity when the app reports no home activity. It then
 * registers a receiver for the "notification" action, loads the first page, and enables load-more
 * only when a full page of ten came back. Pull refresh and load-more post runnables, given this
 * activity, with a 1.5-second delay. stopLoading recomputes the load-more switch, ends both list
 * animations and toggles the empty tip. onResume starts a refresh whenever the launching intent's
 * action is "notification".
 */
package com.velralix.android.csw.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.Notification;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.ui.adapter.NotificationAdapter;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity implements XListViewListener {

	private LinearLayout backLayout,clearLayout;
	private TextView titleView,emptyView;
	
	SwipeMenuListView notificationList;
	NotificationAdapter notificationAdapter;
	ArrayList<Notification> notifications;
	/**
	 * Despite its name, this holds the current user's ID. It is -1 when the lookup throws.
	 */
	long babyId = -1;
	private CswApp app;
	private NotificationReceiver receiver;
	/**
	 * Created during construction on the main thread, so the posted load runnables run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	private String action;
	/**
	 * 初始化控件
	 */
	private void initViews() {
		
		
		backLayout=(LinearLayout) findViewById(R.id.common_back);
		clearLayout=(LinearLayout) findViewById(R.id.common_tv3);
		titleView=(TextView) findViewById(R.id.notification_title);
		emptyView=(TextView) findViewById(R.id.empty_tip);
		emptyView.setText(getResources().getString(R.string.notification_empty_tip));
		notificationList=(SwipeMenuListView) findViewById(R.id.notification_list);
		notificationList.setMenuCreator(new NotificationSwipeMenuCreator(this));
		
		
	}

	private void initData() {
		app = (CswApp) this.getApplication();
		// finish() does not end this method, so the lines below still run after the splash screen
		// is started.
		if (!app.hasHomeActivity()) {
			Intent intent = new Intent(this, SplashActivity.class);
			this.startActivity(intent);
			finish();
		}
		
		try {
			// Any exception from the user lookup, including a missing current user, finishes the
			// activity with babyId -1.
			babyId = BusinessManager.getCurrentUser().ID;
		} catch (Exception e) {
			babyId = -1;
			finish();
		}
		
		// Registered here and unregistered in onDestroy when non-null.
		receiver = new NotificationReceiver(this);
		IntentFilter filter = new IntentFilter("notification");
		registerReceiver(receiver, filter);
		
		titleView.setText(getResources().getString(R.string.notification_title));
		notificationList.setXListViewListener(this);
		// The second and third arguments are 0 and 10, and ten is also the page size used by the
		// load-more checks.
		notifications = CswDataFacade.getNotifications(babyId, 0, 10);
		notificationAdapter = new NotificationAdapter(this, notifications);
		notificationList.setAdapter(notificationAdapter);
		// A full page of ten means more may exist. Fewer, or a null list, disables load-more.
		if (notifications != null && notifications.size() >= 10) {
			notificationList.setPullLoadEnable(true);
		} else {
			notificationList.setPullLoadEnable(false);
		}
		notificationList.setPullRefreshEnable(true);

		updateEmptyView();
	}

	private void initListeners() {
		/**
		 * 每个列表Item的功能
		 */
		notificationList
				.setOnMenuItemClickListener(new NotificationSwipeListener(this));
		notificationList.setOnItemLongClickListener(new NotificationItemLongClickListener(this));
		backLayout.setOnClickListener(new NotificationBackClickListener(this));
		clearLayout.setOnClickListener(new NotificationRefreshClickListener(this));
	}

	final void updateEmptyView() {
		if (notifications != null && notifications.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	final void showClearDialog() {
		StatusDialog dialog = new StatusDialog(this, 6);
		dialog.show();
		dialog.setCallback(new NotificationClearCallback(this));
	}
	
	final void stopLoading() {
		// Same ten-item rule as initData, reapplied after a refresh or load changes the list.
		if (notifications != null && notifications.size() >= 10) {
			notificationList.setPullLoadEnable(true);
		} else {
			notificationList.setPullLoadEnable(false);
		}
		notificationList.stopRefresh();
		notificationList.stopLoadMore();
		notificationList.updateRefreshTime();
		updateEmptyView();
	}
	
	@Override
	public void onRefresh() {
		// The 1500 ms delay keeps the refresh header visible before the runnable reloads.
		handler.postDelayed(new NotificationLoadRunnable(this), 1500);
	}
	
	@Override
	public void onLoadMore() {
		handler.postDelayed(new NotificationReloadRunnable(this), 1500);
	}

	@Override
	public void onScrollStateChanged() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// Views must be found before listeners are set and before initData uses titleView and
		// notificationList.
		initViews();
		initListeners();
		initData();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// 取消广播
			unregisterReceiver(receiver);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CswDataFacade.getActivityCount(BusinessManager.getCurrentUserId());
		// The action comes from the launching intent, so every resume of a "notification"-launched
		// screen triggers a refresh.
		action = this.getIntent().getAction();
		if ("notification".equals(action)) {
			onRefresh();
		} 
		
	}

	@Override
	public void onScroll(int position) {
		
	}
}
