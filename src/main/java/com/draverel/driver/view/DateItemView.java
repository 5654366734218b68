/*
 * A date cell with a label above an MM/dd date, in a selected or unselected style, that reports
 * taps through ItemClickListner with its index and date. setContent labels index 0 as today, index
 * 1 as tomorrow and any other index with the weekday. setDate and setItemClickListner change the
 * date or the listener on their own.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class DateItemView extends LinearLayout {
	public static final String TAG = "DateItemView";
	private Date mDate;
	// The pattern "E" gives the short weekday name in the default locale.
	private SimpleDateFormat weekSimpleDateFormat = new SimpleDateFormat("E");
	private SimpleDateFormat mmddSimpleDateFormat = new SimpleDateFormat("MM/dd");

	public interface ItemClickListner {
		void onItemClicked(int index, Date date, DateItemView itemView);
	}

	private LinearLayout relativeLayout;
	private TextView tvUp;
	private TextView tvDown;
	private ItemClickListner itemClickListner;
	private int index = 0;
	private LayoutInflater mInflater;

	// The inflated layout becomes the only child, and both text views are looked up inside it.
	public DateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		relativeLayout = (LinearLayout) mInflater.inflate(R.layout.date_item_view, null);
		addView(relativeLayout);

		tvUp = (TextView) relativeLayout.findViewById(R.id.text_up);
		tvDown = (TextView) relativeLayout.findViewById(R.id.text_down);
	}

	public void setContent(int index, Date date, ItemClickListner clickListner) {
		
		if (index == 0) {
			tvUp.setText("今天");
			tvDown.setText(mmddSimpleDateFormat.format(date));
		} else if (index == 1) {
			tvUp.setText("明天");
			tvDown.setText(mmddSimpleDateFormat.format(date));
		} else {
			tvDown.setText(mmddSimpleDateFormat.format(date));
			tvUp.setText(weekSimpleDateFormat.format(date));
		}
		mDate = date;
		itemClickListner = clickListner;
		this.index = index;
		// This listener reports the date passed to setContent. The listener from
		// setItemClickListner reports mDate, which setDate can change later. Whichever setter ran
		// last decides which date a tap sends.
		relativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListner.onItemClicked(DateItemView.this.index, date, DateItemView.this);
			}
		});
	}

	public void setItemClickListner(ItemClickListner clickListner) {
		itemClickListner = clickListner;
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("onClick mDate = " + String.valueOf(mDate));
				itemClickListner.onItemClicked(index, mDate, DateItemView.this);
			}
		});
	}

	public void setDate(Date date) {
		tvDown.setText(mmddSimpleDateFormat.format(date));
		tvUp.setText(weekSimpleDateFormat.format(date));
		mDate = date;
	}

	@SuppressWarnings("deprecation")
	public void setSelcected() {
		// Selected means the drawable background with white text; setUnSelcected restores a white
		// background with gray text.
		relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_time_gr));
		tvDown.setTextColor(Color.parseColor("#FFFFFF"));
		tvUp.setTextColor(Color.parseColor("#FFFFFF"));
	}

	public void setUnSelcected() {
		relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tvDown.setTextColor(Color.parseColor("#666666"));
		tvUp.setTextColor(Color.parseColor("#666666"));
	}
}
