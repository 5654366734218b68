package com.draverel.driver.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.SubAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fleet members to hand an order to: a check box, name and plate per row. The row's tag is its
 * ViewHolder, so that a tap on the row toggles the box; the picks are kept by phone in
 * getIsSelected().
 */
public class DistributeAdapter extends BaseAdapter {

    private static final Map<String, Boolean> isSelected = new HashMap<String, Boolean>();
    private final Activity activity;
    private final List<SubAccount> list;

    public DistributeAdapter(Activity activity, List<SubAccount> list) {
        this.activity = activity;
        this.list = list;
        // The map outlives the screen, so every member starts unpicked.
        isSelected.clear();
        for (SubAccount member : list) {
            isSelected.put(member.getPhone(), false);
        }
    }

    public static Map<String, Boolean> getIsSelected() {
        return isSelected;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.distribute_item, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubAccount member = list.get(position);
        holder.name.setText(member.getName() + "  " + member.getPhone());
        holder.number.setText(member.getNumber());
        holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(member.getPhone())));
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox cb;
        public TextView name;
        public TextView number;
    }
}
