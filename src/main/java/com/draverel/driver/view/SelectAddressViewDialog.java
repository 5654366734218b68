/*
 * Builds the province and city lists once from the asset into static fields that every dialog
 * shares, and hands them to SelectTvPriceAddressViewDialog. The parse makes three passes over the
 * same array. The first indexes names and empty child objects by areaid, the second files each
 * non-province under its parent by name, and the third emits the province and city entries.
 */
package com.draverel.driver.view;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The province / city / county picker of SelectTvPriceAddressViewDialog over the whole country,
 * read from the areaList.json asset (areaBeans: provinces have type "s", every other entry
 * hangs below the entry named by its parentId).
 */
public class SelectAddressViewDialog extends SelectTvPriceAddressViewDialog {

    private static List<Map.Entry<String, Object>> provinces;
    private static List<Map.Entry<String, Object>> cities;

    public SelectAddressViewDialog(Context context, SelectAddressTextView address) {
        // Java evaluates arguments left to right, so provinces(context) has filled the static
        // cities field before it is read here.
        super(context, provinces(context), cities, address);
    }

    public interface SelectAddressTextView extends SelectTvPriceAddressTextView {
    }

    /**
     * Provinces map to a JSON object of their cities, and cities that have counties map to a
     * JSON array of them: the forms that SelectTvPriceAddressViewDialog reads.
     */
    private static synchronized List<Map.Entry<String, Object>> provinces(Context context) {
        // Cached after the first call. Synchronized, so dialogs opened at the same time read the
        // asset only once.
        if (provinces != null) {
            return provinces;
        }
        List<Map.Entry<String, Object>> p = new ArrayList<>();
        List<Map.Entry<String, Object>> c = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("areaList.json");
            byte[] data = new byte[in.available()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            in.close();
            JSONArray areas = new JSONObject(new String(data, "UTF-8")).getJSONArray("areaBeans");
            Map<String, String> names = new LinkedHashMap<>();
            Map<String, JSONObject> children = new LinkedHashMap<>();
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                names.put(area.getString("areaid"), area.getString("name"));
                children.put(area.getString("areaid"), new JSONObject());
            }
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                JSONObject parent = children.get(area.optString("parentId"));
                if (!"s".equals(area.optString("type")) && parent != null) {
                    // Each child object collects its children's names as keys with empty arrays; a
                    // name repeated under one parent keeps one key.
                    parent.put(area.getString("name"), new JSONArray());
                }
            }
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                String id = area.getString("areaid");
                if ("s".equals(area.optString("type"))) {
                    // The value is the text of the province's child object: province A (id 1, type
                    // s) with city B (parent 1) gives (A, {"B":[]}).
                    p.add(new AbstractMap.SimpleEntry<String, Object>(names.get(id), children.get(id).toString()));
                } else if (children.get(id).length() > 0) {
                    JSONArray counties = new JSONArray();
                    for (java.util.Iterator<String> it = children.get(id).keys(); it.hasNext(); ) {
                        counties.put(it.next());
                    }
                    // Only cities that have counties are listed: if county C has parent B, B gives
                    // (B, ["C"]), and C, having no children, gives nothing.
                    c.add(new AbstractMap.SimpleEntry<String, Object>(names.get(id), counties.toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Even after a failure, the lists read so far, possibly empty, are stored, so later calls
        // return them without reading the asset again.
        cities = c;
        provinces = p;
        return p;
    }
}
