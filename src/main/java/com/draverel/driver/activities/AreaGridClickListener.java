package com.draverel.driver.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/** StartApplyActivity's chosen areas: a tag is let go of; the last cell opens the area popup. */
class AreaGridClickListener implements AdapterView.OnItemClickListener {
	private final StartApplyActivity activity;

	AreaGridClickListener(StartApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.tags.size()) {
			activity.tags.remove(position);
			activity.tagAdapter.notifyDataSetChanged();
			activity.saveTags(activity.tags);
		} else {
			activity.anchorView = view;
			activity.areaPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
}
