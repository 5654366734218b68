/*
 * Fills recycled trade_item rows from the trade at each position. Only the amount cell depends on
 * the trade type. Its text and its color are both set on every bind, so a reused row never keeps
 * the previous trade's sign or color. The description and time cells are looked up and filled the
 * same way each time.
 */
package com.draverel.driver.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Trade;
import com.draverel.driver.utils.CheckNullUtils;

import java.util.List;

/**
 * Wallet trade rows (trade_item): description, time, and the amount, "+" for income (type 1)
 * and "-" in blue for expense (type 2). Keeps the caller's list, so added pages show after
 * notifyDataSetChanged().
 */
public class KabiListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Trade> list;

    public KabiListAdapter(Activity activity, List<Trade> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.trade_item, parent, false);
        }
        Trade trade = list.get(position);
        TextView point = (TextView) convertView.findViewById(R.id.trade_item_point);
        ((TextView) convertView.findViewById(R.id.trade_item_desc)).setText(trade.getDescription());
        ((TextView) convertView.findViewById(R.id.trade_item_time)).setText(CheckNullUtils.getString(trade.getCreated()));
        String money = String.valueOf(trade.getMoney());
        // getType() is a boxed Integer, so the null check comes before the comparison; unboxing
        // null would throw. For example, money 30.5 with type 2 shows "-30.5" in blue.
        if (trade.getType() != null && trade.getType() == 2) {
            point.setText("-" + money);
            point.setTextColor(Color.parseColor("#2484E8"));
        } else {
            // Type 1 turns 30.5 into "+30.5". A null or any other type shows the bare "30.5",
            // still in the income red.
            point.setText(trade.getType() != null && trade.getType() == 1 ? "+" + money : money);
            point.setTextColor(Color.parseColor("#F46555"));
        }
        return convertView;
    }
}
