// Stand-in for AMap search 6.9.2's DistrictSearch (the served SDK looks districts up on AMap's servers, which this
// machine lacks): a city is looked up by name in a table of Chinese cities and their centre points. Only the members
// the app calls; the query, result and item types are the served SDK's.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class DistrictSearch {
    /** Name, latitude, longitude of each city's centre. */
    private static final Object[][] CITIES = {
            {"北京市", 39.9042, 116.4074}, {"天津市", 39.0842, 117.2010}, {"上海市", 31.2304, 121.4737},
            {"重庆市", 29.5630, 106.5516}, {"石家庄市", 38.0428, 114.5149}, {"唐山市", 39.6305, 118.1802},
            {"太原市", 37.8706, 112.5489}, {"呼和浩特市", 40.8424, 111.7490}, {"包头市", 40.6574, 109.8403},
            {"鄂尔多斯市", 39.6086, 109.7810}, {"沈阳市", 41.8057, 123.4315}, {"大连市", 38.9140, 121.6147},
            {"长春市", 43.8171, 125.3235}, {"哈尔滨市", 45.8038, 126.5350}, {"南京市", 32.0603, 118.7969},
            {"苏州市", 31.2990, 120.5853}, {"杭州市", 30.2741, 120.1551}, {"宁波市", 29.8683, 121.5440},
            {"合肥市", 31.8206, 117.2272}, {"福州市", 26.0745, 119.2965}, {"厦门市", 24.4798, 118.0894},
            {"南昌市", 28.6829, 115.8581}, {"济南市", 36.6512, 117.1201}, {"青岛市", 36.0671, 120.3826},
            {"郑州市", 34.7466, 113.6253}, {"武汉市", 30.5928, 114.3055}, {"长沙市", 28.2282, 112.9388},
            {"广州市", 23.1291, 113.2644}, {"深圳市", 22.5431, 114.0579}, {"南宁市", 22.8170, 108.3665},
            {"海口市", 20.0440, 110.1999}, {"成都市", 30.5728, 104.0668}, {"贵阳市", 26.6470, 106.6302},
            {"昆明市", 25.0389, 102.7183}, {"拉萨市", 29.6520, 91.1721}, {"西安市", 34.3416, 108.9398},
            {"咸阳市", 34.3296, 108.7093}, {"宝鸡市", 34.3619, 107.2376}, {"渭南市", 34.4994, 109.5099},
            {"延安市", 36.5853, 109.4898}, {"榆林市", 38.2852, 109.7346}, {"兰州市", 36.0611, 103.8343},
            {"西宁市", 36.6171, 101.7782}, {"银川市", 38.4872, 106.2309}, {"乌鲁木齐市", 43.8256, 87.6168},
    };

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

    /** Answers on the main thread with the cities whose name is the keyword, with or without its "市". */
    public void searchDistrictAnsy() {
        final String keyword = query == null || query.getKeywords() == null ? "" : query.getKeywords().trim();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<DistrictItem> items = new ArrayList<>();
                for (Object[] city : CITIES) {
                    String name = (String) city[0];
                    if (!keyword.isEmpty() && (name.equals(keyword) || name.equals(keyword + "市"))) {
                        DistrictItem item = new DistrictItem();
                        item.setName(name);
                        item.setLevel("city");
                        item.setCenter(new LatLonPoint((Double) city[1], (Double) city[2]));
                        items.add(item);
                    }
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
