/*
 * Shows a paged list of goods for a driver, filtered by origin, destination and category picked in
 * dialogs, and opens a detail or map screen from it. getData seeds the list from a JSON copy
 * cached under "ALLGOODS"; when that copy is absent or unreadable, fetchData posts the filters and
 * page number to the goods endpoint. Each filter change and the retry button set page to 1, so a
 * successful response replaces orders, while load-more asks for the next page and appends to the
 * same list. refreshListView builds a new adapter over orders for page 1 and only notifies it for
 * later pages. A child screen that returns RESULT_OK with the PAYDETAILWORING tag has its data
 * passed back to this screen's caller, and this screen then closes.
 */
package com.draverel.driver.ui.orderList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoTag;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.service.GetAllGoodsService;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.RefreshListView;
import com.draverel.driver.view.SelectAddressViewDialog;
import com.draverel.driver.view.SelectTypeViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements RefreshListView.IXListViewListener {
    /**
     * from, target and category are the tappable filter boxes in the action bar, text_* show the
     * current choice in each, and noDataView is shown when a load leaves orders empty.
     */
    LinearLayout from, target, category, noDataView;
    TextView text_from, text_target, text_category;
    private TextView activity_order_map;
    private SelectAddressViewDialog dialog;
    private SelectTypeViewDialog TypeDialog;
    /**
     * The single list of rows: page-1 responses clear it, later pages and the cache append to it,
     * and the adapter is built over it.
     */
    List<Goods> orders = new ArrayList<>();
    RefreshListView orderList;
    MyAdapter myAdapter;
    /**
     * 1-based number of the last page that arrived with goods; onLoadMore raises it only for the
     * length of one request.
     */
    int page = 1;
    ImageView iv_back;
    Bundle mbundle;
    List<String> strings = new ArrayList<>();
    private LoadingMaskView loadingMaskView;
    /**
     * Filter values sent with every request; null means that level was not chosen, and fetchData
     * rewrites the catch-all labels to empty strings.
     */
    String fromProvince, fromCity, fromCountry, targetProvince, targetCity, goodsType;
    Intent intent;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_list);
        // Starts GetAllGoodsService only when UserAccount reports no running service by that name.
        if(!UserAccount.isServiceWorked(OrderListActivity.this,"GetAllGoodsService")){
            startService(new Intent(OrderListActivity.this,GetAllGoodsService.class));
        }
    }

    @Override
    public void findViews() {
        loadingMaskView = (LoadingMaskView) findViewById(R.id.LoadingMaskView);
        if (loadingMaskView != null) {
            loadingMaskView.setLoadingState("正在获取货源列表，请稍后...");
        }
        // The retry button on the mask restarts at page 1, so a successful response replaces
        // whatever rows were shown.
        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
            @Override
            public void refreshClick() {
                loadingMaskView.setLoadingState("正在刷新货源列表，请稍后...");
                page = 1;
                fetchData();
            }
        });
        //actionbar
        from = (LinearLayout) findViewById(R.id.activity_order_list_actionbar_from);
        target = (LinearLayout) findViewById(R.id.activity_order_list_actionbar_target);
        category = (LinearLayout) findViewById(R.id.activity_order_list_actionbar_category);
        text_from = (TextView) findViewById(R.id.text_from);
        text_target = (TextView) findViewById(R.id.text_target);
        text_category = (TextView) findViewById(R.id.text_category);
        // 地图入口
        activity_order_map = (TextView) findViewById(R.id.activity_order_map);
        activity_order_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.setClass(OrderListActivity.this, OrdersMapActivity.class);
                // Request code 1010; onActivityResult ignores the code, so the map screen can
                // close this one through the same TAG check as the detail screen.
                startActivityForResult(intent, 1010);

            }
        });

        //main
        noDataView = (LinearLayout) findViewById(R.id.message_activity_linearLayout);
        orderList = (RefreshListView) findViewById(R.id.on_apply_goods_list);
        // Only pull-up loading is enabled; pull-down refresh is off, which is why onRefresh does
        // nothing.
        orderList.setPullLoadEnable(true);
        orderList.setPullRefreshEnable(false);
        orderList.setXListViewListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbundle = getIntent().getExtras();
                finish();
            }
        });

        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new SelectAddressViewDialog(OrderListActivity
                        .this, new SelectAddressViewDialog.SelectAddressTextView() {

                    @Override
                    public void BackAddress(String province, String city, String distr) {
                        // Paging restarts so the filtered result replaces old rows. The levels below
                        // the chosen depth are cleared.
                        page = 1;
                        if (province == null) {
                            text_from.setText("发货地");
                            fromProvince = fromCity = fromCountry = null;
                        } else if (city == null) {
                            text_from.setText(province);
                            fromProvince = province;
                            fromCity = fromCountry = null;
                        } else if (distr == null) {
                            text_from.setText(city);
                            fromProvince = province;
                            fromCity = city;
                            fromCountry = null;
                        } else {
                            text_from.setText(distr);
                            fromProvince = province;
                            fromCity = city;
                            fromCountry = distr;
                        }
                        page = 1;
                        fetchData();

                    }
                });
                dialog.show();
            }
        });

        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new SelectAddressViewDialog(OrderListActivity
                        .this, new SelectAddressViewDialog.SelectAddressTextView() {

                    @Override
                    public void BackAddress(String province, String city, String distr) {
                        page = 1;
                        // When no province is returned, the label and the destination are reset
                        // before the request.
                        if (province == null) {
                            text_target.setText("目的地");
                            targetProvince = targetCity = null;
                            fetchData();
                        } else {
                            // The destination keeps only province and city; distr from the dialog
                            // is dropped, so picking a county still filters by its city.
                            if (city == null) {
                                text_target.setText(province);
                                targetProvince = province;
                                targetCity = null;
                            } else {
                                text_target.setText(city);
                                targetProvince = province;
                                targetCity = city;
                            }

                            page = 1;
                            fetchData();
                        }

                    }
                });
                dialog.show();
            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choices are read from the category string array each time the dialog opens.
                strings = Arrays.asList(getResources().getStringArray(R.array.category));
                TypeDialog = new SelectTypeViewDialog(OrderListActivity
                        .this, strings, new SelectTypeViewDialog.SelectTypeTextView() {
                    @Override
                    public void BackType(String type) {
                        page = 1;
                        // A null type or "请选择" resets the label and clears goodsType for the
                        // request.
                        if (type != null && !type.equals("请选择")) {
                            text_category.setText(type);
                            goodsType = type;
                        } else {
                            text_category.setText("请选择");
                            goodsType = null;
                        }
                        page = 1;
                        fetchData();

                    }
                });
                TypeDialog.show();
            }
        });
    }

    @Override
    public void showContent() {

    }

    @Override
    public void getData() {
        // Reads the goods response saved in the app-wide cache under "ALLGOODS".
        JSONObject js = ACache.get(KamoApp.getInstance()).getAsJSONObject("ALLGOODS");
        try {
            // A cached object without "map" or "allGoods" makes getJSONObject or getJSONArray
            // throw JSONException, which lands in the catch and falls back to a network fetch.
            if (js != null && js.getJSONObject("map").getJSONArray("allGoods").toString() != null) {
                // When the cached code is not 0, nothing is added and no request is made.
                if (js.getInt("code") == 0) {
                    if (loadingMaskView != null) {
                        loadingMaskView.setSuccessState();
                    }
                    List<Goods> l = GsonBeanFactory.getBeanList(js.getJSONObject("map").getJSONArray("allGoods").toString(), Goods.class);
                    if (l != null && l.size() != 0) {
                        // Cached goods are appended to whatever orders already holds, not put in
                        // its place.
                        orders.addAll(l);
                        if (orders == null || orders.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                        }
                        refreshListView();
                    }
                }

            } else {
                //读取缓存失败
                fetchData();
            }
        } catch (JSONException e) {
            //缓存读取异常
            fetchData();
            if (loadingMaskView != null){
            loadingMaskView.setFailureState("货源列表获取失败，请稍后再试...");
            }
            e.printStackTrace();
        }
    }

    private void refreshListView() {
        // Later pages notify the adapter already attached, which shows the same orders list.
        if (page != 1 && myAdapter != null) {
            myAdapter.notifyDataSetChanged();
            return;
        }
        myAdapter = new MyAdapter(OrderListActivity.this, orders, R.layout.push_message_itme) {
            @Override
            public void convert(ViewHolder helper, final Goods item) {
                // Empty strings are set on purpose so a recycled row does not keep the previous
                // item's address.
                if (item.getSendAddress() == null) {
                    helper.setText(R.id.kamo_push_message_itme_formcity, "");
                } else {
                    helper.setText(R.id.kamo_push_message_itme_formcity, item.getSendAddress().getCompleteAddress() == null ? "" :
                            item.getSendAddress().getCompleteAddress());
                }
                if (item.getReceiveAddress() == null) {
                    helper.setText(R.id.kamo_push_message_itme_tocity, "");
                } else {
                    helper.setText(R.id.kamo_push_message_itme_tocity, item.getReceiveAddress().getCompleteAddress() == null ? "" :
                            item.getReceiveAddress().getCompleteAddress());
                }


                // The hint line under the remainder count shows the sender's detailed address, or
                // nothing when either object is null.
                if (item.getSendAddress() == null || item.getSendAddress().getDetailedAddress() == null) {
                    helper.setText(R.id.tv_remainder_number_hint, "");
                } else {
                    helper.setText(R.id.tv_remainder_number_hint, item.getSendAddress().getDetailedAddress() == null ? "" :
                            item.getSendAddress().getDetailedAddress());
                }
                helper.setText(R.id.tv_remainder_number, String.valueOf(item.getRemainderNumbers()));
                // intValue drops any fraction, so a price of 120.8 is shown as 120.
                helper.setText(R.id.push_message_item_pric_number, String.valueOf(item.getPrice().intValue()));

                // The payment badge is visible only when payment equals 5; a null or empty value
                // hides it.
                if (MyTextUtil.isNullOrEmpty(item.getPayment()) || item.getPayment() != 5) {
                    helper.setVisibility(R.id.payType, View.GONE);
                } else {
                    helper.setVisibility(R.id.payType, View.VISIBLE);
                }
                // Types 1 and 2 show a labelled badge, 0 and unknown values hide it, and 4 only
                // toggles the taxBill view by whether invoice info is present, leaving
                // goodsOrderType as it is.
                if (!MyTextUtil.isNullOrEmpty(item.getGoodsType())) {
                    switch (item.getGoodsType()) {
                        case 0:
                            helper.setVisibility(R.id.goodsOrderType, View.GONE);
                            break;
                        case 1:
                            helper.setVisibility(R.id.goodsOrderType, View.VISIBLE);
                            helper.setText(R.id.goodsOrderType, "优质货源");
                            break;
                        case 2:
                            helper.setVisibility(R.id.goodsOrderType, View.VISIBLE);
                            helper.setText(R.id.goodsOrderType, "会员专享");
                            break;
                        case 4:
                            if (!MyTextUtil.isNullOrEmpty(item.getInvoiceInfo())) {
                                helper.setVisibility(R.id.taxBill, View.VISIBLE);
                            } else {
                                helper.setVisibility(R.id.taxBill, View.GONE);

                            }
                            break;
                        default:
                            helper.setVisibility(R.id.goodsOrderType, View.GONE);
                            break;
                    }
                } else {
                    helper.setVisibility(R.id.goodsOrderType, View.GONE);
                }

                // A tap wraps the item in KamoPushGoods under the key "GoodsDetailActivity" and
                // opens the detail screen with request code 1008; its result goes through
                // onActivityResult.
                helper.setOnClickListener(R.id.layout_adapter, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent();
                        mbundle = new Bundle();
                        intent.setClass(OrderListActivity.this, GoodsDetailActivity.class);
                        mbundle.putSerializable("GoodsDetailActivity", new KamoPushGoods(item));
                        intent.putExtras(mbundle);
                        startActivityForResult(intent, 1008);
                    }
                });
            }
        };
        // Attaching the new adapter resets the list position.
        orderList.setAdapter(myAdapter);
    }

    /**
     * The first load and each page 1 make a new anonymous subclass that supplies convert; later pages reuse it. getView here
     * only passes through to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<Goods> {
        /**
         * mDatas is passed on as a raw List; this activity always passes orders.
         */
        public MyAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return super.getView(position, convertView, parent);
        }
    }

    @Override
    public void setClose() {
        // Closing from the base class just finishes this screen.
        finish();
    }

    @Override
    public void onRefresh() {


    }


    @Override
    public void onLoadMore() {
        // The request asks for the next page, but the page number keeps it only when that page
        // arrives with goods; after a failure or an empty page the next load asks for it again.
        page++;
        // Example: with page 3 loaded, the request carries page 4 and page drops back to 3 right
        // away; fetchData has already copied 4 into requestPage, and onSuccess sets page to 4 only
        // if goods arrive.
        fetchData();
        page--;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with extras whose "TAG" equals PAYDETAILWORING forwards data to the
        // caller and finishes; any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getInt("TAG") == KamoTag.PAYDETAILWORING) {
                Rlog.d("--------onActivityResult---抢单完成，或者有进行中订单");
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void fetchData() {
        // The fields themselves are rewritten, so after choosing "全国" every later request sends an
        // empty fromProvince while the label still shows the choice.
        if (fromProvince != null && fromProvince.equals("全国")) {
            fromProvince = "";
        }
        if (targetProvince != null && targetProvince.equals("全国")) {
            targetProvince = "";
        }
        if (fromCity != null && fromCity.equals("全境")) {
            fromCity = "";
        }
        if (targetCity != null && targetCity.equals("全境")) {
            targetCity = "";
        }
        if (fromCountry != null && fromCountry.equals("其他")) {
            fromCountry = "";
        }
        if (goodsType != null && goodsType.equals("全选")) {
            goodsType = "";
        }
        Map<String, String> map = new HashMap<>();
        // The phone of the logged-in user goes with every request alongside the filters.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("fromProvince", fromProvince);
        map.put("fromCity", fromCity);
        map.put("fromCountry", fromCountry);
        map.put("targetProvince", targetProvince);
        map.put("targetCity", targetCity);
        map.put("goodsType", goodsType);
        map.put("page", String.valueOf(page));
        // Captures the page number sent, so the callback does not depend on changes onLoadMore
        // makes to page after this call.
        final int requestPage = page;
        Xutils.Post("http://freight.example/goods/allGoods", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // The load-more footer is stopped before the code is checked, so it stops on any
                // response that reaches onSuccess.
                orderList.stopLoadMore();
                try {
                    if (result.getInt("code") == 0) {
                        if (loadingMaskView != null) {
                            loadingMaskView.setSuccessState();
                        }
                        List<Goods> tempOrders = GsonBeanFactory.getBeanList(result.getJSONObject("map").getJSONArray("allGoods").toString()
                                , Goods.class);
                        // && binds tighter than ||, so a page-1 response is always applied, while
                        // page 4 is applied only if it holds at least one item.
                        if (requestPage == 1 || tempOrders != null && tempOrders.size() != 0) {
                            // Page 1 replaces the list (an empty one shows the no-data view) and
                            // later pages append to it. A null or empty later page changes nothing.
                            page = requestPage;
                            if (requestPage == 1) {
                                orders.clear();
                            }
                            // A null list on page 1 is treated as empty, which leaves orders empty
                            // and shows the no-data view.
                            orders.addAll(tempOrders == null ? new ArrayList<Goods>() : tempOrders);
                            if (orders == null || orders.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                            }
                            refreshListView(); //重新赋值 重新加载
                        }
                    } else if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("货源列表获取失败，请稍后再试...");
                    }
                } catch (JSONException e) {
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("货源列表获取失败，请稍后再试...");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingMaskView != null) {
                    // The error message goes to the mask when it exists, otherwise to a toast;
                    // either way the footer is stopped afterwards.
                    loadingMaskView.setFailureState(ex.getMessage());
                } else {
                    ToastUtils.showToast(ex.getMessage());
                }
                orderList.stopLoadMore();
            }
        });
    }
}
