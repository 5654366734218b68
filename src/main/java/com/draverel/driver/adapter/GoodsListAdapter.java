/*
 * Shows pushed goods as two-line rows. The first line comes from the goods record parsed out of
 * each KamoPushGoods' JSON string: from, target and type. The second line is the receive time in
 * DateUtils' default pattern. A tap sends the whole KamoPushGoods to PushGoodsDetailActivity as a
 * serializable extra. The list is kept by reference, so the caller's changes show after
 * notifyDataSetChanged().
 */
package com.draverel.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.activities.PushGoodsDetailActivity;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.utils.DateUtils;

import java.util.List;

/** One pushed goods a row (route and time received); a tap opens its detail screen. */
public class GoodsListAdapter extends BaseAdapter {
	private final Context context;
	private final List<KamoPushGoods> goodsList;

	public GoodsListAdapter(Context context, List<KamoPushGoods> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so both text lines and the click listener below
		// are set again on every bind.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		final KamoPushGoods pushGoods = goodsList.get(position);
		// The JSON is parsed again on each bind; nothing parsed is cached between scrolls.
		Goods goods = JSON.parseObject(pushGoods.getGoodsJSONString(), Goods.class);
		((TextView) row.findViewById(android.R.id.text1)).setText(goods.getFrom() + " → " + goods.getTarget() + "  " + goods.getType());
		((TextView) row.findViewById(android.R.id.text2)).setText(DateUtils.format(DateUtils.DEFAULT_PATTERN, pushGoods.getReceiveTime()));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// GoodsAdapter sends the same screen the same extra key.
				bundle.putSerializable("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING", pushGoods);
				context.startActivity(new Intent(context, PushGoodsDetailActivity.class).putExtras(bundle));
			}
		});
		return row;
	}
}
