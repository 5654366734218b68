// Stand-in for AMap search 6.9.2's PoiSearch (the served SDK searches places on AMap's servers, which this machine
// lacks): the keyword is looked up by name in the DistrictSearch stand-in's PlaceTable (cities, and the counties that
// assets/areaList.json lists), and a found place is the one POI, at its centre point. Only the members the app calls;
// Query stands here because it is nested in PoiSearch; the result and item types are the served SDK's.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.PlaceTable;

import java.util.ArrayList;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread, with code 0 (as the app reads success), the place whose name is the keyword: on the
     * first page (0), as a one-POI result.
     */
    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> pois = new ArrayList<>();
                PlaceTable.Place place = PlaceTable.find(query.keyword);
                if (place != null && query.pageNum == 0) {
                    pois.add(new PoiItem(place.name, new LatLonPoint(place.latitude, place.longitude), place.name, ""));
                }
                if (listener != null) {
                    listener.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, query.pageSize,
                            place == null ? 0 : 1, pois), 0);
                }
            }
        });
    }

    public static class Query {
        private final String keyword;
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
