/*
 * Edits the watch's locate mode, off ("0"), single ("1") or periodic ("2"), plus a list of time
 * periods. loadPeriods takes the stored parameter from BusinessManager, whose first element is the
 * mode and the rest the period items, and fills the radios and LocatePeriodAdapter; edits come
 * back through onPeriodChanged. saveSettings validates periods only in periodic mode, then sends
 * assembleData's string with LocateModeHandler receiving the result. Back, by key or button,
 * compares that string with the stored locateModeParam and asks through a StatusDialog before
 * leaving with changes.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.adapter.LocatePeriodAdapter;
import com.velralix.android.csw.ui.adapter.PeriodListener;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;

public class LocateModeActivity extends BaseActivity implements PeriodListener{
	
	private String[] periods;
	private String[] periodItems;
	private LocatePeriodAdapter periodAdapter;
	
	//09:00-11:00;12:00-16:00;20:00-23:00
	private String[] defaultPeriods = new String[]{"009001100","012001600","020002300"};
    private String mode;
    /**
     * Receives the setLocateMode result sent from saveSettings.
     */
    private Handler handler = new LocateModeHandler(this);

	/**
	 * Filled by ViewUtils.inject in onCreate; none of these may be used before it.
	 */
	@ViewInject(R.id.single_radio_button) private RadioButton singleModeRadio;
	@ViewInject(R.id.period_radio_button) private RadioButton periodModeRadio;
	@ViewInject(R.id.off_radio_button) private RadioButton offModeRadio;
	@ViewInject(R.id.period_list) private ListView periodList;
	
	private void loadPeriods(){
		if(BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()) != null){
			// Element 0 is the mode and the rest become periodItems; e.g. ["2","109001100"] gives
			// mode "2" and one item.
			periods = BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).getLocatePeriods();
			periodItems = new String[periods.length - 1];
			for(int i = 0; i < periodItems.length; i++){
				int temp = i;
				periodItems[i] = periods[temp + 1];
			}
			// An empty item list falls back to the three default periods.
			if(periodItems == null || periodItems.length == 0){
				periodItems = defaultPeriods;
			}
			periodAdapter = new LocatePeriodAdapter(this, periodItems, this);
			periodList.setAdapter(periodAdapter);
			mode = periods[0];
			// Period editing is enabled only in periodic mode; a mode other than 0, 1 or 2 checks
			// no radio.
			if(mode.equals("0")){
				offModeRadio.setChecked(true);
				periodAdapter.setPeriodEnabled(false);
			}else if(mode.equals("1")){
				singleModeRadio.setChecked(true);
				periodAdapter.setPeriodEnabled(false);
			}else if(mode.equals("2")){
				periodModeRadio.setChecked(true);
				periodAdapter.setPeriodEnabled(true);
			}
		}
	}
	
	private void refreshPeriods(){
		if(periodAdapter != null){
			periodAdapter.update(periodItems);
		}
	}
	// asks before leaving when the settings were changed
	private void handleBack() {
		// With nothing loaded there is nothing to compare, so the activity closes straight away.
		if (mode == null || BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()) == null) {
			finish();
			return;
		}
		LogUtils.error("dataAssemble", assembleData());
		LogUtils.error("locateModeParam", BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).locateModeParam);
		// Equal strings mean no change; e.g. mode "2" with the defaults builds
		// "2;009001100;012001600;020002300;", trailing ";" included, and must match the stored
		// value character for character.
		if (assembleData().equals(BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId()).locateModeParam)) {
			finish();
		} else {
			// StatusDialog type 5, with LocateModeCallback and LocateModeFinishCallback as its
			// handlers.
			StatusDialog dialog = new StatusDialog(this, 5); 
			dialog.show();
			dialog.setCallback(new LocateModeCallback(this));
			dialog.setListener(new LocateModeFinishCallback(this));
		}
	}
	
	// validates the periods and sends the settings
	final void saveSettings() {
		if(mode == null){
			return;
		}
		// Checks run in order: valid ranges, at least one enabled period, no overlaps; the first
		// failure shows its toast, dismisses the loading dialog and sends nothing.
		if(mode.equals("2")){
			if(!isRangeValid()){
				TipUtil.showToast(LocateModeActivity.this, getResources().getString(R.string.time_range_invalid), 2);
				LoadingDialogs.dismissLoadingDialog();
				return;
			}
			if(!hasEnabledPeriod()){
				TipUtil.showToast(LocateModeActivity.this, getResources().getString(R.string.time_range_empty), 2);
				LoadingDialogs.dismissLoadingDialog();
				return;
			}
			if(hasOverlappingPeriods()){
				TipUtil.showToast(LocateModeActivity.this, getResources().getString(R.string.time_range_overlapping), 2);
				LoadingDialogs.dismissLoadingDialog();
				return;
			}
		}
		Dialog progressDialog = LoadingDialogs.createLoadingDialog(LocateModeActivity.this);
		progressDialog.show();
		ResultHandler.handleResult(this, LocateModeActivity.this, progressDialog, BusinessManager.setLocateMode(handler, BusinessManager.getSelectedBabyId(), assembleData()));
	}
	
	// builds "mode;period;period;..." from the current selection
	private String assembleData(){
		StringBuilder result = new StringBuilder();
		// Any mode other than 0 or 2 is written as 1.
		if(mode.equals("0")){
			result.append("0");
		}else if(mode.equals("2")){
			result.append("2");
		}else{
			result.append("1");
		}
		result.append(";");
		LogUtils.error("periods", periodItems[0] + periodItems[1] + periodItems[2]);
		LogUtils.error("default periods", defaultPeriods[0] + defaultPeriods[1] + defaultPeriods[2]);
		for(String item : periodItems){
			result.append(item).append(";");
		}
		LogUtils.error("dataAssemble", result.toString());
		return result.toString();
	}

	private boolean isRangeValid(){
		boolean hasConflict = true;
		int temp = 0;
		int startTime = 0;
		int endTime = 0;
		try {
			for(String item : periodItems){
				// Positions 1-4 are the start and 5-8 the end: "109001100" yields 900 and 1100, a
				// valid enabled range.
				temp = Integer.parseInt(item.substring(1, 5));
				startTime = temp;
				temp = Integer.parseInt(item.substring(5, 9));
				endTime = temp;
				String type = item.substring(0, 1);
				// Only enabled periods are checked; the result turns false as soon as one starts
				// at or after its end, and stays true otherwise.
				if(type.equals("1")){
					if(startTime >= endTime){
							hasConflict = false;
							break;
					}
				}
			}
		} catch (Exception e) {
			hasConflict = true;
			e.printStackTrace();
		}
		return hasConflict;
	}
	
	private boolean hasEnabledPeriod(){
		boolean hasEnabled = false;
		try {
			for(String item : periodItems){
				String type = item.substring(0, 1);
				if(type.equals("1")){
					hasEnabled = true;
					break;
				}
			}
		} catch (Exception e) {
			hasEnabled = false;
		}
		return hasEnabled;
	}
	
	private boolean hasOverlappingPeriods(){
		boolean hasOverlapping = true;
		try {
			for(int i = 0 ; i < periodItems.length ; i++){
				// Compares every ordered pair with i != j through StringUtils.isTimeConflict and
				// returns at the first conflict.
				for(int j = 0 ; j < periodItems.length; j++){
					if(j != i){
						if(StringUtils.isTimeConflict(periodItems[i], periodItems[j])){
							hasOverlapping = true;
							return hasOverlapping;
						}
					}
				}
			}
			hasOverlapping = false;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return hasOverlapping;
	}
	
	@Override
	public void onPeriodChanged(int position, String item) {
		// Writes the edited item back into periodItems, which assembleData and the checks read,
		// then refreshes the adapter.
		periodItems[position] = item;
		refreshPeriods();
	}

	/*** Listeners ***/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locate_mode);
		ViewUtils.inject(this);
		loadPeriods();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		// Back goes through handleBack, so unsaved changes prompt first; other keys get default handling.
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.back)
	public void back(View view) {
		handleBack();
	}
	
	@OnClick(R.id.set)
	public void save(View view){
		saveSettings();
	}
	
	@OnClick({R.id.single_radio_button,R.id.period_radio_button,R.id.off_radio_button})
	public void switchMode(View view){
		// Clears the other two radios by hand and sets mode to match; only periodic mode enables
		// period editing.
		switch(view.getId()){
		case R.id.period_radio_button:
			offModeRadio.setChecked(false);
			singleModeRadio.setChecked(false);
			periodAdapter.setPeriodEnabled(true);
			mode = "2";
			break;
		case R.id.single_radio_button:
			periodModeRadio.setChecked(false);
			offModeRadio.setChecked(false);
			periodAdapter.setPeriodEnabled(false);
			mode = "1";
			break;
		case R.id.off_radio_button:
			singleModeRadio.setChecked(false);
			periodModeRadio.setChecked(false);
			periodAdapter.setPeriodEnabled(false);
			mode = "0";
			break;
		}
	}
}
