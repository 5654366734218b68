/*
 * The tapped position indexes activity.cities. The city is appended to locationList only when
 * absent, yet the list is saved and the adapter refreshed either way, and then the popup closes.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.widget.AdapterView;

/** PushFilterActivity's city list: the tapped city becomes a destination and is kept. */
class CityClickListener implements AdapterView.OnItemClickListener {
	private final PushFilterActivity activity;

	CityClickListener(PushFilterActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedTarget = activity.cities[position];
		// Tapping the same city twice leaves one entry.
		if (!activity.locationList.contains(activity.selectedTarget)) {
			activity.locationList.add(activity.selectedTarget);
		}
		activity.saveLocation(activity.locationList);
		activity.locationAdapter.notifyDataSetChanged();
		activity.popupWindow.dismiss();
	}
}
