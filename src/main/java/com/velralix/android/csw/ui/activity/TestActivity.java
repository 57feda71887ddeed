/*
 * Debug screen for choosing a server: picking the test or production radio fills the host and two
 * port fields with presets and reveals the editable panel, while the default choice disables and
 * hides it. A debug checkbox starts out mirroring CswDataFacade.isLogEnabled, and saving is
 * handled by a TestSubmitClickListener bound to this activity. When dirty is set, leaving the
 * screen exits the whole app through CswApp.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velralix.android.csw.R;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.app.CswApp;
import com.velralix.android.csw.others.utils.PreferenceUtils;

public class TestActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup serverGroup;
	boolean dirty=false;
	RadioButton defaultRadio;
	RadioButton testRadio;
	RadioButton prodRadio;
	private LinearLayout configPanel;
	EditText hostInput;
	EditText portInput;
	EditText extraPortInput;
	private Button saveButton;
	CheckBox debugCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		initViews();
		bindListeners();
		checkConfig();
	}

	private void checkConfig() {
	}

	/**
	 * Keeps field enabling and panel visibility in step, so the fields are editable exactly when
	 * the panel shows.
	 */
	private void setServerFieldsEnabled(boolean isEnabled) {
		hostInput.setEnabled(isEnabled);
		portInput.setEnabled(isEnabled);
		extraPortInput.setEnabled(isEnabled);
		if(isEnabled){
			configPanel.setVisibility(View.VISIBLE);
		}else{
			configPanel.setVisibility(View.GONE);
		}
	}


	private void initViews() {
		serverGroup=(RadioGroup)findViewById(R.id.test_group_server);
		defaultRadio=(RadioButton)findViewById(R.id.test_radio_default);
		// The default radio is checked before bindListeners registers this activity, so no change
		// event fires; setServerFieldsEnabled(false) at the end hides the panel explicitly.
		defaultRadio.setChecked(true);
		testRadio=(RadioButton)findViewById(R.id.test_radio_test);
		prodRadio=(RadioButton)findViewById(R.id.test_radio_prod);
		configPanel=(LinearLayout)findViewById(R.id.test_layout_server_config);
		configPanel.setVisibility(View.GONE);
		hostInput=(EditText)findViewById(R.id.test_edit_host);
		portInput=(EditText)findViewById(R.id.test_edit_port);
		extraPortInput=(EditText)findViewById(R.id.test_edit_extra_port);
		saveButton=(Button)findViewById(R.id.test_button_submit);
		debugCheck=(CheckBox)findViewById(R.id.test_check_debug);
		// The checkbox reflects the stored logging flag at creation; it is not written back here.
		debugCheck.setChecked(CswDataFacade.isLogEnabled());
		setServerFieldsEnabled(false);
	}

	private void bindListeners() {
		saveButton.setOnClickListener(new TestSubmitClickListener(this));
		serverGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dirty) {
			CswApp app = (CswApp) getApplication();
			app.exitApp();
		}
	}

	/**
	 * Clears the data cache and resets the stored maxEventVer to 0 in the CSW preferences.
	 */
	final void resetEventState(){
		CswDataFacade.clearCache();
		PreferenceUtils.putValue(this, "maxEventVer", 0L, "CSW");
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Each pick of test or production overwrites all three fields with its preset. Returning
		// to default only disables and hides them, so the last preset text stays in place. Unknown
		// IDs are ignored.
		switch(checkedId){
			case R.id.test_radio_default: setServerFieldsEnabled(false);break;
			case R.id.test_radio_test:
				hostInput.setText("203.0.113.10");
				portInput.setText("50001");
				extraPortInput.setText("50003");
				setServerFieldsEnabled(true);break;
			case R.id.test_radio_prod:
				hostInput.setText("203.0.113.20");
				portInput.setText("50001");
				extraPortInput.setText("8080");
				setServerFieldsEnabled(true);break;
			default:break;
		}
	}
}
