/*
 * Adds selection to the single-line cells. Each cell's background reflects the FilterItem's own
 * selected flag. A tap flips that flag on the item, redraws the grid, and then passes the new
 * state to the listener.
 */
package com.draverel.driver.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draverel.driver.beans.FilterItem;

import java.util.List;

/** The places pushed goods may come from: a tap chooses or lets go of one (chosen ones are blue). */
public class FilterGridAdapter extends TextListAdapter<FilterItem> {
	private final FilterSelectListener listener;

	public FilterGridAdapter(Activity activity, List<FilterItem> items, FilterSelectListener listener) {
		super(activity, items);
		this.listener = listener;
	}

	@Override
	String text(FilterItem item) {
		return item.getName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		final FilterItem item = items.get(position);
		// The transparent case is needed because a recycled cell would otherwise stay blue.
		row.setBackgroundColor(item.isSelected() ? Color.parseColor("#64B5F6") : Color.TRANSPARENT);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setSelected(!item.isSelected());
				notifyDataSetChanged();
				// Receives the flag after the flip: true means the tap has just chosen the place.
				listener.onSelect(item, item.isSelected());
			}
		});
		return row;
	}
}
