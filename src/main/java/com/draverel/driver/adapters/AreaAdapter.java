package com.draverel.driver.adapters;

import android.app.Activity;

import com.draverel.driver.beans.Area;

import java.util.ArrayList;

/** Provinces or cities of StartApplyActivity's area popup, by name. */
public class AreaAdapter extends TextListAdapter<Area> {
	public AreaAdapter(Activity activity, ArrayList<Area> areas) {
		super(activity, areas);
	}

	@Override
	String text(Area area) {
		return area.getName();
	}
}
