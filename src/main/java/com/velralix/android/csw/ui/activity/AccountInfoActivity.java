/*
 * Shows the signed-in user's name, sex, birth date and phone number, lets the first three be
 * edited through dialogs, and sends them to the server. The values on screen live in the text
 * views. Saving and the exit check both read back their trimmed text and compare it with the
 * userInfor loaded in onCreate. Leaving with differences opens a confirmation dialog instead of
 * finishing, and both the back layout and the back key go through that path. Each dialog and the
 * server request are given listener objects that hold this activity.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.ChoiceDialog;
import com.velralix.android.csw.ui.dialog.DatePickerDialog;
import com.velralix.android.csw.ui.dialog.InputDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;

/**
 * 修改个人信息
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout nameLayout;
    private LinearLayout sexLayout;
    private LinearLayout birthLayout;
    private LinearLayout backLayout;
    private LinearLayout saveLayout;
    private UserInfor userInfor;
    private TextView accountText;
    TextView nameText;
    TextView sexText;
    TextView birthText;
    Context context;
    /**
     * The loading dialog shown while a save is in flight. It is handed to ResultHandler together
     * with the request result.
     */
    Dialog dialog;
    private String logTag=AppConfig.TAG_PREFIX+AccountInfoActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountinfoactivity);
        context=this;
        findViews();
        setListeners();
        loadUserInfo();
       
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    
    /**
     * Maps the localized sex labels to codes: male gives 0, female gives 1. Any other text, such
     * as the layout default when no sex was loaded, gives -1.
     */
    private byte parseSex(String sex){
    	if(sex.equals(getResources().getString(R.string.sex_male))){
    		return 0;
    	}else if(sex.equals(getResources().getString(R.string.sex_female))){
    		return 1;
    	}else{
    		return -1;
    	}
    }
    
    /**
     * A null user counts as unchanged. Fields are compared in the order sex, name, birth date, and
     * the first difference returns true. For example, a loaded sex of 0 with the label now reading
     * female gives 1 != 0, which is true.
     */
    private boolean isInfoChanged(UserInfor infor,byte sex,String name,String birthDate){
    	if(infor==null){
    		return false;
    	}
    	if(infor.sex!=sex){
    		return true;
    	}
    	if(!infor.name.equals(name)){
    		return true;
    	}
    	if(!infor.birdth.equals(birthDate)){
    		return true;
    	}
    	return false;
    }

    private void findViews() {
        accountText=(TextView)findViewById(R.id.accountfiled);
        nameLayout = (LinearLayout) findViewById(R.id.namefield);
        nameText=(TextView)findViewById(R.id.namefiled);
        sexLayout = (LinearLayout) findViewById(R.id.sexfiled);
        sexText=(TextView)findViewById(R.id.sexfiled_t);
        birthLayout = (LinearLayout) findViewById(R.id.birthfiled);
        birthText=(TextView)findViewById(R.id.birthfiled_t);
        backLayout = (LinearLayout) findViewById(R.id.back);
        saveLayout=(LinearLayout)findViewById(R.id.savas);
    }

    private void setListeners() {
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
    }

    /**
     * Blank name or birth fields leave the layout's default text in place. A sex code other than 0
     * or 1 only logs an error. The phone number is read separately and shown even when there is no
     * current user.
     */
    private void loadUserInfo() {
    	userInfor=BusinessManager.getCurrentUser();
    	if(userInfor!=null){
    		if(!StringUtils.isBlank(userInfor.name)){
        		nameText.setText(userInfor.name);
        	}
        	if(!StringUtils.isBlank(userInfor.birdth)){
        		birthText.setText(userInfor.birdth);
        	}
        	if(userInfor.sex==0){
        		sexText.setText(getResources().getString(R.string.sex_male));
        	}else if(userInfor.sex==1){
        		sexText.setText(getResources().getString(R.string.sex_female));
        	}else{
        		LogUtils.error(logTag, "不男不女");
        	}
    	}
    	
    	String phone=BusinessManager.getUserPhone();
    	if(!StringUtils.isBlank(phone)){
    		accountText.setText(phone);
    	}
    }

    /**
     * Does nothing without a loaded user. The loading dialog is shown before the request is built,
     * so ResultHandler receives it already visible.
     */
    final void saveUserInfo() {
    	if(userInfor==null){
    		return;
    	}
    	dialog=LoadingDialogs.createLoadingDialog(this);
    	dialog.show();
    	AccountInfoHandler handler=new AccountInfoHandler(this);
    	// Converts the displayed label back into a code. An unrecognized label is sent as -1.
    	byte type=parseSex(sexText.getText().toString().trim());
    	String name=nameText.getText().toString().trim();
    	String birth=birthText.getText().toString().trim();
    	// The request carries an empty string as its fifth argument and the face id taken
    	// unchanged from the loaded user.
    	ResultHandler.handleResult(this, context, dialog,
    			BusinessManager.sendUserInfor(handler,type,name,birth,"", userInfor.faceId));
    
    }

    private void showNameDialog() {
        // The input dialog starts with the name currently shown, including any earlier unsaved
        // edit.
        InputDialog dialog = new InputDialog(this, R.string.account_info_dialog_title, R.string.dialog_default_confirm,1,nameText.getText().toString().trim());
        dialog.show();
        dialog.setListener(new AccountNameCallback(AccountInfoActivity.this));
    }

    private void showSexDialog() {
        if(userInfor==null){
            return;
        }
        // The preselected choice comes from the loaded userInfor.sex, not from the label currently
        // on screen.
        ChoiceDialog choiceDialog=new ChoiceDialog(AccountInfoActivity.this, R.string.account_info_sex_title, userInfor.sex);
        choiceDialog.show();
        choiceDialog.setListener(new AccountInfoStatusCallback(AccountInfoActivity.this));
    }

    private void showBirthDialog() {
        if(userInfor==null){
            return;
        }
        // Like the sex dialog, the date picker starts from the loaded birth date rather than the
        // text shown.
        DatePickerDialog datePickerDialog=new DatePickerDialog(AccountInfoActivity.this, R.string.account_info_birth_title,userInfor.birdth);
        datePickerDialog.show();
        datePickerDialog.setResultListener(new AccountBirthCallback(AccountInfoActivity.this));
    }

    /**
     * With unsaved differences, a status dialog is shown and given two handlers, one as its
     * callback and one as its listener. The activity finishes only if there is nothing to save.
     */
    private void confirmExit(){
    	if(hasChanges()){
    		StatusDialog statusDialog = new StatusDialog(this, 5);
            statusDialog.show();
            statusDialog.setCallback(new AccountInfoResultCallback(AccountInfoActivity.this));
            statusDialog.setListener(new AccountInfoFinishListener(AccountInfoActivity.this));
    	}else{
    		finish();
    	}
    }
    
    /**
     * Re-reads all three text views so that edits made through any dialog are counted.
     */
    private boolean hasChanges(){
    	return isInfoChanged(userInfor,parseSex(sexText.getText().toString().trim()),
        		nameText.getText().toString().trim(), birthText.getText().toString().trim());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.namefield:// 姓名
                showNameDialog();
                break;
            case R.id.sexfiled:// 性别
                showSexDialog();
                break;
            case R.id.birthfiled: {// 生日
                showBirthDialog();
                break;
            }
            case R.id.back:
                confirmExit();
                break;
            case R.id.savas:// 保存用户所修改的信息
                saveUserInfo();
                break;
            default:
                break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same exit check as the back button. Other keys are passed on
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	confirmExit();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
