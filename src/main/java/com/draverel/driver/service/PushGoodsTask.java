/*
 * Runs one tick every five seconds on the service's handler. A tick either hands one queued goods
 * to the service or polls the server, never both. New goods go into the database first and then
 * onto the queue, so goodsNo keeps any goods from being queued twice.
 */
package com.draverel.driver.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * PushGoodsService's polling loop, every 5 s: the next pushed goods waiting in the queue is
 * handled; with none waiting, the goods pushed to the driver (ORDER_LIST) are asked for, each new
 * one stored and queued.
 */
class PushGoodsTask implements Runnable, ResponseCallback {
	/**
	 * Five seconds, in milliseconds.
	 */
	static final long INTERVAL = 5 * 1000;
	private final PushGoodsService service;

	PushGoodsTask(PushGoodsService service) {
		this.service = service;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// One queued goods is handled per tick and no poll is made on that tick. With 3 goods
		// waiting, the next poll comes after 3 ticks, about 15 s later.
		if (!PushGoodsService.goodsQueue.isEmpty()) {
			// pendingGoods is set before handlePushGoods runs, so the service can read it while it
			// handles that goods.
			PushGoodsService.pendingGoods = (KamoPushGoods) PushGoodsService.goodsQueue.remove(0);
			service.handlePushGoods(PushGoodsService.pendingGoods);
		} else if (UserManager.getInstance().getUser() != null) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("user_id", UserManager.getInstance().getUser().getId() + "");
			params.addQueryStringParameter("time", UserManager.getInstance().getApplyDate());
			params.addQueryStringParameter("from", UserManager.getInstance().getFromLocation());
			params.addQueryStringParameter("location", UserManager.getInstance().getLocation());
			new HttpRequest(service, params, ApiUrls.ORDER_LIST, this, false).execute();
		}
		// Rescheduled on every path, so a failed or skipped tick only delays the loop.
		service.handler.postDelayed(this, INTERVAL);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		// A non-zero code drops the whole answer, and the next poll tries again.
		if (json.getIntValue("code") != 0) {
			return;
		}
		List<Goods> list = JSON.parseArray(json.getString("object"), Goods.class);
		XUtilsDBUtils db = XUtilsDBUtils.getDBUtils(service);
		for (Goods goods : list) {
			// Goods already stored under the same goodsNo are skipped, so goods the server sends
			// again are queued only once.
			if (db.queryObjByWhere(KamoPushGoods.class, "goodsNo", goods.getGoodNo()) == null) {
				KamoPushGoods pushGoods = new KamoPushGoods(goods);
				db.saveObj(pushGoods);
				// The queued object is the row read back from the database after saving, not
				// pushGoods itself.
				PushGoodsService.goodsQueue.add(db.queryObjByWhere(KamoPushGoods.class, "goodsNo", goods.getGoodNo()));
			}
		}
	}

	@Override
	public void onFailure(String msg) {
	}
}
