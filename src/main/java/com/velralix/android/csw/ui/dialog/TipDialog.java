/*
 * Message dialog that adds a padded text view holding the privacy_message1 string under the base
 * content and reports confirm or cancel to resultListener. The constructor loads that text first
 * because initViews puts it into the new view, then binds the message and buttons. Confirm closes
 * the dialog here, since the base only closes on cancel.
 */
package com.velralix.android.csw.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.DensityUtils;
import com.velralix.android.csw.ui.callback.ResultCallback;

/** 
 * 弹窗适配
 * 
 */
public class TipDialog extends BaseMessageDialog {

	private ResultCallback resultListener;
	/**
	 * Kept here as well because the base class field is private.
	 */
	private int messageRes;
	private String messageText;

	public TipDialog(Context context, int messageRes) {
		super(context, messageRes);
		this.messageRes = messageRes;
		loadMessage();
		initViews();
		bindMessage();
		bindClicks();
	}

	private void loadMessage() {
		messageText = context.getResources().getString(R.string.privacy_message1);
	}

	protected void bindMessage() {
		super.bindMessage();
		messageView.setText(messageRes);
	}

	protected void bindClicks() {
		super.bindClicks();
	}

	public void setResultListener(ResultCallback resultListener) {
		this.resultListener = resultListener;
	}

	protected void initViews() {
		super.initViews();

		TextView textView = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		// These padding values are in pixels.
		textView.setPadding(40, 40, 40, 40);
		textView.setText(messageText);
		textView.setTextColor(context.getResources().getColor(R.color.content_font_color2));
		// The dimension in pixels goes through DensityUtils.px2dip and is then applied in dip
		// units.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.px2dip(context, context.getResources().getDimension(R.dimen.message_text_size)));
		// 将子视图添加到父容器
		contentLayout.addView(textView);
	}

	protected void onCancel() {
		super.onCancel();
		// Cancel reports false and confirm reports true. resultListener must be set first.
		resultListener.onResult(false, null);
	}

	@Override
	protected void onConfirm() {
		super.onConfirm();
		cancel();
		resultListener.onResult(true, null);
	}
}
