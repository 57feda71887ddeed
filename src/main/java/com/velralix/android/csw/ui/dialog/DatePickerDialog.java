/*
 * Modal date chooser that restyles the DatePicker's spinners, starts at a given year-month-day
 * string or at the current date, and keeps the pick in selectedDate with a 1-based month.
 * Constructor order matters: initViews binds the views, loadToday then writes the title and
 * records today, and initPicker wires the buttons and the picker's change handler. Confirm refuses
 * a date after today with a tip; otherwise it hands selectedDate to the result callback and
 * closes.
 */
package com.velralix.android.csw.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class DatePickerDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String title;
	private Calendar calendar;
	private TextView titleView;
	private String initialDate;
	private LinearLayout cancelButton;
	private LinearLayout confirmButton;
	private DatePicker datePicker;
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	String selectedDate;
	private ResultCallback resultListener;
	private ViewGroup rootView;

	public DatePickerDialog(Context context, int titleId,
			String initialDate) {
		super(context, R.style.MyDialog);
		this.context = context;
        this.title = this.context.getResources().getString(titleId);
		this.initialDate = initialDate;
		this.initViews();
		this.loadToday();
		this.initPicker();
	}

	// 递归查找其中的NumberPicker
	public static List<NumberPicker> findNumberPickers(ViewGroup group) {
		// Collects direct NumberPicker children and recurses into nested groups; the first nested
		// group that yields any picker returns its list at once, dropping pickers already gathered
		// at this level and later siblings. With a row of pickers inside a LinearLayout inside the
		// DatePicker, that row's pickers come back.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (null != group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof ViewGroup) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

	/**
	 * Only direct children are scanned, in child order, which styleNumberPickers relies on to tell
	 * the lower button from the upper one.
	 */
	private List<ImageButton> findImageButtons(NumberPicker paramNumberPicker) {
		List<ImageButton> localList = new ArrayList();
		if (null == paramNumberPicker) {
			return localList;
		}
		for (int i = 0;; i++) {
			if (i >= paramNumberPicker.getChildCount()) {
				return localList;
			}
			View view = paramNumberPicker.getChildAt(i);
			if (!(view instanceof ImageButton)) {
				continue;
			}
			localList.add((ImageButton) view);
		}
	}

	/**
	 * Expects three dash-separated integers and compares them with today's fields in order year,
	 * month, day. With today at month 5 day 10 of the same year, month 5 day 11 is after today and
	 * month 4 day 30 is not.
	 */
	private boolean isAfterToday(String date) {
		String[] dateArray = date.split("-");
		int year = Integer.parseInt(dateArray[0]);
		int month = Integer.parseInt(dateArray[1]);
		int day = Integer.parseInt(dateArray[2]);
		if (year > todayYear) {
			return true;
		}
		if (year == todayYear && month > todayMonth) {
			return true;
		}
		if (year == todayYear && month == todayMonth && day > todayDay) {
			return true;
		}
		return false;
	}

	private EditText findEditText(NumberPicker paramNumberPicker) {
		if (null == paramNumberPicker) {
			return null;
		}
		int i = 0;
		for (;;) {
			if (i >= paramNumberPicker.getChildCount()) {
				return null;
			}
			View localView = paramNumberPicker.getChildAt(i);
			if (!(localView instanceof EditText)) {
			} else {
				return (EditText) localView;
			}
			i++;
		}
	}
	private void styleNumberPickers(ViewGroup paramViewGroup)
	  {
	    List localList=new ArrayList<NumberPicker>();
	    localList=findNumberPickers(paramViewGroup);
	    if (null!=localList){
	    	int i=0;
	    	for(;;){
		    	if (i>=localList.size()){
		    		return;
		    	}
		    	NumberPicker localNumberPicker=(NumberPicker)localList.get(i);
		    	localNumberPicker.setPadding(5, 0, 5, 0);
		    	EditText localEditText=findEditText(localNumberPicker);
		    	localEditText.setBackgroundResource(R.drawable.btn_select_background);
		    	int j=0;
		    	List<ImageButton> localList1=this.findImageButtons(localNumberPicker);
		    	
		    	for(;;){
		    		if (j>=localList1.size()){
		    			break;
		    		}
		    		// The first button found gets the down graphic and the second the up graphic;
		    		// any further buttons are left alone.
		    		if (j==0){
		    			localList1.get(j).setBackgroundResource(R.drawable.picker_down_button);
		    		}else if(j==1){
		    			localList1.get(j).setBackgroundResource(R.drawable.picker_up_button);
		    		}
		    		j++;
		    	}
		    	i++;	
	    	}
	    	
	    }
	    
	  }

	protected void loadToday() {

		// 初始化今天是那天
		this.titleView.setText(this.title);
		this.calendar = Calendar.getInstance();
		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, so one
		// is added to match the 1-based month in date strings.
		this.todayYear = this.calendar.get(1);
		this.todayMonth = (1 + this.calendar.get(2));
		this.todayDay = this.calendar.get(5);
	}

	public void setResultListener(ResultCallback listener) {
		this.resultListener = listener;
	}

	protected void initPicker() {
		this.cancelButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		int year = 0;
		int month = 0;
		int day = 0;
		if (!StringUtils.isBlank(this.initialDate)) {
			String[] dateArray = this.initialDate.split("-");
			year = Integer.parseInt(dateArray[0]);
			// Strings carry a 1-based month while DatePicker.init takes a 0-based one, so one is
			// subtracted here and added back in selectedDate.
			month = Integer.parseInt(dateArray[1]) - 1;
			day = Integer.parseInt(dateArray[2]);
		} else {
			this.calendar = Calendar.getInstance();
			year = calendar.get(1);
			month = calendar.get(2);
			day = calendar.get(5);
		}
		// Built without zero padding, so month index 2 and day 7 of year Y give Y-3-7, the shape
		// isAfterToday parses.
		this.selectedDate = ("" + year + "-" + (month+1) + "-" + day);
		this.datePicker.init(year, month, day,new DateChangeHandler(this));

	}

	protected void initViews() {
		this.setContentView(R.layout.datepick_dialog);
		this.titleView = (TextView) this.findViewById(R.id.datepickDialogTitleTextView);
		this.cancelButton = (LinearLayout) this.findViewById(R.id.baseCancelButton);
		this.confirmButton = (LinearLayout) this.findViewById(R.id.baseConfirmButton);
		this.datePicker = (DatePicker) this.findViewById(R.id.datepickDialogDatePicker);
		this.rootView = (ViewGroup)this.getWindow().getDecorView().getRootView();
		this.styleNumberPickers(this.datePicker);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.baseCancelButton:
			this.cancel();
			break;
		case R.id.baseConfirmButton:
			// Dropping focus lets the picker apply a value still being typed in one of its fields
			// before selectedDate is checked.
			this.datePicker.clearFocus();
			
			if (this.isAfterToday(this.selectedDate)) {
				// 日期晚于今天时提示
				TipUtil.showTipStyled((Activity)this.context, this.context.getResources().getString(R.string.出生日期不晚于今天), this.rootView, 2);
			} else {
				// Reached only for today or earlier; the listener must be set, and the tip path
				// needs the context to be an Activity.
				this.resultListener.onResult(true, this.selectedDate);
				this.cancel();
			}
			break;
		default:
			break;
		}
	}
}
