/*
 * Lists the phone numbers registered for the selected baby and lets the user change them.
 * loadPhones reads the baby's userPhones, splits it on ";" into "name=number" entries and adds one
 * row per entry, the first into the primary layout and the rest into the secondary one. Each row's
 * action button carries its entry index as view id, so LisenterClickListener and showPhoneOptions
 * can tell rows apart. Changes are sent through updatePhone, whose result goes to
 * LisenterResultHandler.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.ListenOptionDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.PhoneInputDialog;

public class LisenterActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private LinearLayout backLayout,primaryPhoneLayout,secondaryPhoneLayout,editHintLayout;
	private TextView addButton;
	private String currentPhone;
	long babyId;
	String logTag = AppConfig.TAG_PREFIX + LisenterActivity.class.getSimpleName();
	/**
	 * Index of the row matching the user's own phone, or -1; loadPhones resets it along with
	 * editMode before rows are rebuilt.
	 */
	private int selectedIndex = -1;
	String[] phoneNumbers = null;
	/**
	 * True only when the user's own number is entry 0; since rows are added in index order, it is
	 * decided at row 0 before any other row is built.
	 */
	private boolean editMode = false;
	int phoneIndex = 0;
	
	@SuppressLint("InlinedApi")
	private void addPhoneItem(Context context ,int index){
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		LinearLayout main = new LinearLayout(context);
		main.setLayoutParams(param);
		main.setOrientation(LinearLayout.VERTICAL);
		View phoneItemView = LayoutInflater.from(context).inflate(R.layout.item_phone, null);
		TextView labelView = (TextView) phoneItemView.findViewById(R.id.lisenter_label);
		TextView phoneText = (TextView) phoneItemView.findViewById(R.id.phone_number);
		String entry = phoneNumbers[index];
		String[] nameNumber = splitPhoneEntry(entry);
		String label = nameNumber[0];
		// Only the first entry matching the user's phone is marked, because selectedIndex is no
		// longer -1 after that.
		if(selectedIndex == -1 && nameNumber[1].equals(currentPhone)){
			selectedIndex = index;
			labelView.setText(label + this.getResources().getString(R.string.phone_selected));
			if(index == 0){
				editMode = true;
				editHintLayout.setVisibility(View.VISIBLE);
			}
		}else{
			labelView.setText(label);
		}
		phoneText.setText(nameNumber[1]);
		ImageView operateButton = (ImageView) phoneItemView.findViewById(R.id.phone_handle);
		// Replaces the inflated id with the entry index so the click listener learns which entry
		// was tapped.
		operateButton.setId(index);
		operateButton.setOnClickListener(new LisenterClickListener(this));
		// Example: entries "Mom=123;Dad=456" with user phone 123 give edit mode, a confirm icon on
		// row 0 and delete on row 1; with user phone 456 row 0 has no button and row 1 shows
		// delete.
		if(editMode){
			if(phoneNumbers.length > 1 && index == 0){
				operateButton.setImageResource(R.drawable.confirm);
			}else{
				operateButton.setImageResource(R.drawable.delete);
			}
			operateButton.setVisibility(View.VISIBLE);
		}else if(selectedIndex == index){
			operateButton.setImageResource(R.drawable.delete);
			operateButton.setVisibility(View.VISIBLE);
		}else{
			operateButton.setVisibility(View.GONE);
		}
		main.addView(phoneItemView);
		View line = LayoutInflater.from(context).inflate(R.layout.item_line, null);
		main.addView(line);
		if(index == 0){
			primaryPhoneLayout.addView(main);
		}else{
			secondaryPhoneLayout.addView(main);
		}
	}
	
	// splits a "name=number" entry into name and number
	public static String[] splitPhoneEntry(String entry){
		// lastIndexOf keeps any earlier "=" in the name: "A=B=123" gives name "A=B" and number
		// "123"; an entry with no "=" is used as both name and number.
		int separator = entry.lastIndexOf("=");
		if(separator < 0){
			return new String[]{entry, entry};
		}
		String[] nameNumber = new String[2];
		nameNumber[0] = entry.substring(0, separator);
		nameNumber[1] = entry.substring(separator + 1, entry.length());
		if(nameNumber.length < 2){
			nameNumber[0] = entry;
			nameNumber[1] = entry;
		}
		return nameNumber;
	}
	
	void updatePhone(String lisentersList){
		Dialog progressDialog = LoadingDialogs.createLoadingDialog(this);
		progressDialog.show();
		ResultHandler.handleResult(this, context, progressDialog, BusinessManager.inviteGuardian(new LisenterResultHandler(this), babyId, lisentersList));
	}
	
	final void showPhoneOptions(int index) {
		// Passed to ListenOptionDialog: in edit mode 2 for entry 0 when other entries exist, 3 for
		// entry 0 alone when the baby's bindType is 1, 1 for any other entry; 0 in every other
		// case.
		int restrictedOptions = 0;
		if (editMode) {
			if (index == 0) { // master
				if (phoneNumbers.length > 1) {
					restrictedOptions = 2;
				} else {
					BabyInfor baby = BusinessManager.getBabyCopy(babyId);
					if (baby.bindType == 1) {
						restrictedOptions = 3;
					}
				}
			} else {
				restrictedOptions = 1;
			}
		}else{
			restrictedOptions = 0;
		}
		ListenOptionDialog dialog = new ListenOptionDialog(LisenterActivity.this,index, phoneNumbers, restrictedOptions);
		dialog.show();
		dialog.setCallback(new LisenterOptionListener(this));
	}
	
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.back);
		primaryPhoneLayout = (LinearLayout) findViewById(R.id.lisenter_primary_layout);
		secondaryPhoneLayout = (LinearLayout) findViewById(R.id.lisenter_secondary_layout);
		editHintLayout = (LinearLayout) findViewById(R.id.lisenter_hint_layout);
		addButton = (TextView) findViewById(R.id.add_button);
	}
	
	final void loadPhones() {
		selectedIndex = -1;
		editMode = false;
		editHintLayout.setVisibility(View.GONE);
		// Phone and baby id are read fresh on each load, so a reload after a change picks up the
		// latest values.
		currentPhone = BusinessManager.getUserPhone();
		babyId = BusinessManager.getSelectedBabyId();
		primaryPhoneLayout.removeAllViews();
		secondaryPhoneLayout.removeAllViews();
		BabyInfor baby = BusinessManager.getBabyCopy(babyId);
		// With no baby or a blank list, both layouts stay empty after the clearing above.
		if(baby != null && !StringUtils.isBlank(baby.userPhones)){
			phoneNumbers = baby.userPhones.split(";");
			for (int i = 0; i < phoneNumbers.length; i++) {
				addPhoneItem(context, i);
			}
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(LisenterActivity.this);
		addButton.setOnClickListener(LisenterActivity.this);
	}
	
	private void showPhoneInput(){
		PhoneInputDialog dialog = new PhoneInputDialog(this);
		dialog.show();
		dialog.setResultListener(new LisenterCallback(this));
	}

	/*** Listeners ***/

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_button:
			showPhoneInput();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lisenter);
		context = this;
		initViews();
		// initViews precedes loadPhones, which needs the layouts and hint view; listeners are
		// bound afterwards.
		loadPhones();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
