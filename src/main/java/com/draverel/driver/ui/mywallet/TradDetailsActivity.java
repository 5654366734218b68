/*
 * Shows the user's trade history as a pull-to-refresh, paged list backed by KabiListAdapter.
 * getData and onRefresh request page 1 and replace the list with the response, while onLoadMore
 * advances the shared page field and appends the returned trades. setRequest posts user_id and
 * page, and its callback uses the type flag to choose between replacing and appending. When a
 * load-more fails or returns nothing, the callback restores the previous page number. stopLoadData
 * ends both pull indicators and the loading status, and stamps the refresh time, on every
 * response.
 */
package com.draverel.driver.ui.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igexin.push.core.g;
import com.draverel.driver.R;
import com.draverel.driver.adapter.KabiListAdapter;
import com.draverel.driver.beans.Trade;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细
 *
 */
public class TradDetailsActivity extends BaseActivity implements
        RefreshListView.IXListViewListener, View.OnClickListener {
    private ImageView ivBack;
    private RefreshListView lv;
    private KabiListAdapter mAdapter;
    /**
     * Rows shown by the adapter; a refresh replaces this reference with the response's list, while
     * load-more appends to it.
     */
    private List<Trade> list = new ArrayList<Trade>();
    private LinearLayout layout;
    /**
     * The most recent page as parsed from the response.
     */
    private List<Trade> listMore;
    /**
     * The response's total field, kept as the raw string.
     */
    private String total;
    /**
     * Current page number, shared by refresh and load-more.
     */
    private int page;
    /**
     * Request-type flags passed to setRequest: onLoadMore selects append handling and onRefresh
     * selects replace handling.
     */
    private static final int onLoadMore = 100;
    private static final int onRefresh = 1101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_transaction__details__ativity);

    }

    @Override
    public void findViews() {
        layout = (LinearLayout) findViewById(R.id.kabi_activity_linearLayout);
        lv = (RefreshListView) findViewById(R.id.kabi_list);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);

    }

    @Override
    public void getData() {
        page = 1;
        setRequest(page,onRefresh);
    }

    /**
     * The request sends the page field, not mPage; mPage is the page number to fall back to. With
     * page at 2, onLoadMore calls setRequest(2, onLoadMore) and page becomes 3, so page 3 is
     * requested and a failure resets page to 2.
     */
    private void setRequest(int mPage, final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
        map.put("page", String.valueOf(page));
        startLoadingStatus("正在获取交易明细，请稍后...");
        Xutils.Post("https://api.freight.example/trade/getUserTrades", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // 停止刷新
                stopLoadData();
                try {
                    if (result.getInt("code") == 0) {
                        JSONObject objeckObject = new JSONObject(result
                                .getString("object"));
                        // getString throws JSONException if total is missing; the catch then shows
                        // a toast and leaves page unchanged.
                        total = objeckObject.getString("total");
                        listMore = GsonBeanFactory.getBeanList(objeckObject.getJSONArray("trades").toString(), Trade.class);

                        if (type == onLoadMore) {
                            // An empty load-more page stops paging for now by restoring page to
                            // the last loaded value.
                            if (listMore.size() == 0) {
                                ToastUtils.showToast("没有更多数据了");
                                page = mPage;
                            }else {
                                list.addAll(listMore);
                                // The adapter is created here if no refresh has built it yet;
                                // otherwise it is notified so it redraws with the appended rows.
                                if (mAdapter == null) {
                                    reFleshListView();
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            // The linear layout is hidden after any successful refresh, whether or
                            // not it returned trades.
                            layout.setVisibility(View.GONE);
                            // A refresh replaces the list reference instead of clearing it, and
                            // the adapter is rebuilt only when the new list is non-empty.
                            list = listMore;
                            Rlog.d(listMore);
                            if (list != null && list.size() > 0) {
                                reFleshListView();
                            } else {
                                ToastUtils.showToast("暂时没有交易明细");
                            }
                        }



                    } else {
                        // A server-side error code rolls page back only for load-more, then shows
                        // the server's msg text.
                        if (type == onLoadMore) {
                            page = mPage;
                        }
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("服务器异常，请稍后再试！");
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadData();
                if (type == onLoadMore) {
                    page = mPage;
                }
                ToastUtils.showToast(g.s);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        setRequest(page,onRefresh);
    }

    @Override
    public void onLoadMore() {

        // The post-increment passes the old page as the fallback while page itself moves on, so
        // the request asks for the next page.
        setRequest(page++,onLoadMore);
    }

    private void reFleshListView() {
        mAdapter = new KabiListAdapter(this, list);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void showContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;

            default:
                break;
        }

    }

    /**
     * Called first in both the success and error callbacks, so the pull indicators and loading
     * status end regardless of outcome.
     */
    private void stopLoadData() {

        lv.stopRefresh();
        lv.stopLoadMore();
        stopLoadingStatus();
        String time = DateUtils.DateToStringDay(
                DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, new Date());
        lv.setRefreshTime(time);
    }

    @Override
    public void setClose() {
        this.finish();
    }

}
