package com.draverel.driver.utils;

import java.util.ArrayList;
import java.util.List;

/** A comma list ("a,b,") to and from a list of its non-empty items. */
public class ListConverter {
	public static String listToString(List<?> list) {
		StringBuilder b = new StringBuilder();
		for (Object o : list) {
			b.append(o).append(',');
		}
		return b.toString();
	}

	public static List<String> stringToList(String s) {
		if (s == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String item : s.split(",")) {
			if (item.trim().length() > 0) {
				list.add(item.trim());
			}
		}
		return list;
	}

	public static List<String> toList(String s) {
		return stringToList(s);
	}
}
