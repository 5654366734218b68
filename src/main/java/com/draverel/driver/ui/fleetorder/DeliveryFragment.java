/*
 * Shows the logged-in user's in-delivery fleet orders in a pull-to-refresh list. The orders come
 * from a server request with state 4 and are shown through a QuickAdapter. onCreateView wires the
 * views and makes the first request; the loading mask's retry button, a tap on the empty message
 * and a pull-down all call getData again. Each successful reply replaces the list and rebuilds the
 * adapter in setDataAdapter, which also switches between the list and the empty message. Tapping a
 * row's action bar opens FleetOrderDetailActivity only when that row belongs to the logged-in
 * user, matched by phone.
 */
package com.draverel.driver.ui.fleetorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.beans.OrderUserVo;
import com.draverel.driver.utils.CheckNullUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.RefreshListView;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryFragment extends Fragment implements RefreshListView.IXListViewListener {

    /**
     * Pull-to-refresh list; pull-down refresh is on and load-more is off.
     */
    private RefreshListView lv_orders_fragment_list;
    /**
     * Holds the last order list parsed from a successful reply. A reply with a non-zero code
     * leaves it unchanged, and it is drawn again.
     */
    private List<OrderUserVo> list = new ArrayList<>();

    /**
     * A new adapter is built on every setDataAdapter call; the old one is not refilled.
     */
    private QuickAdapter<OrderUserVo> mAdapter;
    private View view;

    private LinearLayout relative_message;
    private TextView textView;

    private LoadingMaskView loadingMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Uses the same layout as the finished-orders fragment, which holds the list, the
        // empty-message panel and the loading mask.
        view = inflater.inflate(R.layout.activity_fleet_order_finish,
                container, false);

        textView = (TextView) view.findViewById(R.id.text);


        relative_message = (LinearLayout) view.findViewById(R.id.relative_message);
        // The empty-message panel also works as a retry button. It reloads without putting the
        // mask back into the loading state.
        relative_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getData();
            }
        });

        loadingMaskView = (LoadingMaskView) view
                .findViewById(R.id.LoadingMaskView);

        // Starts in the loading state, so the mask stays up until the first reply sets success or
        // failure.
        loadingMaskView.setLoadingState();

        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {

            @Override
            public void refreshClick() {
                // 点击刷新按钮，请求数据。
                loadingMaskView.setLoadingState();
                getData();
            }
        });

        // 获得需要显示orderList列表
        lv_orders_fragment_list = (RefreshListView) view
                .findViewById(R.id.lv_orders_fragment_list);

        textView = (TextView) view.findViewById(R.id.text);

        // Only pull-down refresh is used, because onLoadMore does nothing.
        lv_orders_fragment_list.setPullLoadEnable(false);
        lv_orders_fragment_list.setPullRefreshEnable(true);
        // Registers this fragment so that a pull-down calls onRefresh.
        lv_orders_fragment_list.setXListViewListener(this);

        // First request. It runs on every view creation, so the orders are fetched again each time
        // the view is rebuilt.
        getData();

        return view;
    }

    /**
     * Stamps the refresh time as HH:mm:ss, for example 14:05:09. An empty list hides the list and
     * shows the message panel with its retry text, and a non-empty list does the reverse. The
     * adapter is then built directly over mList.
     */
    private void setDataAdapter(List<OrderUserVo> mList) {
        // 设置刷新时间
        lv_orders_fragment_list.setRefreshTime(new SimpleDateFormat("HH:mm:ss",
                Locale.CHINA).format(new Date()));
        if (mList.size() != 0) {
            relative_message.setVisibility(View.GONE);
            lv_orders_fragment_list.setVisibility(View.VISIBLE);
        } else {
            textView.setText("亲，暂时没有送货中订单！\n点击可以刷新");
            relative_message.setVisibility(View.VISIBLE);
            lv_orders_fragment_list.setVisibility(View.GONE);
        }

        // 使用快速适配器查看列表物流信息数据
        mAdapter = new QuickAdapter<OrderUserVo>(getActivity(),
                R.layout.fleet_order_item, mList) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   final OrderUserVo orderUserVo) {

                // Each row reads fields from the item's user, vehicle and order, so the item needs
                // all three objects.
                helper.setText(R.id.tv_orders_item_name, orderUserVo.getUser()
                        .getName());
                helper.setText(R.id.tv_orders_item_company, orderUserVo
                        .getVehicle().getNumber());
                helper.setText(R.id.tv_orders_item_send_city, orderUserVo
                        .getOrder().getFromAddress());
                helper.setText(R.id.tv_orders_item_arrive_city, orderUserVo
                        .getOrder().getTargetAddress());
                // When the loading time is missing, only the label is shown; otherwise the time is
                // appended after CheckNullUtils.getString.
                if (orderUserVo.getOrder().getLoadingTime() == null) {
                    helper.setText(R.id.tv_orders_item_send_time, "装货时间：");
                } else {
                    helper.setText(R.id.tv_orders_item_send_time,
                            "装货时间：" + CheckNullUtils.getString(orderUserVo.getOrder()
                                    .getLoadingTime()));
                }

                // 查看司机的详细讯息
                helper.setOnClickListener(R.id.actionbar,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Detail opens only for the user's own order, compared by phone;
                                // other drivers' rows show a toast instead. No order data is put
                                // on the Intent.
                                if (UserAccount.getInstance().getUser()
                                        .getPhone()
                                        .equals(orderUserVo.getUser().getPhone())) {
                                    startActivity(new Intent()
                                            .setClass(
                                                    getActivity(),
                                                    FleetOrderDetailActivity.class));
                                } else {
                                    ToastUtils.showToast("不能查看其他司机详情！");
                                }
                            }
                        });
            }
        };

        lv_orders_fragment_list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requests orders for the logged-in user id with state 4. On code 0 the mask is set to success
     * and list is replaced by the parsed object array. On any other code the mask shows the
     * server's msg. In both cases setDataAdapter then redraws from list.
     */
    public void getData() {
        // 获取后台服务器种的订单数据
        RequestParams requestParams = new RequestParams();

        // The id becomes a string through concatenation, so 42 is sent as "42".
        requestParams.addQueryStringParameter("user_id", ""
                + UserAccount.getInstance().getUser().getId());

        requestParams.addQueryStringParameter("state", "4");

        String url = "https://server.example/order/goingOrdersGet";

        XUtilsHttpUtils myHttpUtil = new XUtilsHttpUtils(getActivity(),
                requestParams, url, new XUtilsHttpUtils.MyHttpUtilsCallback() {

            @Override
            public void onLoadingToDo(long total, long current,
                                      boolean isLoading) {
            }

            @Override
            public void onFailureToDo(HttpException error, String msg) {
                // The header animation is stopped on both outcomes so the list does not stay in
                // its refreshing state.
                lv_orders_fragment_list.stopRefresh();
                // 访问失败
                if (loadingMaskView != null) {
                    loadingMaskView.setFailureState(msg);
                }
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> response) {
                lv_orders_fragment_list.stopRefresh();
                // 访问成功，获取服务器的订单数据

                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    if (jsonObject.getInt("code") == 0) {
                        if (loadingMaskView != null) {
                            loadingMaskView.setSuccessState();
                        }

                        // The field is replaced, not appended to, so the list shows only the
                        // latest server data.
                        list = GsonBeanFactory.getBeanList(jsonObject.getJSONArray("object")
                                .toString(), OrderUserVo.class);

                    } else {
                        // On a non-zero code the previous list is kept and is still passed to
                        // setDataAdapter below.
                        if (loadingMaskView != null) {
                            loadingMaskView.setFailureState(jsonObject.get(
                                    "msg").toString());
                        }
                    }
                    // 设置列表数据
                    setDataAdapter(list);

                } catch (JSONException e) {
                    // Malformed JSON skips setDataAdapter, so the list keeps what it showed
                    // before, and only the mask changes.
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("获取数据异常，请稍后再试...");
                    }
                    e.printStackTrace();
                }
            }
        }, false, true);

        myHttpUtil.requet();
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads the whole list.
        getData();
    }

    /**
     * Empty because load-more is disabled.
     */
    @Override
    public void onLoadMore() {
    }

}
