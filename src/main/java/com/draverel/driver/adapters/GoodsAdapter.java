/*
 * Rows for goods that can be grabbed. The text of each row comes from the goods parsed out of the
 * stored JSON. TextListAdapter inflates and recycles the row and sets its text. This class adds a
 * tap that opens the detail screen with the same extra that GoodsListAdapter sends.
 */
package com.draverel.driver.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.activities.PushGoodsDetailActivity;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;

import java.util.List;

/** QiangOrderActivity's goods to grab: route, kind and price, priority goods marked; a tap opens the goods' detail. */
public class GoodsAdapter extends TextListAdapter<KamoPushGoods> {
	public GoodsAdapter(Activity activity, List<KamoPushGoods> goods) {
		super(activity, goods);
	}

	@Override
	String text(KamoPushGoods pushGoods) {
		Goods goods = JSON.parseObject(pushGoods.getGoodsJSONString(), Goods.class);
		Integer type = goods.getGoodsType();
		// A goodsType of 1 gets the priority prefix, and null or any other type gets none. For
		// example, from A to B, type X, price 100, unit T gives "A → B  X  100元/T".
		return (type != null && type == 1 ? "【优质货源】" : "") + goods.getFrom() + " → " + goods.getTarget() + "  "
				+ goods.getType() + "  " + goods.getPrice() + "元/" + goods.getUnit();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final KamoPushGoods pushGoods = items.get(position);
		// Set on each bind, so a recycled row opens the goods now shown in it.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING", pushGoods);
				activity.startActivity(new Intent(activity, PushGoodsDetailActivity.class).putExtras(bundle));
			}
		});
		return row;
	}
}
