/*
 * Shows the chosen areas as cells with one extra add cell at the end. getItem returns null for
 * that last position, and text() turns null into the add label. For example, with 2 areas getCount
 * is 3, and position 2 shows "+ 添加地区".
 */
package com.draverel.driver.adapters;

import android.app.Activity;

import com.draverel.driver.beans.LineItem;

import java.util.List;

/** The areas chosen for duty, then a last cell that adds one. */
public class ChosenLineAdapter extends TextListAdapter<LineItem> {
	public ChosenLineAdapter(Activity activity, List<LineItem> tags) {
		super(activity, tags);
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
	String text(LineItem item) {
		if (item == null) {
			return "+ 添加地区";
		}
		// Shows the name when there is one, else the area id, followed by " ×".
		return (item.getName() != null ? item.getName() : item.getAreaId()) + " ×";
	}
}
