/*
 * Shows a grid of pictures from DefaultPicAdapter. GridItemClickListener closes the dialog on a
 * tap and reports the tapped position through callback.
 */
package com.velralix.android.csw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.ui.adapter.DefaultPicAdapter;
import com.velralix.android.csw.ui.callback.ResultCallback;

public class PicPickDialog extends Dialog {
	private Context context;
	private GridView picGrid;
	/**
	 * The field is package-private so GridItemClickListener can read it. It must be set before a
	 * picture is tapped, because that read has no null check.
	 */
	ResultCallback callback;
	private DefaultPicAdapter adapter;

	public PicPickDialog(Context context) {
		super(context, R.style.CswDialog);
		this.context = context;
		initViews();
		initAdapter();
		bindListeners();
	}

	private void initViews() {
		setContentView(R.layout.pic_pick_dialog);
		picGrid = (GridView) findViewById(R.id.pciture_grid);
	}

	private void initAdapter() {
		adapter = new DefaultPicAdapter(context);
		picGrid.setAdapter(adapter);
	}

	private void bindListeners() {
		picGrid.setOnItemClickListener(new GridItemClickListener(this));
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The adapter is cleared once the dialog leaves its window.
		if (adapter != null) {
			this.adapter.clear();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
