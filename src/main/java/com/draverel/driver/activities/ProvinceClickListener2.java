/*
 * On a tap, takes the Area at that position and clears subAreas. It refills subAreas with every
 * entry of cities whose parentId equals the province's areaid, then tells subAreaAdapter to
 * redraw.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.widget.AdapterView;

import com.draverel.driver.beans.Area;

/** StartApplyActivity's province list: the cities of the tapped province fill the second list. */
class ProvinceClickListener2 implements AdapterView.OnItemClickListener {
	private final StartApplyActivity activity;

	ProvinceClickListener2(StartApplyActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Area province = (Area) activity.areas.get(position);
		// subAreas is refilled in place rather than replaced, so the adapter keeps pointing at the
		// same list.
		activity.subAreas.clear();
		for (Object o : activity.cities) {
			if (province.getAreaid().equals(((Area) o).getParentId())) {
				activity.subAreas.add(o);
			}
		}
		activity.subAreaAdapter.notifyDataSetChanged();
	}
}
