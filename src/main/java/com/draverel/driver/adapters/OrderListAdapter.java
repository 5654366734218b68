/*
 * Two-line rows of finished orders. The route is built from the two addresses' provinceAndCity,
 * and the second line shows the order number, or nothing when the order part is null.
 */
package com.draverel.driver.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draverel.driver.beans.OrderDetailVo;

import java.util.List;

/** One finished order a row: its route, then its number. */
public class OrderListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<OrderDetailVo> orders;

	public OrderListAdapter(Activity activity, List<OrderDetailVo> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		OrderDetailVo order = orders.get(position);
		// A null address leaves its side empty. For example, a null from-address with a target of
		// province P and city C gives " → PC".
		String from = order.getFromAddress() == null ? "" : order.getFromAddress().getProvinceAndCity();
		String to = order.getTargetAddress() == null ? "" : order.getTargetAddress().getProvinceAndCity();
		((TextView) row.findViewById(android.R.id.text1)).setText(from + " → " + to);
		((TextView) row.findViewById(android.R.id.text2)).setText(
				order.getOrder() == null ? "" : "订单号：" + order.getOrder().getOrderNo());
		return row;
	}
}
