/*
 * Lists system messages in horizontally scrolling rows. One SwipeTouchListener is shared by all
 * rows, so it can shut the row left open when another row is touched. Each row's content is made
 * as wide as the screen width passed in, which keeps the delete button just past the right edge
 * until the row is swiped. A delete removes the message from the local DB, then from the caller's
 * list, then refreshes the view.
 */
package com.draverel.driver.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.utils.CheckNullUtils;
import com.draverel.driver.utils.XUtilsDBUtils;

import java.util.List;

/**
 * System message rows: the text (dark while unread, state 1) and its time. Swiping a row left
 * shows "删除", which deletes the message from the local DB and from the list.
 */
public class KamoMessageAdapter extends BaseAdapter {

    private final Activity activity;
    private final int screenWidth;
    private final List<KamoMessage> list;
    /**
     * A single instance for every row, since it must remember which row is open.
     */
    private final SwipeTouchListener swipe = new SwipeTouchListener();

    public KamoMessageAdapter(Activity activity, int screenWidth, List<KamoMessage> list) {
        this.activity = activity;
        this.screenWidth = screenWidth;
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
            convertView = activity.getLayoutInflater().inflate(R.layout.kamo_message_item, parent, false);
            // Set only when the row is inflated; recycled rows keep the width.
            convertView.findViewById(R.id.ll_content).getLayoutParams().width = screenWidth;
            convertView.setOnTouchListener(swipe);
        }
        // A recycled row may have been left swiped open, so it is scrolled back to show the new
        // message closed.
        convertView.scrollTo(0, 0);
        final KamoMessage message = list.get(position);
        TextView msg = (TextView) convertView.findViewById(R.id.kamo_message_item_msg);
        msg.setText(message.getMsg());
        // State 1 shows dark (#333333); any other state shows grey.
        msg.setTextColor(message.getState() == 1 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        ((TextView) convertView.findViewById(R.id.kamo_message_item_time)).setText(CheckNullUtils.getString(message.getTime()));
        // The listener is replaced on each bind so it captures the message now at this position,
        // not the one the reused view showed before.
        convertView.findViewById(R.id.bt_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XUtilsDBUtils.getDBUtils(activity).delByObj(message);
                list.remove(message);
                // Redraws the list with its count now one smaller.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
