/*
 * Shows the selected baby's task as a grey flower that fills with colour from the bottom up as
 * collected counts grow, together with a number, a progress bar and a complete or pending state.
 * loadBitmaps prepares the coloured flower, a grey copy and the two progress-bar images. loadBaby
 * copies the baby from BusinessManager and calls redrawFlower, which draws the first count and,
 * for counts of 2 or more, runs FlowerTimerTask every 50 ms. updateFlower paints one horizontal
 * band of colour per step. The dialog callbacks feed changes back through applyBabyInfor, and
 * onDestroy cancels the timer and recycles the bitmaps.
 */
package com.velralix.android.csw.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.ui.dialog.FlowerFeedDialog;
import com.velralix.android.csw.ui.dialog.TaskEditDialog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class FlowerActivity extends BaseActivity implements OnClickListener {

	private LinearLayout backLayout;
	private ImageView flowerImage;
	private ImageView badgeImage;
	private TextView countText;
	private TextView numberText;
	private TextView percentText;
	private TextView titleText;
	private LinearLayout completeLayout;
	private LinearLayout inviteLayout;
	private LinearLayout editLayout;
	private LinearLayout pendingLayout;

	/**
	 * Mutable colour copy of the flower; updateFlower copies bands from it onto resultBitmap.
	 */
	private Bitmap sourceBitmap;
	/**
	 * Grey version of sourceBitmap, copied to start a fresh resultBitmap.
	 */
	private Bitmap grayBitmap;
	/**
	 * The flower as currently shown; redrawFlower recycles it and sets it to null so that the next
	 * updateFlower starts again from grey.
	 */
	private Bitmap resultBitmap;
	private Bitmap fullBitmap;
	private Bitmap emptyBitmap;
	/**
	 * Rebuilt on every partial progress value and recycled before the next one.
	 */
	private Bitmap partialBitmap;
	//  image view of progress bar
	private ImageView progressImage;

	private TaskEditDialog pickerDialog;
	// currently shown baby
	BabyInfor baby;
	// timer
	Timer timer;
	// timer task
	TimerTask timerTask;
	// number currently shown
	int progress;
	/**
	 * Top row of the band drawn last; the next band runs from its new top up to this row, so the
	 * bands meet without gaps even if a count is skipped.
	 */
	private int clipBottom;

	Handler uiHandler = new FlowerHandler(this);

	/**
	 * Copies only the name and the two counts into the existing baby, keeping its id, then redraws
	 * from grey.
	 */
	void applyBabyInfor(BabyInfor infor) {
		baby.taskName = infor.taskName;
		baby.taskNum = infor.taskNum;
		baby.getNum = infor.getNum;
		redrawFlower();
	}

	/**
	 * Clamps to 0..100. 0 shows the empty image, 100 the full image, and anything else a new mix
	 * of the two.
	 */
	private void setProgressPercent(int percent) {
		if (percent > 100) {
			percent = 100;
		}

		if (percent < 0) {
			percent = 0;
		}

		percentText.setText(percent + "%");

		if (partialBitmap != null) {
			partialBitmap.recycle();
			partialBitmap = null;
		}

		if (percent <= 0) {
			this.progressImage.setImageBitmap(emptyBitmap);
		} else if (percent == 100) {
			this.progressImage.setImageBitmap(fullBitmap);
		} else {
			partialBitmap = emptyBitmap.copy(Bitmap.Config.ARGB_8888, true);

			if (percent > 0) {
				// Example: an image 201 px wide at 30% gives right = 30 * 200 / 100 = 60, so the
				// left 60 columns of the full image are drawn over a copy of the empty one.
				int right = percent * (emptyBitmap.getWidth() - 1) / 100;

				Canvas c = new Canvas(partialBitmap);
				Rect sr = new Rect(0, 0, right, emptyBitmap.getHeight() - 1);
				c.drawBitmap(fullBitmap, sr, sr, null);
			}

			this.progressImage.setImageBitmap(partialBitmap);
		}
	}

	private void showPicker(boolean flag) {
		pickerDialog = new TaskEditDialog(this, this, BusinessManager
				.getSelectedBabyId(), flag);
		pickerDialog.show();
		pickerDialog.setSavedListener(new ChooserCallback(this));
	}

	/**
	 * Worked example with a flower 300 px high and taskNum 10. dropCount 1 sets clipBottom to 299
	 * and clipTop to 300 * 9 / 10 = 270, then colours the band 270..299. dropCount 2 gives clipTop
	 * 240 and colours 240..270. Each call therefore extends the colour upward from the previous
	 * top. When taskNum is 0, clipTop is 0 and the whole flower is coloured at once.
	 */
	final void updateFlower(int dropCount) {
		if (resultBitmap == null) {
			resultBitmap = grayBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		if (dropCount > 0) {
			if (dropCount <= 1) {
				clipBottom = sourceBitmap.getHeight() - 1;
			}

			Canvas c = new Canvas(resultBitmap);

			int clipTop = baby.taskNum > 0 ? sourceBitmap.getHeight()
					* (baby.taskNum - dropCount) / baby.taskNum : 0;
			// Negative when dropCount exceeds taskNum; clamping keeps the band inside the image.
			if (clipTop < 0) {
				clipTop = 0;
			}

			Rect r = new Rect(0, clipTop, sourceBitmap.getWidth() - 1,
					clipBottom);
			c.drawBitmap(sourceBitmap, r, r, null);

			clipBottom = clipTop;
		}

		this.flowerImage.setImageBitmap(resultBitmap);
		// show the number reached
		if (dropCount >= baby.getNum) {
			numberText.setText(String.valueOf(baby.getNum));
			if (dropCount >= baby.taskNum) {
				numberText.setText(String.valueOf(baby.taskNum));
			}

			showTaskState();
		} else {
			numberText.setText(String.valueOf(dropCount));
		}
		// progress bar
		if (baby.taskNum > 0) {
			// Integer division: 3 of 8 gives 37. With taskNum 0 the bar is not touched.
			int percent = dropCount * 100 / baby.taskNum;
			if (percent > 100) {
				percent = 100;
			}

			setProgressPercent(percent);
		}

		// Records the last count drawn in the package-visible field, next to timer and timerTask.
		progress = dropCount;
	}

	final void redrawFlower() {
		// invalid counts, reset to zero
		if (baby.getNum < 0 || baby.taskNum < 0) {
			baby.getNum = 0;
			baby.taskNum = 0;

			showTaskState();
		} else {
			if (resultBitmap != null) {
				resultBitmap.recycle();
				resultBitmap = null;
			}

			titleText.setText(baby.taskName);
			countText.setText(String.valueOf(baby.taskNum));

			// flower animation
			if (baby.getNum < 2) {
				updateFlower(baby.getNum);
			} else {
				if (baby.taskNum > 0) {
					updateFlower(1);

					timer = new Timer();
					timerTask = new FlowerTimerTask(this);
					timer.schedule(timerTask, 50, 50);
				}
			}
		}
	}

	private void loadBitmaps() {
		Resources r = getResources();

		Bitmap original = BitmapFactory.decodeResource(r,
				R.drawable.flower_desaturation);
		// The decoded resource is copied into a mutable ARGB_8888 bitmap and the original is
		// recycled.
		sourceBitmap = original.copy(Bitmap.Config.ARGB_8888, true);

		original.recycle();

		grayBitmap = toGrayscale(sourceBitmap);

		fullBitmap = BitmapFactory.decodeResource(r,
				R.drawable.progress_bar_full);
		emptyBitmap = BitmapFactory.decodeResource(r,
				R.drawable.progress_bar_empty);
	}

	/**
	 * If no baby is found, the placeholder has id -1 and zero counts. updateFlower(0) then shows
	 * "0", and showTaskState treats 0 == 0 as complete, without the badge.
	 */
	private void loadBaby() {
		this.completeLayout.setVisibility(View.GONE);
		this.pendingLayout.setVisibility(View.GONE);
		baby = BusinessManager.getBabyCopy(BusinessManager
				.getSelectedBabyId());

		// no baby; show empty
		if (baby == null) {
			baby = new BabyInfor(-1);
			baby.taskName = "";
			baby.getNum = 0;
			baby.taskNum = 0;
		}

		redrawFlower();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
		flowerImage = (ImageView) findViewById(R.id.flower_flower_layout);
		badgeImage = (ImageView) findViewById(R.id.flower_badge);
		countText = (TextView) findViewById(R.id.flower_number_layout);
		numberText = (TextView) findViewById(R.id.flower_number);
		percentText = (TextView) findViewById(R.id.flower_progress_percent);
		progressImage = (ImageView) findViewById(R.id.flower_progress_bar);
		titleText = (TextView) findViewById(R.id.flower_title_task);
		completeLayout = (LinearLayout) findViewById(R.id.flower_complete);
		pendingLayout = (LinearLayout) findViewById(R.id.flower_pending);
		inviteLayout = (LinearLayout) findViewById(R.id.flower_invite);
		editLayout = (LinearLayout) findViewById(R.id.flower_edit);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		completeLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		pendingLayout.setOnClickListener(this);
	}

	private void showFeedDialog() {
		FlowerFeedDialog fd = new FlowerFeedDialog(this, this,
				R.string.flower_task_edit, baby);
		fd.show();
		fd.setCallback(new EditBabyCallback(this));
	}

	/**
	 * Complete means getNum equals taskNum exactly. The pending branch re-enables edit and invite;
	 * the complete branch leaves their enabled state as it is.
	 */
	private void showTaskState() {
		if (baby.getNum == baby.taskNum) {
			this.pendingLayout.setVisibility(View.GONE);
			this.completeLayout.setVisibility(View.VISIBLE);

			if (baby.taskNum > 0) {
				this.badgeImage.setVisibility(View.VISIBLE);
			}
		} else {
			setActionsEnabled(true);
			this.pendingLayout.setVisibility(View.VISIBLE);
			this.completeLayout.setVisibility(View.GONE);

			this.badgeImage.setVisibility(View.GONE);
		}
	}

	public void setActionsEnabled(boolean enabled) {
		this.editLayout.setEnabled(enabled);
		this.inviteLayout.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;

		case R.id.flower_invite:
		case R.id.flower_complete:
			// avoid clicking too much
			if (!ClickThrottle.isThrottled()) {
				// true for the complete layout and false for invite; the dialog gets the selected
				// baby id with it.
				showPicker(R.id.flower_complete == v.getId());
			}
			break;

		case R.id.flower_edit:
			// avoid clicking too much
			if (!ClickThrottle.isThrottled()) {
				showFeedDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Draws the input through a colour matrix with saturation 0 onto a new ARGB_8888 bitmap of the
	 * same size; the input is left unchanged.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width = bmpOriginal.getWidth();
		int height = bmpOriginal.getHeight();

		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);

		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);

		return bmpGrayscale;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flower);
		// The bitmaps and views must exist before loadBaby, because redrawFlower draws from
		// grayBitmap, sourceBitmap and emptyBitmap into the views.
		loadBitmaps();
		initViews();
		bindListeners();
		loadBaby();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The timer and its task are cancelled before any bitmap is recycled. Each bitmap is
		// recycled only if it exists and has not been recycled yet.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			resultBitmap.recycle();
		}

		if (grayBitmap != null && !grayBitmap.isRecycled()) {
			grayBitmap.recycle();
		}

		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}

		if (fullBitmap != null && !fullBitmap.isRecycled()) {
			fullBitmap.recycle();
		}

		if (emptyBitmap != null && !emptyBitmap.isRecycled()) {
			emptyBitmap.recycle();
		}

		if (partialBitmap != null && !partialBitmap.isRecycled()) {
			partialBitmap.recycle();
		}
	}
}
