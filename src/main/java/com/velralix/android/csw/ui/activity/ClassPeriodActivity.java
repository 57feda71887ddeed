/*
 * Screen for editing a watch's list of class periods. It copies the selected child's watch
 * parameters, builds an in-memory list of ClassPeriod items and shows it in a swipe list. Adding
 * or tapping a period opens ClassPeriodSettingActivity with request code 100, and the result
 * deletes, adds or replaces one list entry. Syncing sends all periods as upper-cased strings
 * through BusinessManager.sendClassTime while a loading dialog shows. Leaving through the back key
 * or the back layout compares the list with the copied parameters and asks for confirmation when
 * they differ.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.ClassPeriod;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.adapter.ClassAdapter;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;

import java.util.ArrayList;

/**
 * 上下课时间设置界面
 */
public class ClassPeriodActivity extends BaseActivity implements View.OnClickListener, XListViewListener {

	private SwipeMenuListView periodList;

	private TextView addButton;

	private LinearLayout backLayout, syncLayout;

	private WatchParam watchParam;
	Dialog progressDialog;
	/**
	 * initData makes this non-null, substituting an empty list when the parameters give none.
	 */
	ArrayList<ClassPeriod> periods;

	/**
	 * 重新显示上下课时间
	 * 
	 * @param periods 上下课时间数组
	 */
	void showPeriods(ArrayList<ClassPeriod> periods) {
		// Builds a fresh adapter on every call, so each list change is shown by rebinding rather
		// than by editing the old adapter.
		final ClassAdapter adapter = new ClassAdapter(ClassPeriodActivity.this, periods);
		this.periodList.setAdapter(adapter);
		adapter.setOnAlarmListener(new ClassPeriodSwitchListener(this));
		adapter.notifyDataSetChanged();
	}

	private boolean hasTimeChanged(WatchParam watchParam, long babyId, String[] classTimes) {
		/** 是否上下课时间被修改 */
		boolean timeChanged = false;

		// Without watch parameters this reports no change, so exiting proceeds without the warning
		// dialog.
		if (watchParam != null)
			timeChanged = watchParam.isClassTimeChanged(classTimes);

		return timeChanged;
	}

	/**
	 * 打开设置界面
	 * 
	 * @param order 选中的上下课时间下标
	 */
	final void openSetting(int order) {
		/** 启动上下课时间设置界面 */
		Intent intent = new Intent(this, ClassPeriodSettingActivity.class);
		Bundle b = new Bundle();
		b.putInt("order", order);
		// -1 means a new period, so no existing times or repeat flags are sent to the settings
		// screen.
		if (order != -1) {
			b.putString("start_time", this.periods.get(order).startTime);
			b.putString("end_time", this.periods.get(order).endTime);
			b.putBooleanArray("recycle", this.periods.get(order).repeat);
		}
		intent.putExtra("class", b);
		// Request code 100 is the one checked in onActivityResult.
		startActivityForResult(intent, 100);
	}

	private void initData() {
		/** 关闭下拉刷新功能 */
		this.periodList.setPullLoadEnable(false);
		this.periodList.setPullRefreshEnable(false);
		this.periodList.setXListViewListener(this);

		/** 获取宝宝设置参数 */
		this.watchParam = BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId());

		if (watchParam != null) {
			periods = ClassPeriod.getList(watchParam.classTime);
		}
		// Ensures add, delete and sync can always use the list, even when the parameters have no
		// class times.
		if (periods == null)
			periods = new ArrayList<ClassPeriod>();

		// An empty list leaves the list view without an adapter until the first period is added.
		if (this.periods != null && this.periods.size() > 0)
			this.showPeriods(periods);
	}


	private void setListeners() {
		// 返回
		this.backLayout.setOnClickListener(this);
		// 下发
		this.syncLayout.setOnClickListener(this);
		// +添加上下课时间
		this.addButton.setOnClickListener(this);
		// 点击上下课时间
		this.periodList.setOnItemClickListener(new ClassPeriodItemClickListener(this));
		// 长按上下课时间
		this.periodList.setOnItemLongClickListener(new ClassPeriodItemLongClickListener(this));
		// 侧滑菜单点击
		this.periodList.setOnMenuItemClickListener(new ClassPeriodSwipeListener(this));
	}

	private void findViews() {
		this.backLayout = (LinearLayout) findViewById(R.id.backLayout);
		this.syncLayout = (LinearLayout) findViewById(R.id.syncLayout);
		this.periodList = (SwipeMenuListView) findViewById(R.id.opponentList);
		this.addButton = (TextView) findViewById(R.id.addOpponent);

		// The swipe menu creator is attached when the views are found, before initData sets any
		// adapter.
		this.periodList.setMenuCreator(new ClassPeriodSwipeMenuCreator(this));
	}

	/**
	 * 下发上下课时间
	 */
	final void syncClassTime() {
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		progressDialog.show();
		// The loading dialog goes to ResultHandler together with the send result, and
		// ClassPeriodHandler receives the reply.
		ResultHandler.handleResult(this, this, progressDialog,
				BusinessManager.sendClassTime(new ClassPeriodHandler(this), BusinessManager.getSelectedBabyId(),
						buildTimeStrings()));
	}

	/**
	 * 创建时间字符串
	 * 
	 * @return 上下课时间数组
	 */
	private String[] buildTimeStrings() {
		String[] classTimes = new String[periods.size()];
		for (int i = 0; i < periods.size(); i++) {
			// One string per period, in list order. The same strings are compared for change
			// detection and sent to the watch.
			classTimes[i] = periods.get(i).toString().toUpperCase();
		}
		return classTimes;
	}

	/**
	 * 确定退出
	 */
	private void confirmExit() {
		if (this.hasUnsavedChanges()) {
			/** 弹出修改警告框 */
			StatusDialog dialog = new StatusDialog(this, 5);
			dialog.show();
			dialog.setCallback(new ClassPeriodConfirmCallback(this));
			dialog.setListener(new ClassPeriodExitCallback(this));
		} else
			this.finish();
	}

	private boolean hasUnsavedChanges() {
		return hasTimeChanged(watchParam, BusinessManager.getSelectedBabyId(), buildTimeStrings());
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == 200) {
				/* 200: 删除 */
				/** 移除点击的上下课时间 */
				int order = data.getIntExtra("order", -2);
				if (order >= 0 && order < this.periods.size()) {
					this.periods.remove(order);
					this.showPeriods(periods);
				}
			} else if (resultCode == 100) {
				/* 100: 添加 或 修改 */
				int order = data.getIntExtra("order", -2);
				LogUtils.error("order", "order=" + order);
				// -1 marks an addition. A new period starts switched on and is appended at the
				// end.
				if (order == -1) {
					String startTime = data.getStringExtra("start_time");
					String endTime = data.getStringExtra("end_time");
					boolean[] recycle = data.getBooleanArrayExtra("class_recycle");
					ClassPeriod period = new ClassPeriod();
					period.startTime = startTime;
					period.endTime = endTime;
					period.repeat = recycle;
					period.isOn = true;
					this.periods.add(period);
					this.showPeriods(this.periods);
				} else if (order >= 0 && order < this.periods.size()) {
					String startTime = data.getStringExtra("start_time");
					String endTime = data.getStringExtra("end_time");
					boolean[] recycle = data.getBooleanArrayExtra("class_recycle");
					this.periods.get(order).startTime = startTime;
					this.periods.get(order).endTime = endTime;
					this.periods.get(order).repeat = recycle;
					this.showPeriods(this.periods);
				}

			}
		}
	}


	@Override
	public void onScroll(int paramInt) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onScrollStateChanged() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			confirmExit();
			break;
		case R.id.syncLayout:
			syncClassTime();

			break;

		/** 添加上课下课时间 */
		case R.id.addOpponent:
			// At most 10 periods. With 10 already in the list, pressing add shows a toast and does
			// not open the settings screen.
			if (periods != null && periods.size() >= 10) {
				TipUtil.showToast(this, getResources().getString(R.string.periodMaxNumText), 2);
				break;
			}
			this.openSetting(-1);

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.keeper_period_grid);

		this.findViews();
		this.setListeners();
		// Runs after findViews because it configures periodList and may bind the adapter to it.
		this.initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.confirmExit();
			// Consumes the back key so confirmExit alone decides whether the screen closes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
