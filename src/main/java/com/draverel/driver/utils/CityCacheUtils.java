/*
 * The province and city tables are built once, in the private constructor, from the asset's
 * areaBeans array, and the singleton hands the same arrays and maps to every caller. A first pass
 * records each province's id and name. A second pass files each city under the province whose id
 * equals the city's parentId. Provinces keep the order of the file because the maps are linked.
 */
package com.draverel.driver.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The provinces and their cities, read once from the areaList.json asset (type "s" a province, "c" a city). */
public class CityCacheUtils {
	private static CityCacheUtils instance;
	private final String[] provinces;
	/**
	 * Filled only after parsing, from the lists gathered in cities; getCityMap hands out this same
	 * map.
	 */
	private final Map<String, String[]> cityMap = new LinkedHashMap<String, String[]>();
	private final Map<String, String> provinceMap = new HashMap<String, String>();

	public static synchronized CityCacheUtils getInstance(Context context) {
		if (instance == null) {
			instance = new CityCacheUtils(context.getApplicationContext());
		}
		return instance;
	}

	private CityCacheUtils(Context context) {
		Map<String, String> names = new HashMap<String, String>();
		Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
		try {
			InputStream in = context.getAssets().open("areaList.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("areaBeans");
			for (int i = 0; i < array.length(); i++) {
				JSONObject area = array.getJSONObject(i);
				if ("s".equals(area.optString("type"))) {
					names.put(area.optString("areaid"), area.optString("name"));
					cities.put(area.optString("name"), new ArrayList<String>());
					provinceMap.put(area.optString("name"), area.optString("areaid"));
				}
			}
			// A second pass places a city even when it is listed before its province; a city whose
			// parentId names no province is skipped.
			for (int i = 0; i < array.length(); i++) {
				JSONObject area = array.getJSONObject(i);
				String province = names.get(area.optString("parentId"));
				if ("c".equals(area.optString("type")) && province != null) {
					cities.get(province).add(area.optString("name"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a read or parse failure, so the tables hold whatever was gathered before
		// it, possibly nothing.
		for (Map.Entry<String, List<String>> e : cities.entrySet()) {
			cityMap.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
		provinces = cityMap.keySet().toArray(new String[0]);
	}

	public String[] getProvinces() {
		return provinces;
	}

	/** Province name to its cities' names (String[]). */
	public Map getCityMap() {
		return cityMap;
	}

	/** Province name to its area id. */
	public Map<String, String> getProvinceMap() {
		return provinceMap;
	}
}
