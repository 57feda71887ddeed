/*
 * Two-button confirmation dialog whose message is picked by choiceType, 0 through 3, from string
 * resources. The constructor inflates the layout, loads and binds the message, then attaches click
 * handling; either button closes the dialog and then reports to the result callback, true for
 * confirm and false for cancel, with no payload.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class WatchActionConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private LinearLayout confirmButton;
    private LinearLayout cancelButton;
    private ResultCallback resultListener;
    private int choiceType;
    private String text;
    public WatchActionConfirmDialog(Context context, int choiceType) {
        super(context,R.style.MyDialog);
        this.context = context;
        this.choiceType = choiceType;
        this.initViews();
        this.loadText();
        this.bindText();
        this.setListeners();
    }

    private void loadText(){
        Resources res=this.context.getResources();
        // Any choiceType outside 0 to 3 leaves text null, so the title is set to null.
        if (this.choiceType==0){
            this.text=res.getString(R.string.确定退出登录);
        }else if (this.choiceType==1){
            this.text=res.getString(R.string.确定接单);
        }else if (this.choiceType==2){
            this.text=res.getString(R.string.确定代替他人抢单);
        }else if(this.choiceType==3){
            this.text=res.getString(R.string.重设密码确认文案);
        }
    }

    /**
     * Must run before bindText and setListeners, which use the views it looks up.
     */
    private void initViews(){
        this.setContentView(R.layout.dialog_choice_4);
        this.titleView=(TextView)this.findViewById(R.id.dialogChoice4TitleTextView);
        this.cancelButton=(LinearLayout)this.findViewById(R.id.baseCancelButton);
        this.confirmButton=(LinearLayout)this.findViewById(R.id.baseConfirmButton);
    }

    private void bindText(){
        this.titleView.setText(this.text);
    }

    private void setListeners(){
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    private void onConfirm(){
        this.resultListener.onResult(true, null);
    }

    public void setResultListener(ResultCallback listener) {
        this.resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseCancelButton:
                // Both branches cancel first and report second, so the callback runs after the
                // dialog is closed; setResultListener must have been called beforehand.
                this.cancel();
                this.resultListener.onResult(false, null);
                break;
            case R.id.baseConfirmButton:
                this.cancel();
                this.onConfirm();
                break;
            default:
                break;
        }
    }
}
