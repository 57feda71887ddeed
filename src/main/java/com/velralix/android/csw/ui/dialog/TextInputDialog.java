/*
 * Free-text input dialog built on BaseTitledDialog: it caps entry at 30 length units measured by
 * TextLengthUtil, removes characters BusinessManager finds not GBK-encodable, and shows the count
 * as n/30. Construction loads strings first because initViews puts the loaded confirm label on the
 * button, then sets the title and wires clicks. Confirming an empty field shows a tip; any other
 * text closes the dialog and goes to the result callback.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.TextLengthUtil;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class TextInputDialog extends BaseTitledDialog implements
		TextWatcher, View.OnClickListener {

	private Context context24;
	private TextView countView;
	private EditText inputView;
	private String invalidMessage,titleText,emptyMessage;
	private ResultCallback resultListener;
	private ViewGroup rootView;

	public TextInputDialog(Context context) {
		super(context);
		this.context24 = context;
		this.loadStrings();
		this.initViews();
        this.bindTitle();
		this.bindClicks();
	}

	private void updateCount(int count) {
		// For example, 12 measured units shows 12/30.
		countView.setText(count + "/30");
	}

	private void showMessage(String message, int type) {
		// The context is cast to Activity, so only an Activity may be passed to the constructor.
		TipUtil.showTipStyled((Activity) this.context24, message,
				this.rootView, type);
	}

	private void loadStrings() {
		Resources res = this.context24.getResources();

		this.invalidMessage = res.getString(R.string.字符格式不正确);
		this.titleText = res.getString(R.string.确认按钮文字);
        this.emptyMessage = res.getString(R.string.空输入提示);

	}

	private void submit() {
		this.resultListener.onResult(true, this.inputView.getText().toString());
	}

	@Override
	protected void bindTitle() {
		Resources res = this.context24.getResources();
		this.titleView.setText(res.getString(R.string.dialogTitleViepointInfo));
		this.updateCount(0);
	}

	/**
	 * 限制输入长度，删去无法识别的字符，并更新字数显示
	 */
	@Override
	public void afterTextChanged(Editable paramEditable) {
		int CHARS_LIMIT = 30;
		String str = paramEditable.toString();
		int textLength = TextLengthUtil.getLength(str);
		// 如果长度超出限制，将多余字删去
		while (textLength > CHARS_LIMIT) {
			// Deletes the character just before the cursor on each pass, so overflow is cut at the
			// insertion point; each delete re-enters this watcher with the shorter text.
			paramEditable.delete(this.inputView.getSelectionEnd() - 1,
					this.inputView.getSelectionEnd());
			textLength = TextLengthUtil.getLength(paramEditable.toString());
		}
		str = paramEditable.toString();
		boolean isGbkEncodable = BusinessManager.isGbkEncodable(str);
		// 如果遇到不能识别的字符，将该字符删去
		if (!isGbkEncodable) {
			// Every character that is not GBK-encodable is removed, followed by a style-2 tip.
			BusinessManager.deleteNonGbk(paramEditable);
			this.showMessage(this.invalidMessage, 2);
		}
		// 显示字数
		textLength = TextLengthUtil.getLength(paramEditable.toString());
		this.updateCount(textLength);
	}

	public void setResultListener(ResultCallback paramResultCallback) {
		this.resultListener = paramResultCallback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater inflater = LayoutInflater.from(context24);
		View view = inflater.inflate(R.layout.text_input_with_count, null);
		this.confirmButton.setText(this.titleText);
		this.countView = (TextView) view
				.findViewById(R.id.textInputCountTextView);
		this.inputView = (EditText) view.findViewById(R.id.textInputEditText);
		this.inputView.addTextChangedListener(this);
		// The inflated input sits inside the base dialog's content area, and rootView is taken
		// afterwards as the anchor for tips.
		this.contentLayout.addView(view);
        this.rootView = (ViewGroup)this.getWindow().getDecorView().getRootView();
	}

	@Override
	protected void onCancel() {
        super.onCancel();

	}

	@Override
	protected void onConfirm() {
        super.onConfirm();
        // Only an exactly empty string is refused; spaces alone count as input.
        if ("".equals(this.inputView.getText().toString())) {
            showMessage(this.emptyMessage, 2);
        }else{
        	// Closing happens before the callback, which needs setResultListener to have been
        	// called.
        	cancel();
        	submit();
        }
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
