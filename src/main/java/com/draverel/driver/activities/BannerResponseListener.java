/*
 * Turns MainActivity's banner reply into gallery pictures and a tap handler. Each picture URL is
 * ApiUrls.IMAGE_URL followed by the banner's image path. onSuccess and onFailure both end in show,
 * so the gallery starts either way. The banners list is final so that the tap handler indexes the
 * same list the URLs were built from.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draverel.driver.R;
import com.draverel.driver.ad.MyAdGallery;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.Banner;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.ui.addservice.AdvertisementActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's AD_LIST answer: the banners' pictures run in the gallery (the local pictures when
 * there are none); a tap opens the banner's page.
 */
class BannerResponseListener implements ResponseCallback {
	private final MainActivity activity;

	BannerResponseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json = JSON.parseObject(result);
		// A non-zero code is treated like an empty list, so the gallery gets null and no tap opens
		// a page.
		final List<Banner> banners = json.getIntValue("code") == 0
				? JSON.parseArray(json.getString("object"), Banner.class) : new ArrayList<Banner>();
		List<String> urls = new ArrayList<String>();
		for (Banner banner : banners) {
			urls.add(ApiUrls.IMAGE_URL + banner.getImgUrl());
		}
		// An empty list becomes null; code 0 with no banners and a failed request both reach start
		// with null urls.
		show(urls.isEmpty() ? null : urls);
		activity.adGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// Guards taps when fewer banners exist than pictures shown; with banners empty,
				// every curIndex fails this check.
				if (curIndex < banners.size()) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("AdvertisementActivity", banners.get(curIndex));
					activity.startActivity(new Intent(activity, AdvertisementActivity.class).putExtras(bundle));
				}
			}
		});
	}

	@Override
	public void onFailure(String msg) {
		show(null);
	}

	private void show(List<String> urls) {
		// The same call serves both paths, and only urls differs between them.
		activity.adGallery.start(activity, urls, activity.adImages, 3000, activity.dotsLayout,
				R.drawable.round_blue_bg, R.drawable.round_white_bg);
	}
}
