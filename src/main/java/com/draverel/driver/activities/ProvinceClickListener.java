/*
 * On a tap, records the province at that index as selectedFrom and looks up its cities in cityMap.
 * It then gives the city list a new StringListAdapter over them. The position must index
 * provinces, so the shown list must be built from that same array.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.widget.AdapterView;

import com.draverel.driver.adapters.StringListAdapter;

/** PushFilterActivity's province list: the tapped province's cities fill the second list. */
class ProvinceClickListener implements AdapterView.OnItemClickListener {
	private final PushFilterActivity activity;

	ProvinceClickListener(PushFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedFrom = activity.provinces[position];
		activity.cities = (String[]) activity.cityMap.get(activity.selectedFrom);
		activity.cityListView.setAdapter(new StringListAdapter(activity, activity.cities));
	}
}
