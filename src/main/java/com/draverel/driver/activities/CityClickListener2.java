/*
 * Builds a LineItem from the Area at the tapped position of subAreas, using its area id and name.
 * The item is appended to tags, the adapter is refreshed, the tags are saved, and the area popup
 * closes.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.widget.AdapterView;

import com.draverel.driver.beans.Area;
import com.draverel.driver.beans.LineItem;

/** StartApplyActivity's city list: the tapped city is added to the chosen areas and kept. */
class CityClickListener2 implements AdapterView.OnItemClickListener {
	private final StartApplyActivity activity;

	CityClickListener2(StartApplyActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Area city = (Area) activity.subAreas.get(position);
		LineItem item = new LineItem(city.getAreaid());
		item.setName(city.getName());
		// There is no duplicate check, unlike CityClickListener: tapping one city twice adds two
		// tags.
		activity.tags.add(item);
		activity.tagAdapter.notifyDataSetChanged();
		activity.saveTags(activity.tags);
		activity.areaPopup.dismiss();
	}
}
