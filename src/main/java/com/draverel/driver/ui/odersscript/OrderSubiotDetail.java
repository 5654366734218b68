/*
 * Shows the goods matching one saved route subscription as a paged list. The subscription arrives
 * as a serializable extra, and findViews copies its origin and destination parts into fields. It
 * also builds the title from the most specific non-empty place on each side, and getData posts
 * those fields with the current page number. Each successful page is appended to the shared orders
 * list that the adapter renders; pulling up raises the page and fetches again, while a failed or
 * empty later page steps the counter back. Tapping a row opens the goods detail screen, and a
 * matching OK result from it is passed back to the caller before this screen closes.
 */
package com.draverel.driver.ui.odersscript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoTag;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.Subscript;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.orderList.GoodsDetailActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list view's listener so that pull-up loading reaches onLoadMore; pull-down
 * refresh is switched off in findViews.
 */
public class OrderSubiotDetail extends BaseActivity implements RefreshListView.IXListViewListener {
    ImageView iv_back;

    private TextView title;
    LinearLayout noDataView;
    RefreshListView orderList;
    MyAdapter myAdapter;
    /**
     * Accumulates every loaded page; the adapter is built over this same list, so appending and
     * notifying is enough to show new rows.
     */
    List<Goods> orders = new ArrayList<>();
    /**
     * One-based page sent to the server; onLoadMore raises it before fetching, and the callbacks
     * lower it again when a later page fails or comes back empty.
     */
    int page = 1;
    private Intent intent;
    private Subscript subscript;
    /**
     * Extras this screen was started with; mbundle below is the separate bundle sent to the detail
     * screen.
     */
    private Bundle mBunlde;
    Bundle mbundle;
    /**
     * Filter values taken from the subscription in findViews and rewritten in place by getData
     * before they are posted.
     */
    String fromProvince;
    String fromCity;
    String fromCountry;
    String targetProvince;
    String targetCity;
    String goodsType;
    /**
     * Place names shown in the title, each the most specific non-empty part of its side.
     */
    String fromView;
    String targetView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_subiot_detail);
    }

    @Override
    public void findViews() {
        // Without extras, subscript stays null and the title is left unset, but the views below
        // are still wired.
        mBunlde = getIntent().getExtras();
        if (mBunlde != null) {
            subscript = (Subscript) mBunlde.getSerializable("OrdersSubscriptActivityKey");

        if (subscript != null){

            fromProvince = subscript.getFromProvince();
            fromCity = subscript.getFromCity();
            fromCountry = subscript.getFromCountry();
            targetProvince = subscript.getTargetProvince();
            targetCity = subscript.getTargetCity();

            // Origin picks the county if set, else the city, else the province; for example, an
            // empty county with city A gives A.
            if (fromCountry.equals("")){
                if (fromCity.equals("")){
                    fromView = fromProvince;
                }else {
                    fromView = fromCity;
                }
            }else {
                fromView = fromCountry;
            }

            // Destination falls back from city to province; this side has no county level.
            if (targetCity.equals("")){
                targetView = targetProvince;
            }else {
                targetView = targetCity;
            }
            title= (TextView) findViewById(R.id.activity_order_list_actionbar_tv_title);
            title.setText(fromView+"到"+targetView);
        } else {
            // A bundle without a subscription only shows a toast, and the screen stays open with
            // empty filters.
            ToastUtils.showToast("数据异常，请重新操作！");
        }
        }

        iv_back= (ImageView) findViewById(R.id.iv_back);
        noDataView= (LinearLayout) findViewById(R.id.message_activity_linearLayout);
        orderList = (RefreshListView) findViewById(R.id.on_apply_goods_list);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSubiotDetail.this.finish();
            }
        });

        // Paging is by pull-up only, and pull-down refresh is disabled here.
        orderList.setPullLoadEnable(true);
        orderList.setPullRefreshEnable(false);
        orderList.setXListViewListener(this);
    }

    @Override
    public void getData() {
        // Reads the filter fields set in findViews, so findViews must have run first. Placeholder
        // region labels are swapped for empty strings before posting, and the change stays in the
        // fields, so later pages send the same emptied values.
        if (fromProvince!=null && fromProvince.equals("全国")){
            fromProvince="";
        }
        if (targetProvince!=null && targetProvince.equals("全国")){
            targetProvince="";
        }
        if (fromCity!=null && fromCity.equals("全境")){
            fromCity="";
        }
        if (targetCity!=null && targetCity.equals("全境")){
            targetCity="";
        }
        if (fromCountry!=null && fromCountry.equals("其他")){
            fromCountry="";
        }
        if (goodsType!=null && goodsType.equals("其他")){
            goodsType="";
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("fromProvince",fromProvince);
        map.put("fromCity",fromCity);
        map.put("fromCountry",fromCountry);
        map.put("targetProvince",targetProvince);
        map.put("targetCity",targetCity);
        map.put("goodsType",goodsType);
        map.put("page", String.valueOf(page));

        Xutils.Post("http://api.example/goods/allGoods", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // The load-more state is stopped before parsing, so it clears even when the body
                // cannot be parsed.
                orderList.stopLoadMore();
                try {
                    // A non-zero code is ignored: no toast is shown and page is not rolled back.
                    if (result.getInt("code") == 0) {
                        List tempOrders = GsonBeanFactory.getBeanList(result.getJSONObject("map").getJSONArray("allGoods").toString(), Goods.class);
                        // An empty page undoes onLoadMore's increment, so the next pull asks for
                        // the same page again. An empty page 1 shows the no-data view.
                        if (tempOrders != null && tempOrders.size() == 0) {
                            if (page > 1)
                                page--;
                            else
                                noDataView.setVisibility(View.VISIBLE);
                        } else {
                            // Appending rather than replacing keeps earlier pages, so each
                            // onLoadMore adds its rows below the existing ones.
                            orders.addAll(tempOrders);
                            if (orders == null || orders.size() == 0) {//判断是否显示暂无数据图片
                                noDataView.setVisibility(View.VISIBLE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                            }
                            refreshListView();//执行数据刷新的方法
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(ex.getMessage());
                // Undoes onLoadMore's increment so the next pull retries the failed page; page 1
                // is never lowered.
                if (page > 1)
                    page--;
                orderList.stopLoadMore();
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose TAG equals KamoTag.PAYDETAILWORING is handled: the same intent
        // is forwarded as this screen's result and the screen closes, so the caller receives what
        // the detail screen returned.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("TAG") == KamoTag.PAYDETAILWORING) {

                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    /**
     * Page 1 builds the adapter over the shared orders list and attaches it to the list view;
     * later pages notify the adapter already attached.
     */
    private void refreshListView() {
        // If a later page arrives before any adapter exists, a new adapter is built anyway; for
        // example, page 3 with an adapter already in place only notifies it, because orders
        // already holds the appended rows.
        if (page != 1 && myAdapter != null) {
            myAdapter.notifyDataSetChanged();
            return;
        }
        myAdapter = new MyAdapter(this, orders, R.layout.push_message_itme) {
            @Override
            public void convert(ViewHolder helper, Goods item) {

                // Missing address objects or fields are shown as empty text instead of failing.
                if (item.getSendAddress() == null) {
                    helper.setText(R.id.kamo_push_message_itme_formcity, "");
                } else {
                    helper.setText(R.id.kamo_push_message_itme_formcity, (item.getSendAddress().getCompleteAddress() == null ? "" : item.getSendAddress().getCompleteAddress()));
                }

                if (item.getReceiveAddress() == null) {
                    helper.setText(R.id.kamo_push_message_itme_tocity, "");
                } else {
                    helper.setText(R.id.kamo_push_message_itme_tocity, (item.getReceiveAddress().getCompleteAddress() == null ? "" : item.getReceiveAddress().getCompleteAddress()));
                }

                // The sender's detailed address fills the remainder hint field.
                if (item.getSendAddress() == null || item.getSendAddress().getDetailedAddress() == null) {
                    helper.setText(R.id.tv_remainder_number_hint, "");
                } else {
                    helper.setText(R.id.tv_remainder_number_hint, (item.getSendAddress().getDetailedAddress() == null ? "" : item.getSendAddress().getDetailedAddress()));
                }

                helper.setText(R.id.tv_remainder_number, String.valueOf(item.getRemainderNumbers()));
                // intValue drops any fraction, so a price of 12.9 shows as 12.
                helper.setText(R.id.push_message_item_pric_number, String.valueOf(item.getPrice().intValue()));
                // The payment badge shows only when a payment value is present and equals 5.
                if (!MyTextUtil.isNullOrEmpty(item.getPayment()) && item.getPayment().intValue() == 5) {//闪电付款
                    helper.setVisibility(R.id.payType, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.payType, View.GONE);
                }

                // The invoice badge follows whether the invoice info is non-empty according to
                // MyTextUtil.
                if (!MyTextUtil.isNullOrEmpty(item.getInvoiceInfo())) {//开票

                    helper.setVisibility(R.id.taxBill, View.VISIBLE);
                } else {

                    helper.setVisibility(R.id.taxBill, View.GONE);

                }


                // When the goods type is empty, the badge is hidden for this row.
                if (!MyTextUtil.isNullOrEmpty(item.getGoodsType())) {//货物来源类型
                    // Types 1 and 2 show the badge with their own label; 0 and any other value
                    // hide it.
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
                        default:
                            helper.setVisibility(R.id.goodsOrderType, View.GONE);
                            break;
                    }
                } else {
                    helper.setVisibility(R.id.goodsOrderType, View.GONE);
                }


                // The listener is set on each bind so that it captures this row's item, which is
                // wrapped in KamoPushGoods and sent under the key GoodsDetailActivity.
                helper.setOnClickListener(R.id.layout_adapter, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent();
                        mbundle = new Bundle();
                        intent.setClass(OrderSubiotDetail.this, GoodsDetailActivity.class);
                        mbundle.putSerializable("GoodsDetailActivity", new KamoPushGoods(item));
                        intent.putExtras(mbundle);
                        // Request code 1009 is not checked on return; onActivityResult filters by
                        // result code and TAG instead.
                        startActivityForResult(intent, 1009);
                    }
                });
            }
        };
        orderList.setAdapter(myAdapter);
    }

    @Override
    public void setClose() {
        OrderSubiotDetail.this.finish();
    }

    /**
     * Left empty because pull-down refresh is disabled in findViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page += 1;
        getData();
    }

    @Override
    public void showContent() {

    }

    /**
     * Abstract so that each use supplies convert; getView only delegates to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<Goods> {
        public MyAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            return super.getView(position, convertView, parent);
        }
    }
}
