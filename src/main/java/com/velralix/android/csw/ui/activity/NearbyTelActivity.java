/*
 * Shows ten phone-contact slots for the selected baby's watch and lets the user edit, clear or
 * flag each one as an SOS number. onCreate reads the add_baby extra, finds the views, and builds a
 * NearbyTel for every slot. It then fills the slots from the semicolon-separated name, number,
 * face-ID and SOS lists in the watch parameters and splits each number at "=" into the number and
 * a carrier string kept in spns. SetNearbyTelActivity returns with request code 110, and
 * onActivityResult writes the result into tels and spns before refreshing the adapter. The tels
 * and spns arrays are shared state that buildTelArray joins again for the delete dialog.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.NearbyTel;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.adapter.NearbyTelAdapter;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.ui.selfview.swipelistview.SwipeMenuListView;
import com.velralix.android.csw.ui.selfview.swipelistview.XListViewListener;

public class NearbyTelActivity extends BaseActivity implements View.OnClickListener,
		XListViewListener {
	/**
	 * Log tag is the app-wide prefix followed by this class's simple name.
	 */
	private String logTag = AppConfig.TAG_PREFIX
			+ NearbyTelActivity.class.getSimpleName();

	// 变量
	private NearbyTelAdapter telAdapter; // 适配器
	/**
	 * sosLayout is the header's right button (common_tv3). initViews hides it, but a click on it
	 * still runs the duplicate-number check.
	 */
	private LinearLayout backLayout, sosLayout; // 返回键和右侧按钮
	private SwipeMenuListView telListView; // 电话列表
	/**
	 * Ten fixed slots. loadNearbyTels fills every slot with a NearbyTel before any other method
	 * reads one.
	 */
	NearbyTel tels[] = new NearbyTel[10]; // 电话簿
	private WatchParam watchParam; // 手表参数
	/**
	 * Carrier for each slot, parallel to tels. loadNearbyTels sets "" or the text after "=", and
	 * leaves the entry null for a slot whose number is blank.
	 */
	String spns[]; // 运营商
	Dialog dialog; // 通用对话框
	int pendingIndex; // 位置Index
	/**
	 * Set from the add_baby extra. When true, onDestroy broadcasts a cancel action.
	 */
	private boolean addBaby = false; // 首页新增宝贝
	Context context; // 当前Context

	/* 装载手表参数 */
	private void applyWatchParam(WatchParam watchParam) {
		// A null parameter object leaves every slot with the field values of a freshly built
		// NearbyTel.
		if (watchParam != null) {
			// Each array keeps this ten-element default only if its list is null. split replaces
			// it with however many fields the list holds, which can be fewer or more than ten.
			String tel[] = new String[10]; // 电话
			String sos[] = new String[10]; // SOS电话
			String fN[] = new String[10]; // 名称
			String fI[] = new String[10]; // 图像ID
			if (watchParam.fpnNames != null) {
				fN = watchParam.fpnNames.split(";");
			}
			if (watchParam.fpnList != null) {
				tel = watchParam.fpnList.split(";");
			}
			if (watchParam.faceList != null) {
				fI = watchParam.faceList.split(";");
			}
			if (watchParam.sosList != null) {
				sos = watchParam.sosList.split(";"); // 0~4
			}

			// Fields past index nine are ignored, and blank fields keep the slot's current value.
			// For example, names "A;;B" split to ["A","","B"]: slot 0 gets A, slot 1 keeps its
			// name, slot 2 gets B, and slots 3 to 9 stay as they were.
			for (int i = 0; i < tels.length; i++) {
				if (i < fN.length && !(StringUtils.isBlank(fN[i]))) {
					tels[i].name = fN[i]; // 联系人
				}
				if (i < tel.length && !(StringUtils.isBlank(tel[i]))) {
					tels[i].tel = tel[i]; // 电话
				}
				if (i < fI.length && !(StringUtils.isBlank(fI[i]))) {
					tels[i].faceId = fI[i]; // 图片ID
				}
				if (i < sos.length && !(StringUtils.isBlank(sos[i]))) {
					tels[i].sos = sos[i]; // SOS电话
				}
			}
		}
	}

	/* 给首页发送广播 */
	private void sendAction(String ac) {
		Intent intent = new Intent();
		intent.setAction(ac);
		// The receiver gets the selected baby's id under "babyid".
		intent.putExtra("babyid", BusinessManager.getSelectedBabyId());
		sendBroadcast(intent);
	}

	/* 打开设置电话界面 */
	final void openSetNearbyTel(int i) {
		Intent intent = new Intent(context, SetNearbyTelActivity.class);
		// order is the slot index, which onActivityResult reads back to know which slot to update.
		intent.putExtra("order", i);
		intent.putExtra("spn", spns[i]);
		// Request code 110 is the only code onActivityResult acts on.
		startActivityForResult(intent, 110);
	}

	/* 弹出确认对话框 */
	final void showCallDialog(int i) {
		// The number entries carry the "=carrier" suffix when a carrier is set, matching the
		// stored format.
		String tel[] = buildTelArray(); // Nearby电话
		String name[] = nameArray();
		String fI[] = faceIdArray();
		String sos[] = sosArray();
		// A slot lacking either a number or a name opens no dialog.
		if (!(StringUtils.isBlank(tel[i])) && !(StringUtils.isBlank(name[i]))) {
			StatusDialog dialog = new StatusDialog(this, 4);
			dialog.show();
			// The callback receives whole-list arrays plus the index, so it has every slot's data
			// and not only the tapped one.
			dialog.setCallback(new NearbyTelDeleteCallback(this, tel, i, name,
					fI, sos));
		}
	}

	/* 设置监听 */
	private void initListeners() {
		// 监听
		backLayout.setOnClickListener(this);
		sosLayout.setOnClickListener(this);

		// 设置电话列表响应
		telListView.setOnItemClickListener(new NearbyTelItemClickListener(this));

		/* 长按响应 */
		telListView
				.setOnItemLongClickListener(new NearbyTelItemLongClickListener(
						this));

		/* 每个列表Item的功能 */
		telListView
				.setOnMenuItemClickListener(new NearbyTelSwipeListener(this));
	}

	/* 读取启动参数 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		addBaby = intent.getBooleanExtra("add_baby", false);
	}

	/* 初始化控件 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.common_back);
		sosLayout = (LinearLayout) findViewById(R.id.common_tv3);
		sosLayout.setVisibility(View.INVISIBLE);
		telListView = (SwipeMenuListView) findViewById(R.id.tel_list);
		telListView
				.setMenuCreator(new NearbyTelSwipeMenuCreator(NearbyTelActivity.this));
	}

	/* 初始化数据 */
	private void loadNearbyTels() {
		// Pull-to-refresh and load-more are off because the list always has exactly ten slots.
		telListView.setPullLoadEnable(false);
		telListView.setPullRefreshEnable(false);
		telListView.setXListViewListener(this);
		// Every slot must exist before applyWatchParam assigns fields into it.
		for (int i = 0; i < tels.length; i++) {
			tels[i] = new NearbyTel();
		}
		watchParam = BusinessManager.getWatchParamCopy(BusinessManager
				.getSelectedBabyId()); // 原始数据
		applyWatchParam(watchParam); // 装载数据
		spns = new String[tels.length];
		for (int i = 0; i < tels.length; i++) {
			if (!(StringUtils.isBlank(tels[i].tel))) {
				// For example, "12345=X" becomes the number "12345" and the carrier "X". A number
				// with no "=" part, or an empty part after it, is left as is, and its carrier
				// becomes "".
				String t[] = tels[i].tel.split("=");
				if (t.length > 1 && !(StringUtils.isBlank(t[1]))) {
					tels[i].tel = t[0];
					spns[i] = t[1];
				} else {
					spns[i] = ""; // 运营商设为空
				}
			}
		}
		// The adapter is given the tels array itself, so later changes to slots show after
		// refreshList.
		telAdapter = new NearbyTelAdapter(this, tels);
		telListView.setAdapter(telAdapter);
	}

	/* 电话重复提示 */
	private void warnDuplicateTel() {
		if (hasDuplicateTel()) {
			TipUtil.showToast(this,
					getString(R.string.nearby_tel_duplicate_tel), 2);
		}
	}

	/* 是否有重复的电话 */
	private boolean hasDuplicateTel() {
		// Each pair of slots is compared once. Only an empty-string number is skipped as "no
		// number". For example, slots 2 and 5 both holding "12345" return true.
		if (tels != null && tels.length > 0) {
			for (int i = 0; i < tels.length; i++) {
				if (!"".equals(tels[i].tel)) { // 电话为空, 不用比较
					for (int j = i + 1; j < tels.length; j++) {
						if (!"".equals(tels[j].tel)
								&& ((tels[j].tel).equals(tels[i].tel))) { // 是否有相同的电话
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/* 生成数组 */
	private String[] buildTelArray() {
		String[] tts = new String[tels.length];
		for (int i = 0; i < tels.length; i++) {
			// This is the inverse of the split in loadNearbyTels. A blank spn gives the plain
			// number, otherwise "tel=spn".
			if (StringUtils.isBlank(spns[i])) {
				tts[i] = tels[i].tel;
			} else {
				tts[i] = tels[i].tel + "=" + spns[i];
			}
		}
		return tts;
	}

	private String[] sosArray() {
		// Only the first five slots carry SOS numbers, which matches the order <= 4 check in
		// onActivityResult.
		String sos[] = new String[5];
		for (int i = 0; i < sos.length; i++) {
			sos[i] = tels[i].sos;
		}
		return sos;
	}

	private String[] nameArray() {
		String name[] = new String[tels.length];
		for (int i = 0; i < tels.length; i++) {
			name[i] = tels[i].name;
		}
		return name;
	}

	final String[] faceIdArray() {
		String faceId[] = new String[tels.length];
		for (int i = 0; i < tels.length; i++) {
			faceId[i] = tels[i].faceId;
		}
		return faceId;
	}

	/* 刷新列表 */
	final void refreshList() {
		if (telAdapter != null) {
			// The adapter is created lazily if loadNearbyTels has not yet run.
			telAdapter.updateList(tels);
		} else {
			telAdapter = new NearbyTelAdapter(this, tels);
			telListView.setAdapter(telAdapter);
		}
	}

	/* 关闭Activity */
	private void closeActivity() {
		finish();
	}

	@Override
	public void onScroll(int i) {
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK with request code 110 changes data. RESULT_CANCELED is only logged.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 110) {
				boolean deleteFlag = intent
						.getBooleanExtra("delete_flag", false);
				// The order extra must be a valid slot index, because it indexes tels and spns
				// directly.
				int order = intent.getIntExtra("order", -1);
				boolean sos = false;
				// A delete clears the name, number and carrier but keeps faceId. sos stays false,
				// so the SOS entry is also cleared for slots 0 to 4.
				if (deleteFlag) {
					tels[order].name = "";
					tels[order].tel = "";
					spns[order] = ""; // 运营商
				} else {
					sos = intent.getBooleanExtra("sos_flag", false);
					tels[order].name = intent.getStringExtra("call");
					tels[order].tel = intent.getStringExtra("tel");
					tels[order].faceId = intent.getStringExtra("faceId");
					spns[order] = intent.getStringExtra("spn"); // 运营商
				}
				// Slots 0 to 4 are SOS-capable. When flagged, the SOS entry mirrors the new
				// number, and otherwise it is emptied.
				if (order <= 4) {
					if (sos) {
						tels[order].sos = tels[order].tel;
					} else {
						tels[order].sos = "";
					}
				}
				refreshList();
				TipUtil.showToast(context, getResources().getString(
						R.string.panel_set_finished_tip), 1);
			}
			break;
		case RESULT_CANCELED:
			LogUtils.error(logTag, "#### RESULT_CANCELED ####");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped by the throttle.
		if (!ClickThrottle.isThrottled()) {
			switch (v.getId()) {
			case R.id.common_back:
				closeActivity();
				break;
			case R.id.common_tv3:
				warnDuplicateTel();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_tel);
		context = this;
		// The order matters here. Extras are read first, then views are found, then
		// loadNearbyTels uses telListView, and the last call attaches listeners to those same
		// views.
		readIntentExtras();
		initViews();
		loadNearbyTels();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the receiver that adding contacts for the new baby was abandoned.
		if (addBaby) {
			sendAction("android.csw.cancel.baby.tel");
		}
	}

	/* 监听BACK键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 是否按下back键
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
