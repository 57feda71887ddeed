/*
 * Base for dialogs with a title, a content area that subclasses fill, and confirm and cancel
 * buttons. Subclasses set titleRes, call initViews, then bindTitle and bindClicks, which rely on
 * the views initViews finds. Cancel closes the dialog before calling the onCancel hook; confirm
 * only calls onConfirm and leaves closing to the subclass.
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
 * 弹窗基类(两个按钮)
 * 
 */
public abstract class BaseTitledDialog extends Dialog implements View.OnClickListener {

	// 标题文本
	protected int titleRes;

	// 内容容器
	protected LinearLayout contentLayout;
	// 文本框
	protected TextView titleView;
	// 确定/取消按钮
	protected Button confirmButton;
	protected Button cancelButton;

	protected ResultCallback listener;
	protected Context context;

	public BaseTitledDialog(Context context) {
		super(context, R.style.LocalDialogStyle);
		this.context = context;
	}

	protected void bindTitle() {
		// Skips 0, so a subclass that never sets titleRes keeps the layout's title text.
		if (titleRes != 0) {
			titleView.setText(titleRes);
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
		setContentView(R.layout.dialog_base_title);
		contentLayout = (LinearLayout) findViewById(R.id.base_test_content);
		// In this layout the title is the view with id content.
		titleView = (TextView) findViewById(R.id.content);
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
