// Part of the AMap stand-ins (see DistrictSearch): the one table of places and their centre points that the
// district search, the POI search and the location client answer from, in place of AMap's servers.
package com.amap.api.services.district;

public final class PlaceTable {
    /** Name, level, latitude, longitude: the cities, and the counties that the app's assets/areaList.json lists. */
    private static final Object[][] PLACES = {
            {"北京市", "city", 39.9042, 116.4074}, {"天津市", "city", 39.0842, 117.2010},
            {"上海市", "city", 31.2304, 121.4737}, {"重庆市", "city", 29.5630, 106.5516},
            {"石家庄市", "city", 38.0428, 114.5149}, {"唐山市", "city", 39.6305, 118.1802},
            {"太原市", "city", 37.8706, 112.5489}, {"呼和浩特市", "city", 40.8424, 111.7490},
            {"包头市", "city", 40.6574, 109.8403}, {"鄂尔多斯市", "city", 39.6086, 109.7810},
            {"沈阳市", "city", 41.8057, 123.4315}, {"大连市", "city", 38.9140, 121.6147},
            {"长春市", "city", 43.8171, 125.3235}, {"哈尔滨市", "city", 45.8038, 126.5350},
            {"南京市", "city", 32.0603, 118.7969}, {"苏州市", "city", 31.2990, 120.5853},
            {"杭州市", "city", 30.2741, 120.1551}, {"宁波市", "city", 29.8683, 121.5440},
            {"合肥市", "city", 31.8206, 117.2272}, {"福州市", "city", 26.0745, 119.2965},
            {"厦门市", "city", 24.4798, 118.0894}, {"南昌市", "city", 28.6829, 115.8581},
            {"济南市", "city", 36.6512, 117.1201}, {"青岛市", "city", 36.0671, 120.3826},
            {"郑州市", "city", 34.7466, 113.6253}, {"武汉市", "city", 30.5928, 114.3055},
            {"长沙市", "city", 28.2282, 112.9388}, {"广州市", "city", 23.1291, 113.2644},
            {"深圳市", "city", 22.5431, 114.0579}, {"南宁市", "city", 22.8170, 108.3665},
            {"海口市", "city", 20.0440, 110.1999}, {"成都市", "city", 30.5728, 104.0668},
            {"贵阳市", "city", 26.6470, 106.6302}, {"昆明市", "city", 25.0389, 102.7183},
            {"拉萨市", "city", 29.6520, 91.1721}, {"西安市", "city", 34.3416, 108.9398},
            {"咸阳市", "city", 34.3296, 108.7093}, {"宝鸡市", "city", 34.3619, 107.2376},
            {"渭南市", "city", 34.4994, 109.5099}, {"延安市", "city", 36.5853, 109.4898},
            {"榆林市", "city", 38.2852, 109.7346}, {"兰州市", "city", 36.0611, 103.8343},
            {"西宁市", "city", 36.6171, 101.7782}, {"银川市", "city", 38.4872, 106.2309},
            {"乌鲁木齐市", "city", 43.8256, 87.6168},
            {"曹妃甸区", "district", 39.2733, 118.4602}, {"路南区", "district", 39.6249, 118.1543},
            {"灞桥区", "district", 34.2728, 109.0648}, {"雁塔区", "district", 34.2139, 108.9487},
            {"未央区", "district", 34.2929, 108.9469}, {"榆阳区", "district", 38.2771, 109.7209},
            {"神木市", "district", 38.8429, 110.4989}, {"府谷县", "district", 39.0283, 111.0670},
    };

    public static final class Place {
        public final String name;
        public final String level;
        public final double latitude;
        public final double longitude;

        private Place(Object[] row) {
            name = (String) row[0];
            level = (String) row[1];
            latitude = (Double) row[2];
            longitude = (Double) row[3];
        }
    }

    private PlaceTable() {
    }

    /** The place whose name is the given one, with or without its "市"; null when the table has none. */
    public static Place find(String name) {
        String key = name == null ? "" : name.trim();
        for (Object[] row : PLACES) {
            if (!key.isEmpty() && (row[0].equals(key) || row[0].equals(key + "市"))) {
                return new Place(row);
            }
        }
        return null;
    }

    /** The place whose centre is nearest to the given point. */
    public static Place nearest(double latitude, double longitude) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] row : PLACES) {
            double dLat = (Double) row[2] - latitude;
            double dLng = ((Double) row[3] - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = row;
            }
        }
        return new Place(best);
    }
}
