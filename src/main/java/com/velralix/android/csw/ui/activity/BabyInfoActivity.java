/*
 * Shows and edits one child's profile: name, title, sex, birthday, height, weight, face photo,
 * phone and guardian relation. It also saves that profile or unbinds the child. onCreate loads the
 * record for the BABY_ID extra through BusinessManager and adjusts row visibility for add mode. It
 * then fills the views and sends every click through onClick to a dialog, and each dialog gets a
 * callback object built with this activity. The babyInfo field holds the working record. saveBaby
 * and handleBackPress compare it with BusinessManager.getBabyCopy for the same ID to decide
 * whether to upload, prompt or just finish. A replacement face is read from a PNG in
 * uploadImageDir, and onDestroy deletes that file.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.ChoiceDialog;
import com.velralix.android.csw.ui.dialog.AvatarSourceDialog;
import com.velralix.android.csw.ui.dialog.DatePickerDialog;
import com.velralix.android.csw.ui.dialog.InfoListDialog;
import com.velralix.android.csw.ui.dialog.InputDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.PicPickDialog;
import com.velralix.android.csw.ui.dialog.StatusDialog;

import java.io.File;

public class BabyInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Log tag built from the shared prefix and this class's simple name.
	 */
	String logTag = AppConfig.TAG_PREFIX + BabyInfoActivity.class.getSimpleName();

	private LinearLayout backLayout;// 返回
	ImageView faceImage;// 用户头像
	private LinearLayout nameLayout;// 用户名称布局
	TextView nameText;// 用户名称显示
	private LinearLayout titleLayout;// 孩子的标题布局
	TextView titleText;// 孩子的标题输入
	private LinearLayout sexLayout;// 性别布局
	TextView sexText;// 用户性别
	private LinearLayout birthLayout;// 出生年月布局
	private LinearLayout heightLayout;// 身高布局
	private LinearLayout weightLayout;// 体重布局
	TextView birthText;// 出生年月
	TextView heightText;// 身高
	TextView weightText;// 体重
	TextView phoneText;// 电话号码
    private TextView imeiText;
	private LinearLayout phonesLayout;// 电话布局
	private LinearLayout morePhonesLayout;// 更多电话
	private LinearLayout phoneLayout;// 电话
    private LinearLayout imeiLayout;
    private LinearLayout userTypeLayout;
	private LinearLayout introLayout;
	private LinearLayout relationLayout; // 监护人身份
	private TextView relationText; // 监护人身份显示
	private LinearLayout userLayout;
	
	private TextView phonesText;// 电话
	private LinearLayout saveLayout;// 保存按钮布局
	private Button deleteButton;// 删除孩子按钮
	Dialog progressDialog;

	private long babyId;
    /**
     * Read by saveBaby only when faceChanged is true, and recycled in onDestroy if it is still
     * alive.
     */
    public Bitmap faceBitmap;
	Context context;
	BabyInfor babyInfo;
	// 照片和 图像目录
	private String uploadImageDir = BitmapUtils.getSdCardPath()+"/csw/uploadImage";
	private String cameraImageDir = BitmapUtils.getSdCardPath()+"/csw/cameraImage";
	private String uploadImageName = "uploadImage";
	private String cameraImageName = "cameraImage";
    /**
     * When true, saveBaby requires the upload PNG to exist and sends the face through
     * updateBabyInfor. It also makes hasPendingChanges report true regardless of the other fields.
     */
    public boolean faceChanged = false;
	/**
	 * Request code used when starting BabyRelationActivity and matched in onActivityResult.
	 */
	private int relationRequestCode = 1001; // 亲属关系
	/**
	 * Set by saveBaby to the upload PNG path once a face change is saved, and passed to
	 * updateBabyInfor. While it is non-null, saveBaby treats the record as changed and skips the
	 * phone-only branch.
	 */
	private String pendingFacePath = null;
	// 进入孩子信息页，是添加孩子（true）还是编辑已有孩子(false)
	private boolean isAddMode = false;
	/**
	 * Only filled in add mode. A non-empty value makes the phone and IMEI rows visible in
	 * loadBabyInfo.
	 */
	private String imei = "";
	String babyName = "";
	/**
	 * Both flags are set to true by saveBaby. They choose between the full update and the
	 * phone-only update.
	 */
	private boolean otherDataChanged = false;
	boolean phoneChanged = false;
	
	/**
	 * Unsaved work means either a field differs from the stored copy or a new face was picked.
	 * handleBackPress uses this to decide whether to show the save prompt.
	 */
	private boolean hasPendingChanges() {
		return hasChangedFromServer(babyInfo) || faceChanged;
	}

	private BroadcastReceiver changeReceiver = new BabyInfoBroadcastReceiver(
			BabyInfoActivity.this);

	/**
	 * Listens for the two broadcast actions about a changed child phone and the current child ID.
	 * The registration is paired with unregisterChangeReceiver in onDestroy.
	 */
	private void registerChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.csw.change.baby.tel");
		filter.addAction("android.csw.send.cur.baby.id");
		this.registerReceiver(changeReceiver, filter);
	}

	private void unregisterChangeReceiver() {
		unregisterReceiver(changeReceiver);
	}

	/**
	 * getDimension returns pixels as a float, and the cast truncates them. The bitmap is cropped
	 * to a centered square of that size, then made round.
	 */
	Bitmap cropFaceBitmap(Bitmap bitmap) {
		int faceSize = (int) getResources().getDimension(R.dimen.babyface_normal_radius);
		return BitmapUtils.toCircle(BitmapUtils.cropCenterSquare(bitmap,
				faceSize, faceSize));
	}

	void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Returns false when no stored copy exists for the ID, so a record that is not found never
	 * counts as changed.
	 */
	private boolean hasChangedFromServer(BabyInfor bi) {
		BabyInfor mbi = BusinessManager.getBabyCopy(bi.ID);
		return mbi != null && UserInfor.checkChanged(bi, mbi);
	}
	
	/**
	 * 显示身高或者体重的对话框
	 * 
	 * @param type 1 身高，2 体重
	 */
	private void showBodyDataDialog(int type) {
		// Both dialogs are prefilled with the current value truncated to an int. For example, a
		// height of 102.7 shows as "102".
		InputDialog dialog = null;
		if (1 == type) {
			dialog = new InputDialog(this, R.string.height_edit,R.string.height_tip,  4, (int)babyInfo.height+"");
		} else if (2 == type) {
			dialog = new InputDialog(this, R.string.weight_edit,R.string.weight_tip, 5,(int)babyInfo.weight+"");
		}
		dialog.show();
		dialog.setListener(new BabyInfoHeightWeightCallback(this, type));
	}
	
	// 显示头像
	private void showFaceImage(){
		faceImage.setImageBitmap(BitmapUtils.toCircle(
				babyInfo.getFaceImage(context)));
	}
	
	// 获取页面数据
	private void loadBabyInfo() {
		// Starts with a placeholder whose ID is -1. If BABY_ID is missing, that placeholder stays
		// as babyInfo and an error is logged.
		Intent intent = this.getIntent();
		babyInfo = new BabyInfor(-1l);
		babyId = intent.getLongExtra("BABY_ID", -1);
		if (babyId != -1) {
			babyInfo.ID = babyId;
			babyInfo = BusinessManager.getBabyCopy(babyInfo.ID);
		} else{
			LogUtils.error(logTag, "没有收到BabyId,有误");
		}
		isAddMode = intent.getBooleanExtra("ADD_FLAG", false);
		// In add mode most rows are hidden. The phone and IMEI rows stay visible only when an imei
		// extra was passed. showBabyInfo runs later and can show the phone and IMEI rows again.
		if(isAddMode){
			imei = intent.getStringExtra("imei");
		}
		if(isAddMode) {
			phoneLayout.setVisibility(View.GONE);
            imeiLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imei)) {
            	phoneLayout.setVisibility(View.VISIBLE);
                imeiLayout.setVisibility(View.VISIBLE);
            }
            phonesLayout.setVisibility(View.GONE);
            userTypeLayout.setVisibility(View.GONE);
			introLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.GONE);
			relationLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
	}

	// 将孩子数据显示到界面
	final void showBabyInfo() {
		if (babyInfo != null) {
			// 基础数据
			if (babyInfo.phone != null && !StringUtils.isBlank(babyInfo.phone)) {
				// A non-blank phone always makes the phone row visible. This overrides the hiding
				// done in add mode.
				phoneText.setText(babyInfo.phone);
				phoneLayout.setVisibility(View.VISIBLE);
			}
			// 性别
			if (babyInfo.sex == 0) {
				sexText.setText(getResources().getString(R.string.general_male));
			} else if (babyInfo.sex == 1) {
				sexText.setText(getResources().getString(R.string.general_female));
			}
			// 出生年月
			if (babyInfo.birdth != null && !StringUtils.isBlank(babyInfo.birdth)) {
				birthText.setText(babyInfo.birdth);
			}
			// 身高 体重
			heightText.setText((int)babyInfo.height + "cm");
			weightText.setText((int)babyInfo.weight + "kg");
			if (babyInfo.name != null && !StringUtils.isBlank(babyInfo.name)) {
				babyName = babyInfo.name;
				nameText.setText(babyInfo.name);
			}
			if (babyInfo.userTitle != null && !StringUtils.isBlank(babyInfo.userTitle)) {
				relationText.setText(babyInfo.userTitle);
			}
			if (babyInfo.title != null && !StringUtils.isBlank(babyInfo.title)) {
				titleText.setText(babyInfo.title);
			}
			// userPhones is a ";"-separated list of "title=phone" entries. Only the first entry's
			// phone is shown, with "..." when more entries exist. For example, "A=111;B=222" shows
			// "111...", makes the row clickable and reveals the more-phones arrow. "111" alone
			// shows "111" and is not clickable.
			if (babyInfo.userPhones != null) {
				if (!StringUtils.isBlank(babyInfo.userPhones)) {
					LogUtils.error("mBbInfo.userPhones", babyInfo.userPhones);
					String[] phones = babyInfo.userPhones.split(";");
					String[] tt1 = phones[0].split("=");
					if (phones.length == 1) {
						if (tt1.length == 2) {
							phonesText.setText(tt1[1]);
						} else if (tt1.length == 1) {
							phonesText.setText(tt1[0]);
						}
						phonesLayout.setClickable(false);
						morePhonesLayout.setVisibility(View.INVISIBLE);
					} else {
						if (tt1.length == 2) {
							phonesText.setText(tt1[1] + "...");
						} else if (tt1.length == 1) {
							phonesText.setText(tt1[0] + "...");
						}
						phonesLayout.setClickable(true);
						morePhonesLayout.setVisibility(View.VISIBLE);
					}
				} else {
					phonesText.setText("");
					phonesLayout.setClickable(false);
					morePhonesLayout.setVisibility(View.GONE);
				}
			}
            if(!TextUtils.isEmpty(babyInfo.imei)){
                imeiText.setText(babyInfo.imei);
            }
			// bindType 0 hides the IMEI row and any other value shows it. This runs after
			// loadBabyInfo, so it overrides the add-mode visibility.
			if(babyInfo.bindType == 0){
				imeiLayout.setVisibility(View.GONE);
			}else{
				imeiLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	// 初始化控件
	private void initViews() {
		// 分配对话框
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		// Every view used by bindListeners, loadBabyInfo and showBabyInfo is looked up here. That
		// is why onCreate calls this method first.
		userLayout = (LinearLayout) findViewById(R.id.user_layout);
		userTypeLayout = (LinearLayout)findViewById(R.id.user_type_layout);
		introLayout = (LinearLayout)findViewById(R.id.user_introduce_layout);
		backLayout = (LinearLayout) findViewById(R.id.button_back);
		faceImage = (ImageView) findViewById(R.id.faceImage);
		nameLayout = (LinearLayout) findViewById(R.id.userNamelayout);
		nameText = (TextView) findViewById(R.id.userNametext);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleText = (TextView) findViewById(R.id.title_tv);
		sexLayout = (LinearLayout) findViewById(R.id.user_sex_button);// 性别布局
		sexText = (TextView) findViewById(R.id.user_sex_text);
		birthLayout = (LinearLayout) findViewById(R.id.birthdayLayout);
		heightLayout = (LinearLayout) findViewById(R.id.heightLayout);
		weightLayout = (LinearLayout) findViewById(R.id.weightLayout);
		birthText = (TextView) findViewById(R.id.birthdaytext);
		heightText = (TextView) findViewById(R.id.user_height_text);
		weightText = (TextView) findViewById(R.id.user_weight_text);
		phoneText = (TextView) findViewById(R.id.user_tel_text);
		imeiText = (TextView)findViewById(R.id.user_imei_tv);
		phoneLayout = (LinearLayout) findViewById(R.id.user_tel_layout);
	    imeiLayout = (LinearLayout) findViewById(R.id.user_imei_layout);
		phonesText = (TextView) findViewById(R.id.user_tel_tv);
		phonesLayout = (LinearLayout) findViewById(R.id.user_tels);
		morePhonesLayout = (LinearLayout) findViewById(R.id.more_tel_tv);
		saveLayout = (LinearLayout) findViewById(R.id.save_layout);
		relationLayout = (LinearLayout) findViewById(R.id.user_relation_layout);
		relationText = (TextView) findViewById(R.id.user_relation_tv);
		deleteButton = (Button) findViewById(R.id.btn_login);
	}

	// 绑定事件
	private void bindListeners() {
		// The IMEI, user-type, introduction and more-phones rows get no listener, so they never
		// reach onClick.
		backLayout.setOnClickListener(this);
		faceImage.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		phonesLayout.setOnClickListener(this);
		relationLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	// 显示删除孩子确认对话框
	private void showDeleteDialog() {
		// The dialog receives a refresh callback built with this activity and no further
		// arguments.
		StatusDialog dialog = new StatusDialog(this, 0);
		dialog.show();
		dialog.setCallback(new BabyInfoRefreshCallback(this));
	}

	// 跳转到更换号码引导页
	private void openChangeTelGuide() {
		// The guide gets the child ID and the phone as currently displayed, trimmed. A blank phone
		// omits PRO_BABY_TEL. onClick only opens this path when bindType is 0.
		Intent curToDifferentBabyIntent = new Intent(context, ChangeTelGuideActivity.class);
		// context is this activity. The flag starts the guide in a new task.
		curToDifferentBabyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		curToDifferentBabyIntent.putExtra("BABY_ID", babyInfo.ID);
		String babyTel = phoneText.getText().toString().trim();
		if (!StringUtils.isBlank(babyTel)) {
			curToDifferentBabyIntent.putExtra("PRO_BABY_TEL", babyTel);
		}
		context.startActivity(curToDifferentBabyIntent);
	}

	/**
	 * 保存孩子信息
	 */
	final void saveBaby() {
		// A name equal to the placeholder string, or empty after trimming, blocks the save. The
		// same check appears in handleBackPress.
		if (getString(R.string.usernone).equals(
				nameText.getText().toString().trim())
				|| ("").equals(nameText.getText().toString().trim())) {
			TipUtil.showToast(this, getString(R.string.edit_baby_name), 2);
			return;
		}
		// If the face changed but the upload PNG is not on disk, the method returns quietly,
		// before the progress dialog is shown.
		if (faceChanged) {
			pendingFacePath = this.uploadImageDir + "/"
					+ uploadImageName + ".png";
			if (!(new File(pendingFacePath)).exists()) {
				return;
			}
			babyInfo.setFaceImage(faceBitmap);
		}
		progressDialog.show();
		// The stored copy is the baseline for deciding which server call to make.
		BabyInfor baby = BusinessManager.getBabyCopy(babyInfo.ID);
		// An empty phone stops the save. The progress dialog was already shown, so it is dismissed
		// first.
		if(TextUtils.isEmpty(babyInfo.phone)){
			dismissDialog(progressDialog);
			TipUtil.showToast(context,
					context.getResources().getString(R.string.edit_baby_phone), 2);
			return;
		} else {
			// 只有当有更改时才处理，否则直接退出
			if(UserInfor.checkChanged(babyInfo, baby) || pendingFacePath != null) {
				// A face change always goes through updateBabyInfor, even when the phone also
				// changed. A phone-only change takes the setBabyPhoneNumber branch instead.
				if((UserInfor.otherDataChanged(babyInfo, baby) && pendingFacePath == null) || faceChanged) { 
					otherDataChanged = true;
				} 
				if(UserInfor.chechPhoneChanged(babyInfo, baby) && pendingFacePath == null) {
					phoneChanged = true;
				}
				// Only one request is sent. The full update wins over the phone-only update, and
				// faceChanged is cleared once the full update is dispatched.
				if(otherDataChanged) { 
					ResultHandler.handleResult(this, context, progressDialog,
							BusinessManager.updateBabyInfor(new BabyInfoHandler(this), babyInfo, pendingFacePath));
					faceChanged = false;
				} else if(phoneChanged){
					ResultHandler.handleResult(this,context, progressDialog,
							BusinessManager.setBabyPhoneNumber(new BabyInfoHandler(this), babyInfo.ID, babyInfo.phone));
				} 
			} else {
				// With nothing to upload, the screen simply closes. In add mode it also opens the
				// compact guide.
				finish();
				finishWithGuide();
			}
		}
	}

	// 删除孩子
	final void deleteBaby() {
		// The progress dialog is handed to ResultHandler together with the result of the unbind
		// request.
		progressDialog.show();
		ResultHandler.handleResult(this, context, progressDialog,
				BusinessManager.unbindBaby(new BabyInfoHandler(this), babyInfo.ID));
	}

	/**
	 * 显示获取照片的对话框
	 */
	private void showFaceSourceDialog() {
		// The source dialog is built with mode 1 and reports the pick through
		// BabyInfoAvatarPickCallback.
		AvatarSourceDialog dialog = new AvatarSourceDialog(this, 1);
		dialog.show();
		dialog.setListener(new BabyInfoAvatarPickCallback(this));
	}

	final void showInfoDialog() {
		PicPickDialog dialog = new PicPickDialog(this);
		dialog.show();
		dialog.setCallback(new BabyInfoFaceCallback(this));
	}

	/**
	 * 显示电话列表对话框
	 */

	private void showPhoneListDialog() {
		// A blank phone list opens nothing.
		if (!StringUtils.isBlank(babyInfo.userPhones)) {
			InfoListDialog dialog = new InfoListDialog(this,
					babyInfo.userPhones);
			dialog.show();
		}
	}

	private void showBirthdayDialog() {
		// The picker starts at the current birthday string.
		DatePickerDialog dialog = new DatePickerDialog(this,
				R.string.baby_birthday_title, babyInfo.birdth);
		dialog.show();
		dialog.setResultListener(new BabyInfoBirthdayCallback(this));
	}

	/**
	 * 显示性别选择对话框
	 */
	private void showSexDialog() {
		ChoiceDialog dialog = new ChoiceDialog(this, R.string.sex, babyInfo.sex);
		dialog.show();
		dialog.setListener(new BabyInfoSexCallback(this));
	}

	private void openRelationEditor() {
		Intent intent = new Intent(context, BabyRelationActivity.class);
		intent.putExtra("BABY_RELATION", relationText.getText().toString());
		intent.putExtra("BABY_ID",babyId);
		startActivityForResult(intent, relationRequestCode);
	}
	/**
	 * Opens the compact guide only when the screen was entered in add mode. In edit mode the
	 * method does nothing.
	 */
	final void finishWithGuide() {
		if (this.isAddMode) {
			startActivity(new Intent(context, CompactGuideActivity.class));
		}
	}

	private void showTitleDialog() {
		InputDialog dialog = new InputDialog(this, R.string.baby_info_title, R.string.title,
				2, babyInfo.title);
		dialog.show();
		dialog.setListener(new BabyInfoTitleCallback(this));
	}

	private void showNameDialog() {
		InputDialog dialog = new InputDialog(this, R.string.baby_name,
				R.string.baby_name_tip, 1,
				babyInfo.name);
		dialog.show();
		dialog.setListener(new BabyInfoNameCallback(this));
	}
	
	private void showPhoneDialog() {
		InputDialog dialog = new InputDialog(this, R.string.edit_phone, R.string.edit_baby_phone,
				7, babyInfo.phone);
		dialog.show();
		dialog.setListener(new BabyInfoPhoneCallback(this));
	}
	
	private void handleBackPress() {
		// With unsaved changes, a status dialog of kind 5 offers two paths. Its callback starts a
		// save and its listener exits without saving.
		if (hasPendingChanges()) {
			StatusDialog dialog = new StatusDialog(this, 5);
			dialog.show();
			/*
			 * 启动保存处理
			 */
			dialog.setCallback(new BabyInfoSaveCallback(this));
			/*
			 * 退出处理
			 */
			dialog.setListener(new BabyInfoExitCallback(this));
		} else {
			/*
			 * 孩子姓名不能为空
			 */
			if (getString(R.string.usernone).equals(
					nameText.getText().toString().trim())
					|| ("").equals(nameText.getText().toString().trim())) {
				TipUtil.showToast(this, getString(R.string.edit_baby_name), 2);
				return;
			}
			// The guide is started before finish, so in add mode the next screen is queued while
			// this one closes.
			this.finishWithGuide();
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The background flag is cleared before anything else on every result.
		CswApp.wentToBackground = false;
		super.onActivityResult(requestCode, resultCode, data);
		// 根据返回结果区分
		switch (resultCode) {
		case RESULT_OK:
			// Only a blank-free relation from the relation editor is applied. babyInfo.userTitle
			// is updated along with the matching entry in userPhones. For example, with userTitle
			// "X" and user phone "111", "X=111;Y=222" becomes "R=111;Y=222" for a new relation
			// "R".
			if (requestCode == relationRequestCode) {
				String relation = data.getStringExtra("BABY_RELATION");
				if (!StringUtils.isBlank(relation)) {
					relationText.setText(relation);
					if (babyInfo.userPhones != null) {
						babyInfo.userPhones = babyInfo.userPhones.replace(babyInfo.userTitle + "=" + BusinessManager.getUserPhone(), relation + "=" + BusinessManager.getUserPhone());
					}
					babyInfo.userTitle = relation;
				}
				break;
			} else
				LogUtils.error(logTag, "######  没有requestCode ######");
			break;
		case RESULT_CANCELED:
			LogUtils.error(logTag, "#### RESULT_CANCELED ####");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg) {
		// Every action except back is ignored while ClickThrottle reports a throttled click.
		switch (arg.getId()) {
		case R.id.button_back:// 返回键
			handleBackPress();
			break;
		case R.id.userNamelayout:// 亲子昵称
			if (!ClickThrottle.isThrottled())
				showNameDialog();
			break;
		case R.id.title_layout:// 亲子标题
			if (!ClickThrottle.isThrottled())
				showTitleDialog();
			break;
		case R.id.faceImage:// 照片
			if (!ClickThrottle.isThrottled())
				showFaceSourceDialog();
			break;
		case R.id.user_sex_button:// 性别
			if (!ClickThrottle.isThrottled())
				showSexDialog();
			break;
		case R.id.birthdayLayout:// 出生年月
			if (!ClickThrottle.isThrottled())
				showBirthdayDialog();
			break;
		case R.id.save_layout:// 保存
			if (!ClickThrottle.isThrottled())
				saveBaby();
			break;
		case R.id.user_relation_layout:// 监护人身份
			if (!ClickThrottle.isThrottled())
				openRelationEditor();
			break;
		case R.id.heightLayout:// 身高
			if (!ClickThrottle.isThrottled())
				showBodyDataDialog(1);
			break;
		case R.id.weightLayout:// 体重
			if (!ClickThrottle.isThrottled())
				showBodyDataDialog(2);
			break;
		case R.id.user_tel_layout:// 用户号码
			if (!ClickThrottle.isThrottled()){
				// An unbound phone (bindType 0) goes to the change-phone guide. Otherwise the
				// phone is edited in place.
				if(babyInfo.bindType ==0){
					openChangeTelGuide();
				} else {
					showPhoneDialog();
				}
			}
			break;
		case R.id.user_tels:// 更多电话
			if (!ClickThrottle.isThrottled())
				showPhoneListDialog();
			break;
		case R.id.btn_login:// 删除按钮
			if (!ClickThrottle.isThrottled())
				showDeleteDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. Views must be found before loadBabyInfo changes their visibility,
		// and babyInfo must be loaded before showBabyInfo and showFaceImage read it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_infor_modify_activity);
		context = BabyInfoActivity.this;
		// The receiver is registered before any view work and unregistered in onDestroy.
		registerChangeReceiver();
		initViews();
		this.loadBabyInfo();
		this.bindListeners();
		this.showBabyInfo();
		showFaceImage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterChangeReceiver();
		// The upload PNG is deleted on every destroy. A picked but unsaved face therefore does not
		// survive to the next visit.
		if (faceBitmap != null && !faceBitmap.isRecycled()) {
			faceBitmap.recycle();
		}
		BitmapUtils.deleteFile(uploadImageDir + "/" + uploadImageName
				+ ".png");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false and super.onKeyDown is never called. For back, handleBackPress
		// decides between prompting and finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		return false;
	}
}
