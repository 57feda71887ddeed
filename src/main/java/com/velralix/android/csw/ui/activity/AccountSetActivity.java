/*
 * Account settings screen with links to personal info, password change and pattern lock setup,
 * plus two checkboxes. Pattern lock state is kept under the user's phone number through
 * CswDataFacade, which holds a primary value and a secondary "true"/"false" flag. The pattern
 * checkbox is re-read in onResume, so changes made in the pattern screens show up on return.
 * Listeners are attached before the stored states are applied, so applying a state that differs
 * from the current one also fires the matching listener.
 */
package com.velralix.android.csw.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.StringUtils;

/**
 * 帐号设置
 */
public class AccountSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "USER_ID" extra, or -1 if it is absent, and forwarded to the password and
     * account info screens.
     */
    private long userId;
    private LinearLayout backLayout;
    private LinearLayout accountInfoLayout, modifyPswdLayout, patternLayout;
    private Context context;
    private CheckBox patternCheck;
    private CheckBox secondCheck;

    /**
     * 更新设置信息
     * 
     * @param isOpenPattern
     */
    void updateSetting(boolean isOpenPattern) {
        // With no primary value stored, checking the box opens the pattern guide, because
        // openPatternLock makes the same test, and unchecking does nothing. Otherwise the primary
        // value and the flag are stored together as one preference, joined by ";". For example,
        // primary value P with the box checked stores "P;true".
        String value = isOpenPattern ? "true" : "false";
        String secondValue = CswDataFacade.getPrimaryValue(BusinessManager.getUserPhone());
        if (StringUtils.isBlank(secondValue)) {
            if (isOpenPattern) {
                openPatternLock();
            }
        } else {
            CswDataFacade.setPreference(BusinessManager.getUserPhone(), secondValue + ";" + value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsetactivity);
        context = this;
        readUserId();
        findViews();
        setListeners();
        loadSecondSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With nothing stored the box is unchecked. Because the check listener is already
        // attached, a change of state here also reaches it.
        if (StringUtils.isBlank(CswDataFacade.getPrimaryValue(BusinessManager.getUserPhone()))) {
            patternCheck.setChecked(false);
        } else {
            patternCheck.setVisibility(View.VISIBLE);
            String value = CswDataFacade.getSecondaryValue(BusinessManager.getUserPhone());
            // Only the exact string "true" checks the box. Any other value unchecks it and also
            // clears the application's syncing flag.
            if (value.equals("true")) {
                patternCheck.setChecked(true);
            } else {
                patternCheck.setChecked(false);
                ((CswApp)getApplication()).setSyncing(false);
            }
        }
    }

    private void readUserId() {
        userId = this.getIntent().getLongExtra("USER_ID", -1L);
    }

    private void findViews() {
        patternCheck = (CheckBox) findViewById(R.id.patternlockcheck);
        secondCheck = (CheckBox) findViewById(R.id.patternlockcheck2);
        backLayout = (LinearLayout) findViewById(R.id.back);
        accountInfoLayout = (LinearLayout) findViewById(R.id.accountinff);
        modifyPswdLayout = (LinearLayout) findViewById(R.id.modifypswds);
        patternLayout = (LinearLayout) findViewById(R.id.patternloc);
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
        accountInfoLayout.setOnClickListener(this);
        modifyPswdLayout.setOnClickListener(this);
        patternLayout.setOnClickListener(this);
        patternCheck.setOnCheckedChangeListener(new AccountSetCheckListener(AccountSetActivity.this));
        secondCheck.setOnCheckedChangeListener(new AccountSetPushListener(AccountSetActivity.this));
    }

    private void loadSecondSetting() {
        // Runs after setListeners, so if the stored value differs from the layout default, the
        // push listener fires.
        boolean isOpenSecond = CswDataFacade.isShowIcon();
        secondCheck.setChecked(isOpenSecond);
    }

    private void openPatternLock() {
        // Goes to the guide screen when no primary value is stored, and to the set screen
        // otherwise.
        if (StringUtils.isBlank(CswDataFacade.getPrimaryValue(BusinessManager.getUserPhone()))) {
            Intent intent = new Intent(context, PatternGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PatternSetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openModifyPassword() {
        Intent intent = new Intent(context, ModifyPswdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    private void openAccountInfo() {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patternloc:// 图案解锁
                openPatternLock();
                break;
            case R.id.modifypswds:// 修改密码
                openModifyPassword();
                break;
            case R.id.accountinff:// 个人信息
                openAccountInfo();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
