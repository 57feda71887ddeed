/*
 * Base for dialogs that show a message above confirm and cancel buttons and leave the actions to
 * subclasses. The constructor only stores the context and message resource; a subclass must call
 * initViews before bindMessage and bindClicks, since both use the views found there. Cancel closes
 * the dialog and then calls the onCancel hook, while confirm only calls onConfirm, so closing on
 * confirm is up to the subclass.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

/** 
 * 弹窗基类(仅带点击方法)
 * 
 */
public abstract class BaseMessageDialog extends Dialog implements View.OnClickListener {

	// 文本信息
	private int messageRes;
	// 文本框
	protected TextView messageView;
	// 内容容器
	protected LinearLayout contentLayout;
	// 确定/取消按钮
	protected Button confirmButton;
	protected Button cancelButton;

	protected ResultCallback listener;
	protected Context context;

	public BaseMessageDialog(Context context, int messageRes) {
		super(context, R.style.LocalDialogStyle);
		this.context = context;
		this.messageRes = messageRes;
	}

	protected void bindMessage() {
		// A resource id of 0 leaves the layout's own text in place.
		if (messageRes != 0) {
			messageView.setText(messageRes);
		}
	}

	/** 点击事件监听 **/
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/** 确定/取消按钮 **/
	protected void bindClicks() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	protected void initViews() {
		setContentView(R.layout.dialog_base_message);
		contentLayout = (LinearLayout) findViewById(R.id.base_test_content);
		messageView = (TextView) findViewById(R.id.content);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);

	}

	protected void onCancel() {

	}

	protected void onConfirm() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			cancel();
			onCancel();
			break;
		case R.id.confirm:
			onConfirm();
			break;
		}
	}
}
