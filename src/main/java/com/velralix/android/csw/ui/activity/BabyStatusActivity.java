/*
 * Shows the selected child's phone, tasks, award text and watch state, with a cover flow of all
 * children for switching. onCreate registers a receiver for the "android.csw.send.cur.baby.id"
 * action, and onDestroy unregisters it. Both refreshBabyStatus and loadBabyList read copies from
 * BusinessManager using the selected child id. loadBabyList may change that id when no child
 * matches it. Item selection is handled by a BabyStatusItemSelectedListener, and
 * broadcastCurBabyId sends the same action the receiver listens for.
 */
package com.velralix.android.csw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.WatchState;
import com.velralix.android.csw.ui.adapter.CoverFlowAdapter;
import com.velralix.android.csw.ui.selfview.galleryview.CoverFlow;
import com.velralix.android.csw.ui.selfview.linefeedview.LinefeedView;

import java.util.ArrayList;

public class BabyStatusActivity extends BaseActivity implements View.OnClickListener {

	// 上下文
	Context context6;

	// 返回后退键楼
	private LinearLayout backLayout;
	private TextView commView; // 通信状态
	private TextView batteryView; // 电池状态
	private TextView lastSeenView; // 最后一次上线时间
	private TextView wearStateView; // 是否佩戴状态
	private TextView phoneView; // 手机号码
	private LinefeedView awardView; // 奖励布局
	private TextView taskNumView; // 任务号码
	private TextView stepView; // 步数
	// 标题栏
	TextView titleView;
	private CoverFlow coverFlow;

	// 存储宝贝信息的list
	ArrayList<BabyInfor> bfs;

	private TextView runningsStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_status);
		context6 = this;
		// 注册广播
		registerBabyIdReceiver();
		prepareViews();
		bindViews();
		bindListeners();
		// 孩子状态
		refreshBabyStatus();
		// 加载孩子列表
		loadBabyList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除注册广播
		unregisterBabyIdReceiver();
	}

	private void prepareViews() {

	}

	/**
	 * 绑定UI组件
	 */
	private void bindViews() {
		// 返回后退键楼
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		commView = (TextView) findViewById(R.id.comm);
		batteryView = (TextView) findViewById(R.id.batteryState);
		runningsStatus = (TextView) findViewById(R.id.runningsStatus);
		lastSeenView = (TextView) findViewById(R.id.lastseen);
		wearStateView = (TextView) findViewById(R.id.wearState);
		phoneView = (TextView) findViewById(R.id.babyphone);
		awardView = (LinefeedView) findViewById(R.id.award);
		taskNumView = (TextView) findViewById(R.id.taskNum);
		stepView = (TextView) findViewById(R.id.StepNum);
		titleView = (TextView) findViewById(R.id.tite_txt_baby_status);
		// 获取cover flow对象
		coverFlow = (CoverFlow) findViewById(R.id.familyGallery);
		coverFlow.setEmptyView(findViewById(R.id.vw_cf_empty));
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		// 设置选中条目监听事件
		coverFlow.setOnItemSelectedListener(new BabyStatusItemSelectedListener(this));

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout: {
			finish();
			break;
		}

		}
	}

	/**
	 * 注册广播接收者
	 */
	private void registerBabyIdReceiver() {
		IntentFilter bfilter = new IntentFilter();
		// This is the action broadcastCurBabyId sends, so while registered this activity also
		// receives its own broadcasts.
		bfilter.addAction("android.csw.send.cur.baby.id");
		registerReceiver(babyIdReceiver, bfilter);
	}

	/**
	 * 注销广播接收者
	 */
	private void unregisterBabyIdReceiver() {
		unregisterReceiver(babyIdReceiver);
	}

	/**
	 * 发送当前选择ID
	 */
	void broadcastCurBabyId(long selectedBabyID) {
		Intent it = new Intent();
		it.setAction("android.csw.send.cur.baby.id");
		Bundle bd = new Bundle();
		bd.putLong("babyid", selectedBabyID);
		// Receivers must read the id from the "natice_change_babyid" bundle under the key
		// "babyid".
		it.putExtra("natice_change_babyid", bd);
		context6.sendBroadcast(it);
	}

	/**
	 * 孩子列表适配器
	 */
	CoverFlowAdapter coverFlowAdapter;

	/**
	 * 广播接收者
	 */
	private BroadcastReceiver babyIdReceiver = new BabyStatusBroadcastReceiver(this);

	/**
	 * 刷新孩子信息
	 */
	final void refreshBabyStatus() {

		// Reads a copy for the selected id; a null copy blanks the phone and task fields.
		BabyInfor bi = BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId());
		SpannableString statusSpan;
		if (bi != null) {
			phoneView.setText(bi.phone);
			taskNumView.setText(bi.getTaskNum());
			statusSpan = new SpannableString(bi.getTaskAward());
		} else {
			phoneView.setText("");
			taskNumView.setText("");
			statusSpan = new SpannableString(" "); // 设置空格，以使LinefeedView不返回空指针
		}

		awardView.setMText(statusSpan);
		awardView.setTextColor(context6.getResources().getColor(R.color.winered));
		awardView.invalidate();

		WatchState state = BusinessManager.getWatchStateCopy(BusinessManager.getSelectedBabyId());
		if (state != null) {
			commView.setText(state.commInfor());
			// 如果正在充电则显示充电状态
			if (2 == state.onlineFlag && state.chargeState()) {
				batteryView.setText((int) state.battery + "%" + "(" + getResources().getString(R.string.baby_charing) + ")");
			} else {
				batteryView.setText((int) state.battery + "%");
			}
			stepView.setText(state.getStepState());
			wearStateView.setText(state.wearStateStr());
			runningsStatus.setText(state.runningState() ?
					getString(R.string.baby_run_runn) : getString(R.string.baby_run_stand));
		} else {
			commView.setText("");
			batteryView.setText("");
			stepView.setText("");
			wearStateView.setText("");
		}

		// Filled from getEFAreaState for the selected id, whether or not a watch state was found.
		lastSeenView.setText(BusinessManager.getEFAreaState(BusinessManager.getSelectedBabyId()));
	}

	/**
	 * 加载孩子列表
	 */
	private void loadBabyList() {
		bfs = new ArrayList<BabyInfor>();
		long[] ids;
		// idx stays -1 when no id equals the selected one; if the same id appears twice, the last
		// match wins.
		int idx = -1;
		if (null != BusinessManager.getBabyIds()) {
			ids = BusinessManager.getBabyIds();
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == BusinessManager.getSelectedBabyId()) {
					idx = i;
				}
				BabyInfor t;
				// Children with no copy are left out of bfs, while idx still counts positions in
				// ids.
				if (null != (t = BusinessManager.getBabyCopy(ids[i]))) {
					bfs.add(t);
				}
			}
			if (-1 == idx) {
				// With no match the first id becomes selected, but idx stays -1, so no item is
				// selected and the title is cleared below.
				BusinessManager.setSelectedBabyId(ids[0]);
			}
		} else {
			// A null id array leaves bfs empty and sets the selected id to -1.
			BusinessManager.setSelectedBabyId(-1);
		}
		if (null != bfs) {
			if (null == coverFlowAdapter) {

				// The adapter is built only once with the starting idx; later calls only pass it
				// the new list.
				coverFlowAdapter = new CoverFlowAdapter(bfs, this, idx);
				coverFlow.setAdapter(coverFlowAdapter);
			} else {
				coverFlowAdapter.update(bfs);
			}
			if (idx != -1) {
				// With ids {5, 9, 12} and selected id 9, idx is 1, so item 1 is selected and the
				// title comes from child 9.
				coverFlow.setSelection(idx);
				titleView.setText(BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId()).getBabyTitle());
			} else {
				titleView.setText("");
			}
		}
	}
}
