/*
 * Shows one child's contact card in a dialog: a circular face picture, a name or title line and a
 * phone number, with a cancel button and a call button. The constructor inflates the layout, fills
 * the views from the given BabyInfor and then wires both buttons to onClick. Either button closes
 * the dialog, and the call button then dials the stored phone.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.StringUtils;

public class BabyInfoDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LinearLayout cancelLayout;
	private LinearLayout callLayout;
	private BabyInfor babyInfo;
	private TextView phoneView;
	private TextView nameView;
	private ImageView faceImage;

	public BabyInfoDialog(Context context, BabyInfor babyInfo) {
		super(context, R.style.CswDialog);
		this.context = context;
		this.babyInfo = babyInfo;
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.baby_info_dialog);
		faceImage = (ImageView) findViewById(R.id.circular_image_view);
		nameView = (TextView) findViewById(R.id.name_view);
		phoneView = (TextView) findViewById(R.id.phone_view);
		cancelLayout = (LinearLayout) findViewById(R.id.baby_cancel_button);
		callLayout = (LinearLayout) findViewById(R.id.call_button);
	}

	/**
	 * ACTION_CALL starts the call directly through the given context rather than opening the
	 * dialer first; the number is passed as a tel: URI.
	 */
	private void callPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	private void bindData() {
		if (babyInfo != null) {
			// Blank fields are skipped, so the view keeps its layout text.
			if (!StringUtils.isBlank(babyInfo.phone)) {
				phoneView.setText(babyInfo.phone);
			}
			if (!StringUtils.isBlank(babyInfo.name)) {
				nameView.setText(babyInfo.name);
			}
			// This check runs after the name, so a non-blank title replaces the name in the same
			// view.
			if (!StringUtils.isBlank(babyInfo.title)) {
				nameView.setText(babyInfo.title);
			}
		}
		faceImage.setImageBitmap(BitmapUtils.toCircle(babyInfo.getFaceImage(context)));
	}

	private void bindListeners() {
		cancelLayout.setOnClickListener(this);
		callLayout .setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baby_cancel_button:
			this.cancel();
			break;
		case R.id.call_button:
			this.cancel();
			callPhone(babyInfo.phone);
			break;
		}
	}
}
