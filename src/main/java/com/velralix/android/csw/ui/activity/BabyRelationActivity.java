/*
 * Lets the user pick a child relation from six preset checkboxes or type one into relEdit, then
 * either submits it to the server or hands it back to the caller. onCreate reads the BABY_ID,
 * BABY_RELATION, CREATE_BABY_TEL and CREATE_BABY_IMEI extras before the views are filled, and a
 * BABY_ID of -1 marks a child that does not exist yet. When no relation was passed in, Save shows
 * a loading dialog and sends addBabyRequest for a new child or setBabyPhoneNumber for an existing
 * one, with a BabyRelationHandler bound to this activity. When a relation was passed in, Save
 * returns the text as a RESULT_OK result. Leaving a new child's screen sets cancelled, so
 * onDestroy sends a cancel broadcast.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.InputLimiter;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;

/**
 * 孩子关系Activity
 */
@SuppressLint("HandlerLeak")
public class BabyRelationActivity extends BaseActivity implements View.OnClickListener {

	// 孩子id
	long babyId;

	// 孩子电话
	String babyTel = "";

	// imei
	private String imei = "";

	// 关系
	private String relation;

	// 关系check框
	private CheckBox[] chks = new CheckBox[6];

	// 默认的关系
	private String defaultRel;

	// "关系"数组
	private String[] relArr = { CswApp.getAppContext().getResources().getString(R.string.baby_rel_1),
			CswApp.getAppContext().getResources().getString(R.string.baby_rel_2),
			CswApp.getAppContext().getResources().getString(R.string.baby_rel_3),
			CswApp.getAppContext().getResources().getString(R.string.baby_rel_4),
			CswApp.getAppContext().getResources().getString(R.string.baby_rel_5),
			CswApp.getAppContext().getResources().getString(R.string.baby_rel_6) };

	// 孩子信息
	BabyInfor babyInfor;

	// 取消标签
	private boolean cancelled = false;

	// 自己输入框
	private EditText relEdit;

	// 保存按钮
	private Button saveBtn;

	// 输入提示
	private TextView inputTip;

	// 标题栏
	private LinearLayout backLayout;

	// 上下文
	Context context4;

	// 对话框
	Dialog progressDialog;

	/**
	 * Container view handed to InputLimiter together with relEdit when the listeners are attached.
	 */
	private ViewGroup inputRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_relation);
		context4 = this;
		// context4 must be assigned first, because initDefaultRelation reads resources through it
		// and would throw on a null context.
		initDefaultRelation();
		// The extras must be read before applyInitialRelation, which uses the relation extra to
		// choose the checkbox and the initial text.
		readIntent();
		bindViews();
		setListeners();
		applyInitialRelation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消时发送广播
		if (cancelled) {
			// cancelled is set only in saveAndFinish when babyId is -1, so this broadcast always
			// carries -1 as the child id.
			sendBabyIdBroadcast(babyId, "android.csw.cancel.baby.tel");
		}
	}

	/**
	 * 绑定UI组件
	 */
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		// chks[i] pairs with relArr[i]; selectRelation, checkRelationBox and selectMatchingBox all
		// rely on this index order.
		chks[0] = (CheckBox) findViewById(R.id.relation_1);
		chks[1] = (CheckBox) findViewById(R.id.relation_2);
		chks[2] = (CheckBox) findViewById(R.id.relation_3);
		chks[3] = (CheckBox) findViewById(R.id.relation_4);
		chks[4] = (CheckBox) findViewById(R.id.relation_5);
		chks[5] = (CheckBox) findViewById(R.id.relation_6);
		relEdit = (EditText) findViewById(R.id.rel_edit_baby_relation_acty);
		saveBtn = (Button) findViewById(R.id.save_btn_baby_relation_acty);
		inputTip = (TextView) findViewById(R.id.last_tip_baby_name_acty);
		inputRoot = (ViewGroup) findViewById(R.id.il_base_info);
	}

	/**
	 * 绑定监听器
	 */
	private void setListeners() {
		backLayout.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		InputLimiter.attachDefaultMode(this.context4, this.relEdit, 6, this.inputRoot);
		for (int i = 0; i < chks.length; i++) {
			// Each checkbox gets its own BabyRelationClickListener, built with a reference to this
			// activity.
			chks[i].setOnClickListener(new BabyRelationClickListener(this));
		}
	}

	private void applyInitialRelation() {
		// A blank relation means none came with the intent, so the first preset is checked and
		// also written into the edit box.
		if (StringUtils.isBlank(relation)) {
			// 默认勾选第一项
			chks[0].setChecked(true);
			relEdit.setText(relArr[0]);
			// Moves the cursor to the end of the text so that typing appends to the preset.
			relEdit.setSelection(relArr[0].length());
		} else {
			// 把上次记住的内容入状态
			relEdit.setText(relation);
			relEdit.setSelection(relation.length());
			// Text equal to a preset checks that box; any other text leaves all six boxes
			// unchecked.
			applyRelation(relation);
		}
	}

	/**
	 * 从传入的参数获取参数的值
	 */
	private void readIntent() {
		// 获取孩子信息
		Intent it = getIntent();
		if (it != null) {
			// 获取孩子手机号码
			if (!StringUtils.isBlank(it.getStringExtra("CREATE_BABY_TEL"))) {
				// A blank extra keeps the "" default, so babyTel and imei are never null after
				// this.
				babyTel = it.getStringExtra("CREATE_BABY_TEL");
			}
			// 获取孩子的imei号
			if (!TextUtils.isEmpty(it.getStringExtra("CREATE_BABY_IMEI"))) {
				imei = it.getStringExtra("CREATE_BABY_IMEI");
			}
			// 获取孩子id
			babyId = it.getLongExtra("BABY_ID", -1);
			// 获取孩子关系
			if (!StringUtils.isBlank(it.getStringExtra("BABY_RELATION"))) {
				relation = it.getStringExtra("BABY_RELATION");
			}
		}
	}

	/*
	 * 监听手机后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the back layout, so a new child is cancelled and
			// an existing child's relation is validated first.
			saveAndFinish();
		}
		// Returning true for every key code consumes the event, so the default back behaviour
		// never finishes the activity by itself.
		return true;
	}

	/**
	 * 保存Activity数据并关闭Activity
	 */
	private void saveAndFinish() {
		// A new child has nothing to return, so going back counts as cancelling, and onDestroy
		// sends the cancel broadcast.
		if (babyId == -1) {
			cancelled = true;
			finish();
		} else {
			Intent it = new Intent();
			String rl = relEdit.getText().toString();
			// On blank text a toast is shown and the activity stays open.
			if (StringUtils.isBlank(rl)) {
				TipUtil.showToast(this, getResources().getString(R.string.error_rel_null), 2);
			} else {
				// The caller reads the chosen text from the BABY_RELATION extra of the RESULT_OK
				// result.
				it.putExtra("BABY_RELATION", rl);
				setResult(RESULT_OK, it);
				finish();
			}
		}
	}

	/**
	 * 发送带孩子id的广播
	 */
	void sendBabyIdBroadcast(long babyid, String action) {
		Intent it = new Intent();
		it.setAction(action);
		it.putExtra("babyid", babyid);
		// Receivers find the id under the "babyid" extra key.
		context4.sendBroadcast(it);

	}

	/**
	 * 关闭对话框
	 */
	void dismissDialog(Dialog dialog) {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	/**
	 * 关闭当前页面并打开孩子信息页面
	 */
	void openBabyInfo(BabyInfor infor) {
		// This finishes itself and the create-baby screens before opening the info page.
		// ADD_FLAG is added only for a new child, and imei only when it is not empty.
		finish();
		((CswApp) getApplication()).finishCreateBabyActivities();
		// finish() only schedules destruction, so context4 can still be used to start the next
		// screen afterwards.
		Intent it = new Intent(context4, BabyInfoActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("BABY_ID", infor.ID);
		// 新建孩子时附带标记和imei号
		if (babyId == -1) {
			it.putExtra("ADD_FLAG", true);
			if (!TextUtils.isEmpty(imei)) {
				it.putExtra("imei", imei);
			}
		}
		context4.startActivity(it);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout: {
			saveAndFinish();
			break;
		}
		case R.id.save_btn_baby_relation_acty: {
			// A throttled tap returns at once, so rapid taps do not send a second request.
			if (ClickThrottle.isThrottled()) {
				return;
			}
			// Only a screen opened without a relation submits to the server; otherwise Save
			// behaves like back and returns the text.
			if (StringUtils.isBlank(relation)) {
				String rl = relEdit.getText().toString().trim();
				// 判断输入的"关系"是否为空
				if (StringUtils.isBlank(relEdit.getText().toString().trim())) {
					TipUtil.showToast(context4, getResources().getString(R.string.error_rel_null), 2);
				} else {
					// The loading dialog is created once and reused on later taps.
					if (progressDialog == null) {
						progressDialog = LoadingDialogs.createLoadingDialog(this);
					}
					progressDialog.show();
					// 判断孩子是否存在，不存在则新建
					if (babyId == -1) {
						// A new child is created with babyTel, an empty string, the trimmed
						// relation and imei, and the reply goes to a BabyRelationHandler.
						ResultHandler.handleResult((Activity) context4, context4, progressDialog,
								BusinessManager.addBabyRequest(new BabyRelationHandler(this), babyTel,
										"", rl, imei));
					} else {
						// An existing child only has its phone number sent; the typed relation is
						// not part of this request.
						ResultHandler.handleResult(this, context4, progressDialog, BusinessManager
								.setBabyPhoneNumber(new BabyRelationHandler(this), babyId, babyTel));
					}
				}
			} else {
				saveAndFinish();
			}
			break;
		}
		}
	}

	/**
	 * 设置“关系”状态并把对应文字填入输入框
	 */
	void selectRelation(int rel, boolean isSelected) {
		// Only chks[rel] takes isSelected and all other boxes are cleared, so at most one stays
		// checked. The text is replaced with relArr[rel] even when isSelected is false: with rel =
		// 2 and false, every box ends up unchecked and the text becomes relArr[2].
		for (int i = 0; i < chks.length; i++) {
			// 如果相匹配
			if (i == rel) {
				chks[i].setChecked(isSelected);
				relEdit.setText(relArr[i]);
				relEdit.setSelection(relArr[i].length());
			} else {
				chks[i].setChecked(false);
			}
		}
	}

	/**
	 * 重置各个状态为未选中状态
	 */
	private void resetRelationBoxes() {
		for (int i = 0; i < chks.length; i++) {
			chks[i].setChecked(false);
		}
	}

	/**
	 * 设置"关系"状态
	 */
	private void applyRelation(String rel) {
		// The match uses exact, case-sensitive equals, so a relation with extra spaces matches no
		// preset and clears every box.
		if (rel.equals(relArr[0]) || rel.equals(relArr[1]) || rel.equals(relArr[2])
				|| rel.equals(relArr[3]) || rel.equals(relArr[4]) || rel.equals(relArr[5])) {
			selectMatchingBox(rel);
		} else {
			resetRelationBoxes();
		}
	}

	/**
	 * 发送孩子电话改变的广播
	 */
	void sendTelChangeBroadcast(String phoneNumber2, long babyId2) {
		Intent it = new Intent();
		it.setAction("android.csw.change.baby.tel");
		Bundle bd = new Bundle();
		bd.putString("baby_tel", phoneNumber2);
		bd.putLong("baby_id", babyId2);
		it.putExtra("change_baby_tel", bd);
		context4.sendBroadcast(it);
	}

	/**
	 * 以bln布尔值设置rel位置的check框是否被选中
	 */
	private void checkRelationBox(int rel, boolean bln) {
		for (int i = 0; i < chks.length; i++) {
			// 如果相匹配
			if (i == rel) {
				// Works like selectRelation but leaves the edit box text unchanged.
				chks[i].setChecked(bln);
			} else {
				chks[i].setChecked(false);
			}
		}
	}

	/**
	 * 遍历相匹配的"关系"，给定初始值
	 */
	private void selectMatchingBox(String rel) {
		// relArr and chks both have six entries, so i is a valid checkbox index.
		for (int i = 0; i < relArr.length; i++) {
			if (rel.equals(relArr[i])) {
				checkRelationBox(i, true);
			}
		}
	}

	/**
	 * 获得默认的"关系"
	 */
	private void initDefaultRelation() {
		defaultRel = context4.getResources().getString(R.string.baby_rel_other);
	}

	/**
	 * 弹出孩子关系状态
	 */
	final void showRelationDialog() {
		// Taps outside the dialog cannot close it, and its callback is a
		// BabyRelationRefreshCallback bound to this activity.
		StatusDialog relationDlg = new StatusDialog(this, 11);
		relationDlg.setCanceledOnTouchOutside(false);
		relationDlg.setCallback(new BabyRelationRefreshCallback(this));
		relationDlg.show();
	}
}
