/*
 * Shows the selected baby's watch alarms in a list, opens AlarmEditActivity for one entry, and
 * sends the whole list back. The alarms array is the working copy. Edit results overwrite its
 * entries in place, and the list is rebuilt after each edit. Saving and the exit check both encode
 * the array as an upper-cased alarm string plus the non-blank names joined by ";". The exit check
 * compares these with the watchParam loaded at start. Leaving with differences opens a
 * confirmation dialog, and both the back layout and the back key use that path.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.AlarmClock;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.adapter.AlarmAdapter;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;

/**
 * 手表闹钟
 */
@SuppressLint("DefaultLocale")
public class AlarmActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private LinearLayout saveLayout;
    private ListView alarmList;
    Context context;
    /**
     * Stays null when the watch parameters cannot be loaded. Saving then returns early, and the
     * exit check reports no changes.
     */
    AlarmClock[] alarms;

    private String logTag=AppConfig.TAG_PREFIX+AlarmActivity.class.getSimpleName();
    private WatchParam watchParam;
    Dialog  progressDialog;

    /**
     * Each call builds a new adapter and reattaches the switch listener, so the list always
     * reflects the array's current contents.
     */
    private void showAlarms(AlarmClock[] alarms){
    	
    	AlarmAdapter alarmAdapter=new AlarmAdapter(context, alarms);
    	alarmList.setAdapter(alarmAdapter);
    	alarmAdapter.setOnAlarmListener(new AlarmSwitchListener(AlarmActivity.this));
    	alarmAdapter.notifyDataSetChanged();
    }
    
    /**
     * A null param counts as unchanged. The alarm string is compared first, then the names. For
     * example, loaded names "Wake;" against a built string of "Wake;School;" gives true.
     */
    private boolean isChanged(WatchParam param,long id,String time,String titles){
    	if(param!=null){
    		if(!param.alarmClk.equals(time)){
    			return true;
    		}else if(!param.alarmNames.equals(titles)){
    			return true;
    		}
    	}
    	return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmlistactivity);
        context = this;
        initData();
        findViews();
        loadAlarms();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
    }

    private void findViews() {
        alarmList=(ListView)findViewById(R.id.alarmlist);
        backLayout = (LinearLayout) findViewById(R.id.back);
        saveLayout = (LinearLayout) findViewById(R.id.savas);
    }

    private void setListeners() {
    	alarmList.setOnItemClickListener(new AlarmItemClickListener(AlarmActivity.this));
        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
    }

    private void loadAlarms() {
    	watchParam=BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId());
    	if(watchParam!=null)
        {
        	alarms=AlarmClock.getList(watchParam.alarmClk,watchParam.alarmNames);
        }else{
        	LogUtils.error(logTag, "Babyid获得的watchParam为空");
        }
    	
    	// An empty or missing list leaves the ListView without an adapter, so nothing is shown.
    	if(alarms!=null && alarms.length!=0)
    		showAlarms(alarms);
    }

    @SuppressLint("DefaultLocale")
    final void saveAlarms() {//同步数据
    	if(alarms==null){
    		return;
    	}
    	progressDialog=LoadingDialogs.createLoadingDialog(this);
    	progressDialog.show();
    	// The loading dialog is shown before the request and handed to ResultHandler along with
    	// the request result.
    	ResultHandler.handleResult(this, context, progressDialog,
    			BusinessManager.sendWatchAlarms(new AlarmHandler(this),
        		BusinessManager.getSelectedBabyId(),
        		AlarmClock.listToString(alarms).toUpperCase(),
        		buildOrderString()));
    
    }
    
    /**
     * Skips blank names, so the result has no fixed position per alarm. For example, names "A", ""
     * and "B" give "A;B;".
     */
    private String buildOrderString(){
    	StringBuffer buffer=new StringBuffer();
    	for(int i=0;alarms!=null && i<alarms.length;i++){
    		String title=alarms[i].alarmName;
    		if(!StringUtils.isBlank(title)){
    			buffer.append(title+";");
    		}
    	}
    	return buffer.toString();
    }

    /**
     * With differences, a status dialog is shown and given a callback and a listener that hold
     * this activity. With no differences, the activity finishes straight away.
     */
    private void confirmExit() {
        if(hasChanges()){
        	StatusDialog statusDialog = new StatusDialog(AlarmActivity.this, 5);
        	statusDialog.show();
        	statusDialog.setCallback(new AlarmFinishListener(AlarmActivity.this));
            statusDialog.setListener(new AlarmDismissListener(AlarmActivity.this));
        }else{
        	finish();
        }
    }
    
    @SuppressLint("DefaultLocale")
    private boolean hasChanges(){
    	return alarms!=null && isChanged(watchParam,BusinessManager.getSelectedBabyId(),
    			AlarmClock.listToString(alarms).toUpperCase(),buildOrderString());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode){
            case RESULT_OK:
                // Only request code 100 with RESULT_OK is applied. The result's extras use the
                // "alarm_" keys, not the keys sent in openAlarmEdit.
                if(requestCode==100){
                    int order=data.getIntExtra("alarm_order", -1);
                    // An out-of-range or missing order, which defaults to -1, is ignored, leaving
                    // the array unchanged.
                    if(order<0 || order>=alarms.length){
                        return ;
                    }
                    String alarmname=data.getStringExtra("alarm_name");
                    String time=data.getStringExtra("alarm_time");
                    boolean[] recycles=data.getBooleanArrayExtra("alarm_recycle");
                    // A missing sound type is stored as -1.
                    short type=data.getShortExtra("alarm_type", (short)-1);
                    boolean b=data.getBooleanExtra("alarm_switch", false);
                    AlarmClock alarm=alarms[order];
                    alarm.setTime(time);
                    alarm.repeat=recycles;
                    alarm.type=type;
                    alarm.isOn=b;
                    alarm.alarmName=alarmname;
                    // The entry was changed in place, and the list is rebuilt so the row shows the
                    // new values.
                    showAlarms(alarms);
                }
                break;
            case RESULT_CANCELED:
                LogUtils.error(this.logTag, "#### RESULT_CANCELED ####");
                break;
            default:
                break;
        }
    }

    
    /**
     * order must be a valid index into alarms. The bundle goes under the "alarm" extra, and
     * request code 100 is what onActivityResult checks for.
     */
    final void openAlarmEdit(int order){
        Intent i=new Intent(context,AlarmEditActivity.class);
        Bundle data=new Bundle();
        data.putInt("order", order);
        data.putString("time", alarms[order].getTime());
        data.putString("alarmName", alarms[order].alarmName);
        data.putBooleanArray("recycle", alarms[order].repeat);
        data.putShort("soundtype", alarms[order].type);
        data.putBoolean("switch", alarms[order].isOn);
        i.putExtra("alarm", data);
        startActivityForResult(i, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savas:// 保存用户所修改的信息
                saveAlarms();
                break;
            case R.id.back: {
                confirmExit();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same exit check as the back button. The event is consumed here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	confirmExit();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
