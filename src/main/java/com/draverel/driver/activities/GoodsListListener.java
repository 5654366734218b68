package com.draverel.driver.activities;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.util.List;

/** QiangOrderActivity's GOODS_LIST_TO_GRAB_URL answer: goods not kept yet are stored, then the list reloads. */
class GoodsListListener implements ResponseCallback {
	private final QiangOrderActivity activity;

	GoodsListListener(QiangOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		if (json.getIntValue("code") == 0 && json.getJSONObject("map") != null) {
			keep(activity, JSON.parseArray(json.getJSONObject("map").getString("allGoods"), Goods.class));
			activity.loadGoodsFromDb();
		}
	}

	@Override
	public void onFailure(String msg) {
	}

	/** Stores each goods not stored yet (by its number) as a pushed goods; a stored one gets its latest state. */
	static void keep(Context context, List<Goods> goodsList) {
		XUtilsDBUtils db = XUtilsDBUtils.getDBUtils(context);
		for (Goods goods : goodsList) {
			KamoPushGoods stored = (KamoPushGoods) db.queryObjByWhere(KamoPushGoods.class, "goodsNo", goods.getGoodNo());
			if (stored == null) {
				db.saveObj(new KamoPushGoods(goods));
			} else {
				stored.setGoodsJSONString(JSON.toJSONString(goods));
				db.updateObj(stored);
			}
		}
	}
}
