/*
 * BaseAdapter for bill entries. Each new row's content block is sized to screenWidth, and one
 * SwipeTouchListener is attached to every row. getView fills each row from one Accounting and
 * builds a details line from whichever optional fields are set. It also wires the delete button to
 * that row's item. delete posts the entry id with the user's phone and blocks the screen with a
 * progress bar. On a code 0 reply it calls adapterData.getDatas, so the owner reloads the list
 * instead of this adapter editing it.
 */
package com.draverel.driver.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.Accounting;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.MyProgressBar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries of the open bill: item, amount ("+" red for income, state 1; "-" green otherwise),
 * hour and details. Swiping a row left shows "删除", which deletes the entry on the server and
 * then asks the screen to reload through adapterData.
 */
public class AccountingAdapter extends BaseAdapter {

    private final Activity activity;
    private final int screenWidth;
    /**
     * Held by reference, so the owner's changes to it show on the next redraw.
     */
    private final List<Accounting> list;
    /**
     * Callback to the owning screen, called only after a delete the server accepted.
     */
    private final adapterData reload;
    /**
     * A single instance is shared by all rows.
     */
    private final SwipeTouchListener swipe = new SwipeTouchListener();
    /**
     * Replaced on each delete; the reply callbacks cancel whatever bar this field holds when they
     * fire.
     */
    private MyProgressBar progressBar;

    public AccountingAdapter(Activity activity, int screenWidth, List<Accounting> list, adapterData reload) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.list = list;
        this.reload = reload;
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
        // The position doubles as the id, so ids follow list order rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation, width and the touch listener are set only for a new row; recycled rows keep
        // them.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.accounting_item, parent, false);
            // Pins the content block to one screen width whatever the layout file says.
            convertView.findViewById(R.id.ll_content).getLayoutParams().width = screenWidth;
            convertView.setOnTouchListener(swipe);
        }
        // A recycled row may still be scrolled open from its previous item. Resetting it here
        // stops a new item from showing up with "删除" already exposed.
        convertView.scrollTo(0, 0);
        final Accounting item = list.get(position);
        TextView money = (TextView) convertView.findViewById(R.id.money);
        // For example, state 1 with money 50 and debt "20" gives "￥+50   欠款：20". State 0 with no
        // debt gives "￥-50".
        boolean income = item.getState() == 1;
        money.setText("￥" + (income ? "+" : "-") + item.getMoney()
                + (MyTextUtil.isNullOrEmpty(item.getDebt()) ? "" : "   欠款：" + item.getDebt()));
        money.setTextColor(Color.parseColor(income ? "#f46555" : "#10c014"));
        ((TextView) convertView.findViewById(R.id.project)).setText(item.getType());
        ((TextView) convertView.findViewById(R.id.time)).setText(item.getAccountDate() == null ? ""
                : DateUtils.DateToStringDay(DateUtils.yyyy_MM_dd_HH, item.getAccountDate()) + "时");
        // Each part is added only when set: an empty string or a tonnage or price of 0 counts as
        // unset. Goods "煤" with remark "急" reads "煤  备注:急".
        StringBuilder remark = new StringBuilder();
        if (!MyTextUtil.isNullOrEmpty(item.getGoods())) {
            remark.append(item.getGoods()).append("  ");
        }
        if (item.getLoadingNumber() != 0) {
            remark.append("吨位:").append(item.getLoadingNumber()).append(" ");
        }
        if (item.getPrice() != 0) {
            remark.append("运价:").append(item.getPrice()).append("元  ");
        }
        if (!MyTextUtil.isNullOrEmpty(item.getPayType())) {
            remark.append(item.getPayType()).append("  ");
        }
        if (!MyTextUtil.isNullOrEmpty(item.getRemark())) {
            remark.append("备注:").append(item.getRemark());
        }
        ((TextView) convertView.findViewById(R.id.remark)).setText(remark.toString().trim());
        // A new listener is set on every bind, so the button always deletes the item now shown in
        // the row. Without it, the button would keep deleting the item the view was first built
        // for.
        convertView.findViewById(R.id.bt_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(item);
            }
        });
        return convertView;
    }

    private void delete(Accounting item) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("id", String.valueOf(item.getId()));
        // Not cancelable, so the screen stays blocked until a reply or an error arrives.
        progressBar = new MyProgressBar(activity, "正在删除，请稍后...");
        progressBar.setCancelable(false);
        progressBar.show();
        Xutils.Post(KamoDao.URL_DELMYACCOUNT, map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // Cancelled before the body is read, so a parse failure below still closes the
                // bar.
                progressBar.cancel();
                try {
                    // org.json getInt throws when code is missing or not numeric. The catch turns
                    // that into the server-error toast.
                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("删除成功");
                        // The list is not edited here; the rows change only once the owner reloads
                        // and updates it.
                        reload.getDatas();
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("服务器异常，请稍后再试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                progressBar.cancel();
                ToastUtils.showToast("删除失败" + ex.getMessage());
            }
        });
    }

    /** Asks the screen to load the bill again from its first page. */
    public interface adapterData {
        void getDatas();
    }
}
