package com.draverel.driver.utils;

import android.content.Context;

import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;

/**
 * 高德地图 工具类
 *
 */
public class AmapUtils {


    /**
     * 异步搜索行政区域
     *
     * @param mContext
     * @param keyWord 要搜索的关键词
     * @param onDistrictSearchListener 监听
     */
    public static void searchInMap(Context mContext,String keyWord,DistrictSearch.OnDistrictSearchListener onDistrictSearchListener ){

        //构造 DistrictSearch 对象
        DistrictSearch search = new DistrictSearch(mContext);
        //构造 DistrictSearchQuery 对象，keyword表示搜索关键字
         DistrictSearchQuery query = new DistrictSearchQuery();
                 query.setKeywords(keyWord);
        // 关键字对应的行政级别，此处为市级
                 query.setKeywordsLevel("city");
        //是否返回边界值，此处不返回
                 query.setShowBoundary(false);
        //把查询条件设置给DistrictSearch
                 search.setQuery(query);
        //通知 AMapSDK 开始搜索行政区域
        //异步搜索
                 search.setOnDistrictSearchListener(onDistrictSearchListener);
                 // Set the listener before this call; results arrive on it later, after this
                 // method has returned.
                 search.searchDistrictAnsy();

    }



}
