/*
 * Lets the user pick year, month, day and hour on four cyclic wheels and reports the choice
 * through DataPickerDialogClickListner. The constructors set the starting values in
 * setDefaultTime, and onCreate builds the wheels from them. After each scroll, the listener
 * rebuilds the day range and the zero-padded Year, Month, Day and Time strings. On confirm those
 * strings are passed on, or the starting values if no wheel has been scrolled.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draverel.driver.R;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.log.Rlog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择组件，通过监听器DataPickerDialogClickListner返回所选的年、月、日、时
 */
public class DataPickerDialog extends Dialog implements View.OnClickListener {
	
	LinearLayout linearLayout;
	
	private View localView;

	private LayoutInflater inflater = null;
	/**
	 * Month and day are 1-based and the hour runs 0–23, matching the index offsets used in
	 * getDataPick.
	 */
	private int mYear = 2015;
	private int mMonth = 1;
	private int mDay = 1;
	private int mTime = 0;
	private String Year;
	private String Month;
	private String Day;
	private String Time;
	private Context context;
	private NewWheelView year;
	private NewWheelView month;
	private NewWheelView day;
	private NewWheelView time;
	DataPickerDialogClickListner dialogClickListner;

	public DataPickerDialog(Context context) {
		super(context);
		this.context = context;
		setDefaultTime(0, 0, 0, 0);
	}

	public DataPickerDialog(Context context, int defaultYear, int defaultMonth, int defaultDay, int defaultTime) {
		super(context);
		this.context = context;
		setDefaultTime(defaultYear, defaultMonth, defaultDay, defaultTime);
	}

	/**
	 * With defaultYear 0, year, month and day come from the current date, and the hour comes from
	 * the clock only if defaultTime is 0. With a nonzero year, the last block overrides all four
	 * and treats defaultMonth as 0-based. For example, (2020, 4, 9, 14) gives 2020-05-09 at 14.
	 */
	private void setDefaultTime(int defaultYear, int defaultMonth, int defaultDay, int defaultTime) {

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
		SimpleDateFormat mm = new SimpleDateFormat("MM");
		SimpleDateFormat dd = new SimpleDateFormat("dd");
		SimpleDateFormat hh = new SimpleDateFormat("HH");
		if (defaultYear == 0) {
			mYear = Integer.parseInt(yyyy.format(date));
		} else {
			mYear = defaultYear;
		}
		if (defaultYear == 0) {
			mMonth = Integer.parseInt(mm.format(date));
		} else {
			mMonth = defaultMonth;
		}
		if (defaultYear == 0) {
			mDay = Integer.parseInt(dd.format(date));
		} else {
			mDay = defaultDay;
		}
		if (defaultTime == 0) {
			mTime = Integer.parseInt(hh.format(date));
		} else {
			mTime = defaultTime;
		}
		if (defaultYear != 0) {
			mYear = defaultYear;
			mMonth = defaultMonth + 1;
			mDay = defaultDay;
			mTime = defaultTime;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		LayoutInflater localLayoutInflater = this.getLayoutInflater();

		localView = localLayoutInflater.inflate(R.layout.timepicker_dialog, null);
		
		linearLayout= (LinearLayout) localView.findViewById(R.id.ll_1);
		linearLayout.addView(getDataPick());
		
		localView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.slide_bottom_to_top));
			
		setContentView(localView);
		// By default a Dialog wraps its content; this stretches the window to the full screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	private View getDataPick() {
		int norYear = Calendar.getInstance().get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth;
		int curDate = mDay;
		int curTime = mTime;

		System.out.println(mYear);
		System.out.println(mMonth);
		System.out.println(mDay);
		System.out.println(mTime);
		inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.wheel_date_picker, null);
		year = (NewWheelView) view.findViewById(R.id.year);
		// The year wheel runs from 2000 to ten years past the current year, so index = year − 2000
		// (2024 is index 24). The setCurrentItem(10) calls are overwritten further down.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(2000, norYear + 10);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		year.setCurrentItem(10);
		year.setVisibleItems(7);

		month = (NewWheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		month.setCurrentItem(10);
		month.setVisibleItems(7);

		day = (NewWheelView) view.findViewById(R.id.day);
		// The day count depends on the starting year and month; February 2024, for example, gives
		// 29 items.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);
		day.setCurrentItem(10);
		day.setVisibleItems(7);

		time = (NewWheelView) view.findViewById(R.id.time);
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(0, 23, "%02d");
		time.setAdapter(numericWheelAdapter3);
		time.setLabel("时");
		time.setCyclic(true);
		time.addScrollingListener(scrollListener);
		time.setCurrentItem(10);
		time.setVisibleItems(7);
		// Values become wheel indexes: month and day minus 1 because their adapters start at 1,
		// the hour unchanged because its adapter starts at 0.
		year.setCurrentItem(curYear - 2000);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		time.setCurrentItem(curTime);
		year.setTextSize(15);
		Button bt = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		bt.setOnClickListener(this);
		cancel.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		
		return view;
		
	}

	
	/**
	 * 
	 * @param year
	 * @param month
	 * @return 该月的天数
	 */
	private int getDay(int year, int month) {
		// Any year divisible by 4 counts as a leap year, so 2024 gives February 29 days and 2023
		// gives 28. Months 4, 6, 9 and 11 fall through to 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int arg1, int arg2) {
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	}

	NewOnWheelScrollListener scrollListener = new NewOnWheelScrollListener() {
		@Override
		public void onScrollingStarted(NewWheelView wheel) {

		}

		@Override
		public void onScrollingFinished(NewWheelView wheel) {
			// When any wheel stops, the day adapter is rebuilt for the selected year and month.
			// The strings are recomputed with a leading zero below 10: month index 2 becomes "03"
			// and hour 7 becomes "07".
			int n_year = year.getCurrentItem() + 2000;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
			Year = String.valueOf(year.getCurrentItem() + 2000);
			Month = String.valueOf((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1));
			Day = String.valueOf((day.getCurrentItem() + 1) < 10 ? ("0" + (day.getCurrentItem() + 1)) : (day.getCurrentItem() + 1)).toString();
			Time = String.valueOf(time.getCurrentItem() < 10 ? "0" + time.getCurrentItem() : time.getCurrentItem());

			Rlog.d(Year + "-" + Month + "-" + Day + " " + Time);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout:
			dismiss();
			break;
		case R.id.cancel:
			// Cancel and set only call the listener and do not dismiss, so
			// setDataPickerDialogClickListner must be called before any button is tapped.
			dialogClickListner.onCancel();
			break;
		case R.id.set:
			// Year, Month and Day stay null until a scroll finishes. An untouched dialog therefore
			// sends the unpadded starting values, such as "5" rather than "05". Time is not
			// checked here.
			if (!MyTextUtil.isNullOrEmpty(Year) && !MyTextUtil.isNullOrEmpty(Month) && !MyTextUtil.isNullOrEmpty(Day)) {
				dialogClickListner.onSet(Year, Month, Day, Time);
			}else {
				dialogClickListner.onSet(mYear+"", mMonth+"", mDay+"", mTime+"");
			}
			break;
		}
	}

	public void DialogDismiss() {
		dismiss();
	}

	public void setDataPickerDialogClickListner(DataPickerDialogClickListner dataPickerDialogClickListner) {
		dialogClickListner = dataPickerDialogClickListner;
	}
	
	/**
	 * 返回所选的年、月、日、时
	 */
	public interface DataPickerDialogClickListner {
		public void onSet(String mlYear, String mlMonth, String mlDay, String mlTime);
		public void onCancel();
		public void unLimitl();
	}
	
}
