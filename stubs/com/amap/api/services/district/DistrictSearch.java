// Stand-in for AMap search 6.9.2's DistrictSearch (the served SDK looks districts up on AMap's servers, which this
// machine lacks): a place is looked up by name in PlaceTable, a table of Chinese cities and counties and their
// centre points. Only the members the app calls; the query, result and item types are the served SDK's.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with the place whose name is the keyword, with or without its "市". */
    public void searchDistrictAnsy() {
        final String keyword = query == null || query.getKeywords() == null ? "" : query.getKeywords().trim();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<DistrictItem> items = new ArrayList<>();
                PlaceTable.Place place = PlaceTable.find(keyword);
                if (place != null) {
                    DistrictItem item = new DistrictItem();
                    item.setName(place.name);
                    item.setLevel(place.level);
                    item.setCenter(new LatLonPoint(place.latitude, place.longitude));
                    items.add(item);
                }
                if (listener != null) {
                    listener.onDistrictSearched(new DistrictResult(query, items));
                }
            }
        });
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
