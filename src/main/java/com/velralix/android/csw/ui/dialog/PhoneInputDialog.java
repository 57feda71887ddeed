/*
 * Single-line input dialog that caps entry at 11 length units as measured by TextLengthUtil,
 * strips characters BusinessManager reports as not GBK-encodable, and shows the running count as
 * n/11. The constructor runs loadStrings before initViews because initViews labels the confirm
 * button with the loaded text, then sets the title and click handlers. Confirm rejects an empty
 * entry with a tip; otherwise it closes the dialog and passes the text to the result callback.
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

public class PhoneInputDialog extends BaseTitledDialog implements TextWatcher, View.OnClickListener {
    private TextView countView;
    private EditText inputView;
    private String invalidMessage,titleText,emptyMessage;
    private Context context23;
    private ResultCallback resultListener;
    private ViewGroup rootView;

    public PhoneInputDialog(Context paramContext) {
        super(paramContext);
        this.context23 = paramContext;
        this.loadStrings();
        this.initViews();
        this.bindTitle();
        this.bindClicks();

    }

    private void updateCount(int paramInt){
        // Shows the measured length against the fixed cap, e.g. 7/11.
        this.countView.setText(paramInt+"/11");
    }
    private void showMessage(String paramString,int paramType){
        // Casts the context to Activity, so the dialog must be built with one.
        TipUtil.showTipStyled((Activity)this.context23, paramString, this.rootView, paramType);
    }
    private void loadStrings(){
        Resources res=this.context23.getResources();
        this.invalidMessage=res.getString(R.string.字符格式不正确);
        this.titleText=res.getString(R.string.确认);
        this.emptyMessage=res.getString(R.string.输入内容不能为空);
    }
    private void submit(){
        this.resultListener.onResult(true, this.inputView.getText().toString());
    }

    @Override
    protected void bindTitle() {
        Resources res=this.context23.getResources();
        this.titleView.setText(res.getString(R.string.修改收货手机号码));
        this.updateCount(0);
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        int CHARS_LIMIT=11;
        String str=paramEditable.toString();
        int strLength= TextLengthUtil.getLength(str);
        // Trims the character just before the cursor on each pass until the length fits, so a
        // paste that overshoots loses its tail at the cursor rather than at the end of the text.
        // Each delete also calls this watcher again on the shorter text.
        while (strLength>CHARS_LIMIT) {
            paramEditable.delete(this.inputView.getSelectionEnd() - 1, this.inputView.getSelectionEnd());
            strLength=TextLengthUtil.getLength(paramEditable.toString());
        }
        str=paramEditable.toString();
        boolean isGbkEncodable = BusinessManager.isGbkEncodable(str);
        // 如果遇到不能识别的字符，将该字符删去
        if (!isGbkEncodable){
            BusinessManager.deleteNonGbk(paramEditable);
            this.showMessage(this.invalidMessage, 2);
        }
        // Measured again because the non-GBK removal may have shortened the text.
        strLength=TextLengthUtil.getLength(paramEditable.toString());
        this.updateCount(strLength);
    }

    public void setResultListener(ResultCallback listener) {
        this.resultListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    protected void initViews() {
        super.initViews();

        LayoutInflater inflater = LayoutInflater.from(context23);
        View view = inflater.inflate(R.layout.phone_input_with_count, null);
        this.confirmButton.setText(this.titleText);
        this.countView=(TextView)view.findViewById(R.id.textInputCountTextView);
        this.inputView=(EditText)view.findViewById(R.id.textInputEditText);
        this.inputView.addTextChangedListener(this);
        this.contentLayout.addView(view);
        // The root view is where showMessage anchors its tips.
        this.rootView = (ViewGroup)this.getWindow().getDecorView().getRootView();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
    }
    @Override
    protected void onConfirm() {
        super.onConfirm();
        // Only the exact empty string is refused; whitespace or a partial number passes through to
        // the callback.
        if ("".equals(this.inputView.getText().toString())) {
            showMessage(this.emptyMessage,2);
        }else{
            // The dialog is cancelled before the callback runs, and resultListener must already be
            // set.
            cancel();
            submit();
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }
}
