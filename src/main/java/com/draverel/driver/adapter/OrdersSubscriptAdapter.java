/*
 * Backs a list of the driver's route subscriptions. Each row shows one Subscript's origin,
 * destination and order count, and can be swiped left to reveal a delete button. getView binds a
 * recycled row through a ViewHolder and tags the row's content and delete views with their
 * Subscript. It also installs a touch listener that snaps the row fully open or closed, and closes
 * the last touched row when another is pressed. Taps on the content open the detail screen for a
 * result. Taps on delete post a removal to the server and, on success, drop the item from the list
 * and refresh. A non-cancelable progress dialog covers the request.
 */
package com.draverel.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.Subscript;
import com.draverel.driver.ui.odersscript.OrderSubiotDetail;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.MyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrdersSubscriptAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list reference, so a successful delete
     * also removes the item from the caller's list.
     */
    private List<Subscript> list = new ArrayList<Subscript>();
    private int mScreentWidth;
    /**
     * The content view of the row touched most recently, shared by all rows so a new press can
     * scroll the previously opened row shut.
     */
    private View view;
    /**
     * Overwritten on every getView call, so it only holds the item of the last bound row; click
     * and touch handlers read the item from view tags instead.
     */
    private Subscript listItem;
    /**
     * These fields hold the clicked item and its id between onClick and setDelete.
     */
    int subscribeId;
    int mPosition;
    Subscript subscript;
    private MyProgressBar myProgressBar;
    private Intent intent;
    private Bundle bundle;

    public OrdersSubscriptAdapter(Context context, int screenWidth, List<Subscript> list) {
        this.mContext = context;
        this.mScreentWidth = screenWidth;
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Overwritten on every bind like listItem; it does not identify the row a later click came
        // from.
        mPosition = position;
        listItem = list.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.orders_subscript_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.hSView = (HorizontalScrollView) contentView.findViewById(R.id.hsv);
            viewHolder.orders_subscript_from = (TextView) contentView.findViewById(R.id.orders_subscript_from);
            viewHolder.orders_subscript_info = (TextView) contentView.findViewById(R.id.orders_subscript_info);
            viewHolder.orders_subscript_number = (TextView) contentView.findViewById(R.id.orders_subscript_number);

            viewHolder.action = contentView.findViewById(R.id.ll_action);
            viewHolder.btDel = (Button) contentView.findViewById(R.id.bt_del);
            viewHolder.content = contentView.findViewById(R.id.ll_content);

            // The content is widened to the full screen width, which pushes the action menu off
            // the right edge until the HorizontalScrollView scrolls. The params object is changed
            // in place before the view is laid out.
            ViewGroup.LayoutParams lp = viewHolder.content.getLayoutParams();
            lp.width = mScreentWidth; // 指定内容宽度为屏幕宽度
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // Tags are reset on every bind, because a recycled row may previously have shown a
        // different Subscript.
        viewHolder.btDel.setTag(listItem);
        viewHolder.content.setTag(listItem);
        // v here is the row's root view, whose tag is the ViewHolder set above, which is why both
        // this row and the previous one can cast their tags.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, the previously touched row is scrolled back to its content.
                        // There is no break, so execution falls through into the snap logic below.
                        if (view != null) {
                            ViewHolder lastItemView = (ViewHolder) view.getTag();
                            lastItemView.hSView.smoothScrollTo(0, 0);
                        }
                    case MotionEvent.ACTION_UP:
                        ViewHolder itemView = (ViewHolder) v.getTag();
                        view = v;
                        int scrollX = itemView.hSView.getScrollX(); // 获取水平滚动条滚动的距离
                        int actionW = itemView.action.getWidth(); // 获取侧滑菜单的宽度
                        // The row snaps to whichever side is nearer. For example, with a 200 px
                        // menu, a scroll of 80 px is under 100 and returns to 0, while 130 px
                        // opens it to 200.
                        if (scrollX < actionW / 2) { // 向左滑动的距离小于侧滑菜单宽度的一半，就滚动到内容页（也就是自身）
                            itemView.hSView.smoothScrollTo(0, 0);
                        } else { // 否则，平滑移动一段距离，显示出侧滑菜单
                            itemView.hSView.smoothScrollTo(actionW, 0);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the HorizontalScrollView still
                // receives the move and does the actual dragging.
                return false;
            }
        });
        // A recycled row may still be scrolled open from its previous item, so it is closed
        // instantly, without animation, before new text is shown.
        if (viewHolder.hSView.getScrollX() != 0) {
            viewHolder.hSView.scrollTo(0, 0); // 如果滚动条滚动的距离不等于0，就滚动到内容页（也就是自身）
        }
        // Province, city and country strings are joined directly with no separator.
        viewHolder.orders_subscript_from.setText(listItem.getFromProvince() + listItem.getFromCity() + listItem.getFromCountry());
        viewHolder.orders_subscript_info.setText(listItem.getTargetProvince() + listItem.getTargetCity());
        viewHolder.orders_subscript_number.setText(listItem.getCount() + " 单");
        // The adapter itself handles both clicks and tells them apart by view id in onClick.
        viewHolder.btDel.setOnClickListener(this);
        viewHolder.content.setOnClickListener(this);

        return contentView;
    }

    class ViewHolder {
        public HorizontalScrollView hSView;// 可滚动的组合控件
        public TextView orders_subscript_info;
        public TextView orders_subscript_from;
        public TextView orders_subscript_number;

        public View action;// 侧滑菜单
        public View content; // 内容
        public Button btDel;// 侧滑菜单里面的删除
    }

    @Override
    public void onClick(View v) {
        // Only the two tagged views are registered here, so v's tag is always a Subscript in
        // either branch.
        switch (v.getId()) {
            case R.id.ll_content:
                subscript = (Subscript) v.getTag();
                // mContext is cast to Activity to start the detail screen for a result with
                // request code 1009, so this adapter must be built with an Activity context.
                intent = new Intent();
                bundle = new Bundle();
                intent.setClass(mContext, OrderSubiotDetail.class);
                bundle.putSerializable("OrdersSubscriptActivityKey", subscript);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 1009);
                break;
            case R.id.bt_del:
                // The tag is the item bound when the row was last drawn, so a delete targets the
                // row the user actually swiped, not listItem.
                subscript = (Subscript) v.getTag();
                subscribeId = subscript.getId();
                setDelete(subscribeId, subscript);
                break;
        }
    }

    private void setDelete(int subscribeId, final Subscript subscript) {
        // The request body carries the logged-in user's phone and the subscription id as strings.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("id", String.valueOf(subscribeId));
        // The dialog is shown before posting and hidden in both onSuccess and onError, so every
        // reply path releases it.
        startLoadingStatus("正在删除，请稍后...");
        Xutils.Post(KamoDao.URL_GOODS_DEL_SUBSCRUBE, map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                stopLoadingStatus();
                try {
                    // Code 0 is treated as success; any other code shows the server's msg field
                    // instead.
                    if (jsonObject.getInt("code") == 0) {
                        // Removal uses the captured Subscript object, so it matches by equals
                        // rather than by position, which may have shifted since the click.
                        list.remove(subscript);
                        if (list.size() == 0) {
                            ToastUtils.showToast("已经没有订阅信息");
                        }
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Reached when the JSON lacks code or msg or has the wrong type; the dialog is
                    // already stopped at this point.
                    ToastUtils.showToast("服务器异常，请稍后再试！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only closes the dialog, with no message to the user, and the
                // list is left unchanged.
                stopLoadingStatus();
            }
        });

    }

    protected void startLoadingStatus(String msg) {
        // Any dialog still open from an earlier request is dismissed and replaced, so at most one
        // is held at a time.
        if (myProgressBar != null) {
            myProgressBar.dismiss();
            myProgressBar = null;
        }
        myProgressBar = new MyProgressBar(mContext, msg);
        // Not cancelable, so the user cannot dismiss it with back while the request runs; only
        // stopLoadingStatus closes it.
        myProgressBar.setCancelable(false);
        myProgressBar.show();
    }

    protected void stopLoadingStatus() {
        // Safe to call when no dialog exists or it is already hidden. The field keeps the old
        // reference until the next start replaces it.
        if (myProgressBar != null && myProgressBar.isShowing()) {
            myProgressBar.cancel();
        }
    }

}
