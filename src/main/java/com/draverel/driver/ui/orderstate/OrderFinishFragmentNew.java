/*
 * Shows a driver's finished and cancelled orders in a paged list that first tries a cached copy of
 * page one and otherwise fetches from the server. init reads the cache entry under
 * "GetFinishOrder" and either fills the list through setAdapterData or calls getData. getData
 * posts the current page and appends the results; a first-page reply rebuilds the adapter and
 * refreshes the cache, while a later page only notifies the adapter. onLoadMore raises page before
 * each fetch, and getData's callbacks lower it again when a page is empty or fails. An EventBus
 * message with a fixed text resets to page one and refetches, and onDestroy unbinds the views and
 * unregisters.
 */
package com.draverel.driver.ui.orderstate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.appraise.AppraiseActivity;
import com.draverel.driver.ui.appraise.AppraiseViewActivity;
import com.draverel.driver.ui.base.BaseFragment;
import com.draverel.driver.ui.orderList.GoodsDetailActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFinishFragmentNew extends BaseFragment implements RefreshListView.IXListViewListener {
    View view;
    MyAdapter myAdapter;
    @Bind(R.id.listView)
    RefreshListView lv;
    @Bind(R.id.null_data_bg)
    LinearLayout nullDataBg;
    @Bind(R.id.null_data_bg_context)
    TextView NullDataBgText;
    /**
     * Rows the adapter is built from. Only the cache parse in init replaces it; otherwise it grows
     * through addAll and is emptied by the EventBus reset.
     */
    private List<OrderDetailVo> list = new ArrayList<>();
    /**
     * Holds only the latest page's parse result until it is appended to list.
     */
    private List<OrderDetailVo> listMore = new ArrayList<>();
    /**
     * One-based page number sent to the server. Example: a scroll raises it from 1 to 2; if page 2
     * comes back empty it returns to 1, so the next load-more asks for 2 again.
     */
    int page = 1;
    @Bind(R.id.LoadingMaskView)
    LoadingMaskView loadingMaskView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_order_new_finish, container, false);
        // Binding has to happen before init, which writes to NullDataBgText, loadingMaskView and
        // lv at once.
        ButterKnife.bind(this, view);
        // The check prevents a second registration when onCreateView runs again for the same
        // fragment instance; EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        return view;
    }

    public void init() {
        NullDataBgText.setText("没有历史订单，赶紧去抢单吧！");
        // The mask starts in the loading state. It switches to success as soon as any cache entry
        // exists, before that entry's code is checked, and a non-zero cached code then falls
        // through to getData.
        loadingMaskView.setLoadingState();
        JSONObject jsonObject = ACache.get(KamoApp.getInstance()).getAsJSONObject("GetFinishOrder");
        if (jsonObject != null) {
            try {
                if (loadingMaskView != null) {
                    loadingMaskView.setSuccessState();
                }

                if (jsonObject.getInt("code") == 0) {
                    list = JSON.parseArray(jsonObject.getString("object"), OrderDetailVo.class);
                    setAdapterData();
                } else {  //拉取数据
                    getData();
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                // A cached entry without a readable "code" or "object" ends up here; the failure
                // mask's retry button then calls getData.
                if (loadingMaskView != null) {
                    loadingMaskView.setFailureState("获取数据失败，请稍后再试...");
                }
            }

        } else {  //拉取数据
            getData();
        }
        // Retry asks again for the current value of page, which is not necessarily page one.
        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
            @Override
            public void refreshClick() {
                loadingMaskView.setLoadingState();
                getData();
            }
        });
        // Only the load-more gesture is turned on; pull-to-refresh is disabled, so onRefresh is
        // not reached from the list.
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(false);
        lv.setXListViewListener(this);
    }


    /**
     * Sends user_id and page as strings and handles the reply in an asynchronous callback.
     * requestedPage keeps the page that was asked for, because the page field can be changed by
     * onLoadMore or by these callbacks before the reply arrives.
     */
    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
        map.put("page", String.valueOf(page));
        final int requestedPage = page;
        Xutils.Post("http://api.example/order/driverFinishOrderGet", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // lv and loadingMaskView are checked for null because ButterKnife.unbind in
                // onDestroy clears them while a request may still be in flight.
                if (lv != null) {
                    lv.stopLoadMore();
                }
                try {
                    if (result.getInt("code") == 0) {
                        if (loadingMaskView != null) {
                            loadingMaskView.setSuccessState();
                        }
                        // The old page's items were already copied into list by addAll, so
                        // clearing listMore does not affect the shown rows; the parse then
                        // replaces the reference.
                        listMore.clear();
                        listMore = JSON.parseArray(result.getString("object"), OrderDetailVo.class);
                        // An empty page undoes onLoadMore's increment and shows a toast instead of
                        // appending anything.
                        if (listMore.size() == 0) {
                            page--;
                            ToastUtils.showToast("没有更多数据了");
                        } else {
                            list.addAll(listMore);
                        }
                        // an empty first page leaves page at 0 with no adapter yet
                        if (requestedPage <= 1) {
                            // For the first page the adapter is rebuilt from list, and the raw
                            // reply is stored under the key init reads. Only page-one replies are
                            // written to the cache.
                            setAdapterData();
                            ACache.get(KamoApp.getInstance()).put("GetFinishOrder", result.toString());
                        } else {
                            // Later pages were appended to list, so the existing adapter is
                            // notified rather than rebuilt.
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (loadingMaskView != null) {
                            // A non-zero code shows the server's msg text on the failure mask.
                            loadingMaskView.setFailureState(result.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("获取数据失败，请稍后再试...");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (lv != null) {
                    lv.stopLoadMore();
                }
                // A failed request rolls back a load-more increment. Page 1 is never lowered, so a
                // failed first fetch is retried as page 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Stamps the list's refresh time in yyyy-MM-dd HH:mm:ss form. When list is null or empty it
     * only shows the empty-state layout, and the list view keeps whatever adapter it had;
     * otherwise it hides that layout and builds a fresh adapter over list.
     */
    private void setAdapterData() {
        String time = DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, new Date());
        lv.setRefreshTime(time);  //设置刷新时间
        if (list == null || list.size() == 0) {
            nullDataBg.setVisibility(View.VISIBLE);
        } else {
            nullDataBg.setVisibility(View.GONE);
            myAdapter = new MyAdapter(getActivity(), list, R.layout.order_finish_fragment_new_item) {
                @Override
                public void convert(ViewHolder helper, final OrderDetailVo item) {
                    // Each row shows the order number prefixed with D, origin and destination as
                    // province-and-city (or a placeholder when the address is missing), price per
                    // ton, and goods type with loading weight.
                    helper.setText(R.id.orderNo, "订单编号：D" + isNull(String.valueOf(item.getOrder().getOrderNo())));
                    if (MyTextUtil.isNullOrEmpty(item.getFromAddress())) {
                        helper.setText(R.id.orderFrom, "未知");
                    } else {
                        helper.setText(R.id.orderFrom, isNull(item.getFromAddress().getProvinceAndCity()));
                    }
                    if (MyTextUtil.isNullOrEmpty(item.getTargetAddress())) {
                        helper.setText(R.id.orderTo, "未知");
                    } else {
                        helper.setText(R.id.orderTo, isNull(item.getTargetAddress().getProvinceAndCity()));
                    }
                    helper.setText(R.id.orderPick, isNull(item.getOrder().getPrice() + "元/吨"));
                    helper.setText(R.id.orderType, isNull(item.getGoods().getType()) + isNull(String.valueOf(item.getOrder().getLoadingNumber())) + "吨");


                    // The settled-money views are shown only when both orderPay and its money are
                    // present. Both branches set visibility, so every bind writes one state or the
                    // other.
                    if (MyTextUtil.isNullOrEmpty(item.getOrderPay()) || MyTextUtil.isNullOrEmpty(item.getOrderPay().getMoney())) {
                        helper.setVisibility(R.id.moneyTitle, View.GONE);
                        helper.setVisibility(R.id.orderYunMoney, View.GONE);
                        helper.setVisibility(R.id.orderYunUnit, View.GONE);
                    } else {
                        helper.setVisibility(R.id.moneyTitle, View.VISIBLE);
                        helper.setVisibility(R.id.orderYunMoney, View.VISIBLE);
                        helper.setVisibility(R.id.orderYunUnit, View.VISIBLE);
                        helper.setText(R.id.moneyTitle, "实结");
                        helper.setText(R.id.orderYunMoney, isNull(item.getOrderPay().getMoney()));
                    }

                    // State 5 shows loading and sign times, the finish icon and the appraise row.
                    // State 7 shows pick and cancel times, the cancel icon and no appraise row.
                    // Any other state writes none of these views.
                    switch (item.getOrder().getState()) {
                        case 5:
                            if (item.getOrder().getLoadingTime() != null) {
                                helper.setText(R.id.orderZhuangTime, "装货时间：" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, item.getOrder().getLoadingTime()));
                            } else {
                                helper.setText(R.id.orderZhuangTime, "装货时间：");
                            }
                            if (item.getOrder().getSignTime() != null) {
                                helper.setText(R.id.orderDaoTime, "送达时间：" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, item.getOrder().getSignTime()));
                            } else {
                                helper.setText(R.id.orderDaoTime, "送达时间：");
                            }
                            helper.setVisibility(R.id.orderAppraiseRelativeLayout, View.VISIBLE);
                            helper.setBackgroundDrawable(R.id.orderStateImage, getResources().getDrawable(R.drawable.icon_finish));
                            // An existing ownerComment decides the button label here, and the
                            // click handler checks it again at click time to pick viewing or
                            // creating an appraisal.
                            if (item.getOrder().getOwnerComment() != null) {
                                helper.setText(R.id.orderAppraise, "查看评价");
                            } else {
                                helper.setText(R.id.orderAppraise, "去评价");
                            }
                            helper.setOnClickListener(R.id.orderAppraise, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Both targets receive the whole item as a Serializable extra
                                    // under the same key; only the create path starts for a
                                    // result, with request code 2000.
                                    if (item.getOrder().getOwnerComment() != null) {
                                        intent.setClass(getActivity(), AppraiseViewActivity.class);
                                        bundle.putSerializable("AppraiseActivity", item);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        intent.setClass(getActivity(), AppraiseActivity.class);
                                        bundle.putSerializable("AppraiseActivity", item);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 2000);
                                    }
                                }
                            });
                            break;
                        case 7:  //已取消
                            if (item.getOrder().getPickTime() != null) {
                                helper.setText(R.id.orderZhuangTime, "抢单时间：" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, item.getOrder().getPickTime()));
                            } else {
                                helper.setText(R.id.orderZhuangTime, "抢单时间：");
                            }
                            if (item.getOrder().getCancelTime() != null) {
                                helper.setText(R.id.orderDaoTime, "取消时间：" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, item.getOrder().getCancelTime()));
                            } else {
                                helper.setText(R.id.orderDaoTime, "取消时间：");
                            }
                            helper.setBackgroundDrawable(R.id.orderStateImage, getResources().getDrawable(R.drawable.icon_cancel));
                            helper.setVisibility(R.id.orderAppraiseRelativeLayout, View.GONE);
                            break;
                        default:
                            break;
                    }

                    // Tapping the row opens the finished-order detail, with the item under its own
                    // key and also with request code 2000.
                    helper.setOnClickListener(R.id.order_finish_fragment_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(getActivity(), OrderFinishDetailActivity.class);
                            bundle.putSerializable("OrderFinishDetailActivity", item);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2000);
                        }
                    });
                    //获取货源详情
                    helper.setOnClickListener(R.id.tv_continue_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The goods id is sent as a string extra whose key comes from a string
                            // resource.
                            intent.putExtra(getString(R.string.myGoodID), item.getGoods().getId() + "");
                            intent.setClass(getActivity(), GoodsDetailActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            };
            lv.setAdapter(myAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(Event message) {
        if (message.getStr().equals("评价成功，刷新数据")) {
            list.clear();
            page = 1;
            getData();
        }
    }

    //空校验
    public String isNull(String str) {
        // Returns an empty string for whatever MyTextUtil.isNullOrEmpty flags and passes other
        // strings through unchanged, so the labels get text instead of null.
        if (MyTextUtil.isNullOrEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Declared abstract so each creation site supplies convert; getView only delegates to
     * CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<OrderDetailVo> {

        public MyAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Has no body; pull-to-refresh is disabled in init, and a full reload goes through the
     * EventBus handler.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Raises page before fetching; getData's callbacks lower it again after an empty or failed
        // reply.
        page++;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
