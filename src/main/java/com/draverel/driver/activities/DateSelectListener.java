package com.draverel.driver.activities;

import com.draverel.driver.utils.UserManager;
import com.draverel.driver.view.DateItemView;

import java.util.Date;

/** StartApplyActivity's day items: the tapped day becomes the one chosen, and is kept as the duty date. */
class DateSelectListener implements DateItemView.ItemClickListner {
	private final StartApplyActivity activity;

	DateSelectListener(StartApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClicked(int index, Date date, DateItemView itemView) {
		if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.dayItems.length) {
			activity.dayItems[activity.selectedIndex].setUnSelcected();
		}
		itemView.setSelcected();
		activity.selectedIndex = index;
		activity.date = activity.dateFormat.format(date);
		UserManager.getInstance().setApplyDate(activity.date);
	}
}
