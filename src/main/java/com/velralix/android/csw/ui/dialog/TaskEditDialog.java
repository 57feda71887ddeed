/*
 * Dialog for editing the task number and name of the selected baby record and sending them through
 * BusinessManager.setFlowerTask. The mode flag picks the title, whether the number starts at 10
 * with an empty name, and which checks submitTask applies. Confirm checks the name, then
 * submitTask either closes, shows a tip or sends the request, whose reply reaches
 * TaskResultHandler; that handler reads selectedNumber and nameInput and gives the updated record
 * to savedListener.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TextLengthUtil;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;

/**
 * 编辑任务
 *
 */
public class TaskEditDialog extends BaseTitledDialog {

	// 内容相关
	private EditText numberInput;
	/**
	 * Package-private so TaskNameWatcher and TaskResultHandler can read it.
	 */
	EditText nameInput;
	TextView counterView;
	// 当前编辑任务编号
	int selectedNumber = 0;
	// 操作结果提示视图
	private ViewGroup rootView;
	// 编辑模式
	private boolean numberMode;
	// 结果处理完再返回
	ResultCallback savedListener;
	// 操作进度框
	Dialog loadingDialog;
	// 宿主Activity
	private Activity mAct;
	// 操作结果提示文字
	private String emptyNameText;
	private String invalidNumberText;
	private String lowerNumberText;
	/**
	 * Package-private for TaskNameWatcher, as failureText below is for TaskResultHandler.
	 */
	String invalidCharText;
	String failureText;

	public TaskEditDialog(Activity activity, Context context, long babyLocalId, boolean mode) {
		super(context);
		if (mode) {
			this.titleRes = R.string.pattern_edit_title;
		} else {
			this.titleRes = R.string.main_task_edit;
		}

		this.mAct = activity;
		this.numberMode = mode;
		// Order matters: views must exist before loadTaskInfo fills them, bindTitle moves the
		// cursor after the text is set, and bindClicks adds the name watcher last so prefilling
		// does not trigger it.
		initViews();
		loadTaskInfo();
		bindTitle();
		bindClicks();

		configureWindow();
	}

	/** 设置键盘显示属性 **/
	private void configureWindow() {
		Window dialogWindow = getWindow();
		// Pans the window instead of resizing it and asks for the keyboard to show when the dialog
		// opens.
		int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
		dialogWindow.setSoftInputMode(mode);
	}
	
	/** 绑定已设置的任务信息 **/
	private void loadTaskInfo() {
		invalidCharText = context.getResources().getString(R.string.invalid_character);
		emptyNameText = context.getResources().getString(R.string.tips_task_edit);
		invalidNumberText = context.getResources().getString(R.string.tips_number_edit);
		lowerNumberText = context.getResources().getString(R.string.tips_number_edit2);
		failureText = context.getResources().getString(R.string.message_submit_failure);

		// With no record the inputs stay empty; in number mode the number starts at 10 whatever
		// the record holds.
		BabyInfor infor = BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId());
		if (infor != null) {
			if (numberMode) {
				applyTask(10, infor.taskName);
			} else {
				applyTask(infor.taskNum, infor.taskName);
			}
		}
	}

	/** 绘制任务编号和名称 **/
	private void applyTask(int number, String name) {
		selectedNumber = number;
		numberInput.setText(selectedNumber + "");
		// In number mode the name is never prefilled, and a blank stored name leaves the field
		// empty.
		if (!StringUtils.isBlank(name) && !numberMode) {
			nameInput.setText(name);
		}
	}

	/** 提交执行新增/编辑任务 **/
	private void submitTask() {
		// Shown before validation, so each failure path below dismisses it again.
		loadingDialog= LoadingDialogs.createLoadingDialog(context);
		loadingDialog.show();
		// 任务编号及任务名称发送
		BabyInfor infor = BusinessManager.getBabyCopy(BusinessManager.getSelectedBabyId());
		if(this.titleRes == R.string.pattern_edit_title ){
			// The empty check comes first so parseInt never sees an empty string.
			if (numberInput.getText().toString().trim().equals("") 
					|| Integer.parseInt(numberInput.getText().toString().trim()) < 1
					|| Integer.parseInt(numberInput.getText().toString().trim()) > 10) {
				showMessage(invalidNumberText, 2);
				loadingDialog.dismiss();
			} else {
				selectedNumber = Integer.parseInt(numberInput.getText().toString().trim());
				// The reply goes to a new TaskResultHandler; this ResultHandler is the imported
				// utility from others.utils, not the dialog package's class of the same name.
				ResultHandler.handleResultWithView(mAct, context, loadingDialog, BusinessManager.setFlowerTask(new TaskResultHandler(this), BusinessManager.getSelectedBabyId(), nameInput.getText().toString().trim(), (byte) selectedNumber, numberMode), rootView);
			}
		}else 	if (this.titleRes == R.string.main_task_edit) {
											// Without a record there is no minimum to compare
											// against, so this reports failureText.
											if (infor == null) {
												showMessage(failureText, 2);
												loadingDialog.dismiss();
											} else if (numberInput.getText().toString().trim().equals("")
													|| Integer.parseInt(numberInput.getText().toString().trim()) < 1
													|| Integer.parseInt(numberInput.getText().toString().trim()) > 10
													|| Integer.parseInt(numberInput.getText().toString().trim()) < infor.getNum) {
												// One message covers all number failures here; with
												// getNum 4, both 3 and 11 are rejected, while 4 to
												// 10 pass.
												showMessage(lowerNumberText, 2);
												loadingDialog.dismiss();
											} else {
												// If neither the number nor the name changed, the
												// dialog closes without sending anything.
												if (Integer.parseInt(numberInput.getText().toString().trim()) == infor.taskNum
														&& nameInput.getText().toString().trim().equals(infor.taskName)) {
													loadingDialog.dismiss();
													cancel();
												} else {
													selectedNumber = Integer.parseInt(numberInput.getText().toString().trim());
													ResultHandler.handleResultWithView(mAct, context, loadingDialog, BusinessManager.setFlowerTask(new TaskResultHandler(this), BusinessManager.getSelectedBabyId(), nameInput.getText().toString().trim(), (byte) selectedNumber, numberMode), rootView);
												}
											}
		}									
		
	}

	/** 绑定标题 **/
	@Override
	protected void bindTitle() {
		super.bindTitle();
		// Sets the title again even when the base skipped a zero titleRes.
		titleView.setText(titleRes);
		// 设置光标位于文本尾部
		numberInput.setSelection(numberInput.getText().length());
		// The counter starts from the prefilled name, for example "0/30" when it is empty.
		counterView.setText(TextLengthUtil.getLength(nameInput.getText().toString()) + "/30");
	}
	
	/** 监听 **/
	@Override
	protected void bindClicks() {
		super.bindClicks();
		// nameWatcher comes from its field initializer, which runs before the constructor body, so
		// it is ready here.
		nameInput.addTextChangedListener(nameWatcher);
	}
	
	/** 结果处理完再返回 **/
	public void setSavedListener(ResultCallback savedListener) {
		this.savedListener = savedListener;
	}

	/** 初始化 **/
	@Override
	protected void initViews() {
		super.initViews();
		// This inflated view is a local that only feeds contentLayout; the rootView field set
		// below is the window's decor root, where tips are shown.
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_task_edit, null);
		counterView = (TextView) rootView.findViewById(R.id.task_edit_name_counter);
		numberInput = (EditText) rootView.findViewById(R.id.task_edit_number);
		nameInput = (EditText) rootView.findViewById(R.id.task_edit_name);
		contentLayout.addView(rootView);
		this.rootView = (ViewGroup) this.getWindow().getDecorView().getRootView();

	}

	/** 输入多个无效字符的处理 **/
	private TextWatcher nameWatcher = new TaskNameWatcher(this);

	/** 取消 **/
	@Override
	protected void onCancel() {
		super.onCancel();
	}
	
	/** 确定 **/
	@Override
	protected void onConfirm() {
		super.onConfirm();
		// A throttled tap does nothing; a blank name shows a tip and leaves the dialog open.
		if (!ClickThrottle.isThrottled()) {
			if (StringUtils.isBlank(nameInput.getText().toString().trim())) {
				showMessage(emptyNameText, 2);
			} else {
				submitTask();
			}
		}
	}
	
	/** 显示操作结果的提示消息 **/
	void showMessage(String tips, int typ) {
		// The context given to the constructor must be an Activity for this cast.
		TipUtil.showTipStyled((Activity) context, tips, rootView, typ);
	}

}
