/*
 * Fits a name array into the text list. Arrays.asList is fixed-size and backed by the array, so
 * adding or removing items throws.
 */
package com.draverel.driver.adapters;

import android.app.Activity;

import java.util.Arrays;

/** Provinces or cities of PushFilterActivity's popup. */
public class StringListAdapter extends TextListAdapter<String> {
	public StringListAdapter(Activity activity, String[] names) {
		super(activity, Arrays.asList(names));
	}

	@Override
	String text(String name) {
		return name;
	}
}
