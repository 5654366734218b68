/*
 * Positions below locationList's size are places; the cell past them opens the popup centred on
 * the decor view and keeps the tapped cell as filterView. With 2 places, positions 0 and 1 remove,
 * and position 2 opens the popup.
 */
package com.draverel.driver.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/** PushFilterActivity's destinations: a place is let go of; the last cell opens the province popup. */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	private final PushFilterActivity activity;

	GoodsItemClickListener(PushFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.locationList.size()) {
			activity.locationList.remove(position);
			activity.saveLocation(activity.locationList);
			activity.locationAdapter.notifyDataSetChanged();
		} else {
			activity.filterView = view;
			activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
}
