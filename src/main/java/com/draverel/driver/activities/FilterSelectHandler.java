package com.draverel.driver.activities;

import com.draverel.driver.adapters.FilterSelectListener;
import com.draverel.driver.beans.FilterItem;
import com.draverel.driver.utils.ListConverter;
import com.draverel.driver.utils.UserManager;

/** PushFilterActivity's places of origin: a chosen place is kept in the from-list, a let-go one is dropped. */
class FilterSelectHandler implements FilterSelectListener {
	private final PushFilterActivity activity;

	FilterSelectHandler(PushFilterActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSelect(FilterItem item, boolean selected) {
		activity.fromList.remove(item.getName());
		if (selected) {
			activity.fromList.add(item.getName());
		}
		UserManager.getInstance().setFromLocation(ListConverter.listToString(activity.fromList));
	}
}
