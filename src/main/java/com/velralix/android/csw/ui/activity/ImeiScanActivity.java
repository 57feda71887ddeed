/*
 * Scans a code with the camera and returns its text to the calling activity. onCreate keeps the
 * screen on, looks up the layout views and hands the preview surface, viewfinder and status views
 * to a ScanController, which reports back through this activity's ScanListener methods. A
 * successful scan finishes with RESULT_OK and the text under the "code" extra; back finishes with
 * RESULT_CANCELED, and a scan error restarts scanning. onPause and onResume forward to the
 * scanner, so it must exist from onCreate on.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.LogUtils;
import com.velralix.android.csw.zxing.ScanController;
import com.velralix.android.csw.zxing.ScanListener;

public class ImeiScanActivity extends BaseActivity implements View.OnClickListener, ScanListener {
	
	private LinearLayout backLayout;
	private SurfaceView previewView = null;
	private View viewfinderView,statusView;
	private TextView lightButton;
	private ScanController scanner;
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.back);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		viewfinderView = findViewById(R.id.viewfinder_view);
		statusView = findViewById(R.id.result_view);
		lightButton = (TextView) findViewById(R.id.switch_btn);
	}
	
	private void bindListeners(){
		backLayout.setOnClickListener(this);
		lightButton.setOnClickListener(this);
	}
	
	private void initScanner(){
		// This activity is passed both as the host and as the ScanListener that receives results.
		scanner = new ScanController(this, previewView, viewfinderView, statusView, 256,this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.switch_btn:
			// The light is toggled through the scanner; the activity keeps no light state of its
			// own.
			scanner.toggleLight();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_scan);
		initViews();
		bindListeners();
		initScanner();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		scanner.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanner.resume();
	}
	
	/*** Listeners ***/

	@Override
	public void onScanSuccess(Result rawResult, Bundle resultBundle) {
		Intent data = new Intent();
		// The caller reads the decoded text under the key "code".
		data.putExtra("code", rawResult.getText());
		LogUtils.error("code", rawResult.getText());
    	setResult(Activity.RESULT_OK, data);
    	finish();
	}

	@Override
	public void onScanError(Exception e) {
		// An error does not end the activity; scanning starts over.
		scanner.restart();
	}
}
