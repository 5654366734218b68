/*
 * The base of the single-line adapters. Subclasses supply text() for each item and may widen
 * getCount() and getItem(). getView always goes through getItem, so a subclass's null trailing
 * item still reaches text().
 */
package com.draverel.driver.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** What the old lists share: one line of text a row, over the caller's list (kept by reference). */
abstract class TextListAdapter<T> extends BaseAdapter {
	final Activity activity;
	final List<T> items;

	TextListAdapter(Activity activity, List<T> items) {
		this.activity = activity;
		this.items = items;
	}

	abstract String text(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the root of simple_list_item_1 is a TextView, and recycled views
		// come from the same layout.
		TextView row = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		// Uses the overridable getItem rather than items directly, so the extra trailing cell
		// works.
		row.setText(text((T) getItem(position)));
		return row;
	}
}
