package com.draverel.driver.adapters;

import com.draverel.driver.beans.FilterItem;

/** A place of FilterGridAdapter chosen or let go. */
public interface FilterSelectListener {
	void onSelect(FilterItem item, boolean selected);
}
