package com.draverel.driver.adapters;

import android.app.Activity;

import java.util.List;

/** The places the pushed goods go to (PushFilterActivity), then a last cell that adds one. */
public class LocationGridAdapter extends TextListAdapter<String> {
	public LocationGridAdapter(Activity activity, List<String> locations) {
		super(activity, locations);
	}

	@Override
	public int getCount() {
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	String text(String location) {
		return location == null ? "+ 添加" : location + " ×";
	}
}
