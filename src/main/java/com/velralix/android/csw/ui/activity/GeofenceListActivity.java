/*
 * Lists the geofence areas of the selected baby in an enabled section and a disabled section, and
 * lets the user add, open or delete them. refreshAreas runs on each resume: it clears both
 * containers, loads the area ids and areas from BusinessManager, and builds one row per area in
 * code. A tap on a row and a tap on its delete icon go to listener objects built with this
 * activity. Delete asks for confirmation through a StatusDialog before deleteArea sends the
 * request behind a loading dialog. The add button opens GeofenceSettingActivity unless five or
 * more areas exist.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.EFArea;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.StatusDialog;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.TipUtil;

public class GeofenceListActivity extends BaseActivity implements View.OnClickListener {

	Context context;

	private LinearLayout backLayout;
	private LinearLayout enabledAreasContainer;
	private LinearLayout disabledAreasContainer;

	/**
	 * The areas last shown, or null when the baby has none; the add button uses its length for the
	 * five-area limit.
	 */
	private EFArea[] areas;
	Dialog loadingDialog;

	private TextView addButton;
	private TextView enabledTitle;
	private TextView disabledTitle;
	private LinearLayout enabledHeader;
	private LinearLayout disabledHeader;

	String tag = AppConfig.TAG_PREFIX + GeofenceGuideActivity.class.getSimpleName();

	@SuppressLint("NewApi")
	private LinearLayout createAreaView(Context context, long index, EFArea efArea) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout areaView = new LinearLayout(context);
		areaView.setLayoutParams(params);

		areaView.setBackgroundResource(R.drawable.bg_list_selector_holo_light);

		areaView.setOrientation(LinearLayout.VERTICAL);
		areaView.setClickable(true);

		// The view id is the area's position in the array, cast from long to int.
		areaView.setId((int) index);

		// set the click listener
		areaView.setOnClickListener(new AreaClickListener(this, efArea));

		// set the value
		View fixedContainer = LayoutInflater.from(context).inflate(R.layout.geofence_list_fixed, null);

		TextView title = (TextView) fixedContainer.findViewById(R.id.title);
		title.setText(efArea.name);

		TextView summary = (TextView) fixedContainer.findViewById(R.id.summary);
		summary.setText(buildAreaSummary(efArea));

		ImageView deleteButton = (ImageView) fixedContainer.findViewById(R.id.delete_button);
		// Only the delete icon triggers deletion; taps elsewhere on the row go to the row's click
		// listener.
		deleteButton.setOnClickListener(new AreaDeleteClickListener(this, efArea));

		areaView.addView(fixedContainer);

		// A divider line is added below each row.
		View line = LayoutInflater.from(context).inflate(R.layout.content_inner_line_fix, null);
		areaView.addView(line);

		return areaView;
	}

	/**
	 * Builds two parts, each starting with a space: with the inside notice on and the outside
	 * notice off, the text is a space, the notice_inside string, a space, then the
	 * no_notice_outside string.
	 */
	private String buildAreaSummary(EFArea efArea) {
		StringBuffer buffer = new StringBuffer();

		if (efArea.isInNotice()) {
			buffer.append("" + " " + getResources().getString(R.string.notice_inside));
		} else {
			buffer.append("" + " " + getResources().getString(R.string.no_notice_inside));
		}
		if (efArea.isOutNotice()) {
			buffer.append("" + " " + getResources().getString(R.string.notice_outside));
		} else {
			buffer.append("" + " " + getResources().getString(R.string.no_notice_outside));
		}

		return buffer.toString();
	}

	private void showAreas(EFArea[] efAreas) {
		// All four section labels start hidden, so a section with no areas shows nothing; each
		// label is shown again once an area of that kind is added.
		disabledTitle.setVisibility(View.GONE);
		disabledHeader.setVisibility(View.GONE);
		enabledTitle.setVisibility(View.GONE);
		enabledHeader.setVisibility(View.GONE);

		for (int i = 0; i < efAreas.length; i++) {
			// Flag 0 puts the area in the disabled section, and any other flag value puts it in
			// the enabled section.
			if (efAreas[i].flag == 0) {
				disabledTitle.setVisibility(View.VISIBLE);
				disabledHeader.setVisibility(View.VISIBLE);
				// The row id is the index in the combined array, so ids run across both sections:
				// with areas flagged 1, 0, 1, the disabled row gets id 1 and the enabled rows get
				// 0 and 2.
				disabledAreasContainer.addView(createAreaView(context, i, efAreas[i]));
			} else {
				enabledTitle.setVisibility(View.VISIBLE);
				enabledHeader.setVisibility(View.VISIBLE);
				enabledAreasContainer.addView(createAreaView(context, i, efAreas[i]));
			}
		}
	}

	private EFArea[] loadAreas(long babyId) {
		EFArea[] efAreas = null;
		long[] areaIds = BusinessManager.getBabyEFListOf(babyId);
		// Returns null, not an empty array, when the baby has no area ids.
		if (areaIds == null || areaIds.length == 0) {
			// do nothing
		} else {
			efAreas = new EFArea[areaIds.length];
			for (int i = 0; i < areaIds.length; i++) {
				// One lookup per id, in the same order as the id list.
				efAreas[i] = BusinessManager.getEFArea(areaIds[i]);
			}
		}
		return efAreas;
	}


	/**
	 * The add button passes 0 as the area id, and the selected baby id is passed as well; this
	 * screen finishes before the settings screen starts.
	 */
	void openGeofenceSettings(long areaId) {
		finish();
		Intent intent = new Intent(context, GeofenceSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("BABY_ID", BusinessManager.getSelectedBabyId());
		intent.putExtra("Geofence_ID", areaId);
		context.startActivity(intent);
	}

	final void showDeleteDialog(final long index) {
		// Confirmation comes first, and the callback receives the index given here.
		StatusDialog dialog = new StatusDialog(this, 1);
		dialog.show();
		dialog.setCallback(new GeofenceDeleteCallback(this, index));
	}

	final void deleteArea(long index) {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		loadingDialog.show();

		// Sends the request through BusinessManager with GeofenceListHandler as the response
		// listener, and passes it to ResultHandler with the loading dialog.
		ResultHandler.handleResult(this, context, loadingDialog, BusinessManager.addEFAreaCopy(new GeofenceListHandler(this), index));
	}


	private void initData() {
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		enabledAreasContainer = (LinearLayout) findViewById(R.id.enabled_container);
		disabledAreasContainer = (LinearLayout) findViewById(R.id.disabled_container);
		addButton = (TextView) findViewById(R.id.add_btn);

		enabledTitle = (TextView) findViewById(R.id.enabled_title);
		disabledTitle = (TextView) findViewById(R.id.disabled_title);

		enabledHeader = (LinearLayout) findViewById(R.id.enabled_header);
		disabledHeader = (LinearLayout) findViewById(R.id.disabled_header);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	final void refreshAreas() {
		addButton.setText(getResources().getString(R.string.btn_add));
		// Old rows are removed first; otherwise each resume would add a second copy of every row.
		disabledAreasContainer.removeAllViews();
		enabledAreasContainer.removeAllViews();
		
		EFArea[] efAreas = loadAreas(BusinessManager.getSelectedBabyId());
		// With no areas, areas is set to null and an empty array still goes to showAreas, so all
		// section labels are hidden.
		if (efAreas == null || efAreas.length == 0) {
			areas = null;
			showAreas(new EFArea[0]);
			return;
		}

		// Stored for the add button's limit check, then shown.
		areas = loadAreas(BusinessManager.getSelectedBabyId());
		showAreas(areas);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.add_btn:
			// Only the add button is throttled; back always finishes.
			if (!ClickThrottle.isThrottled()) {
				// Null counts as zero areas: with 4 areas the settings screen opens, and with 5 or
				// more a toast shows the limit instead.
				if (areas == null || (areas != null && areas.length < 5)) {
					openGeofenceSettings(0);
				} else if (areas != null && areas.length >= 5){
					TipUtil.showToast(context, getResources().getString(R.string.max_geofence_num), 2);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geofence_list);
		context = this;

		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume rather than in onCreate, so changes made elsewhere
		// show when the screen comes back to the front.
		refreshAreas();
	}
}
