/*
 * Shows a paged, pull-to-refresh list of freight prices, filtered by an origin and a destination.
 * The address choices are read once from a cached JSON response. Picks made in two dialogs set the
 * filter fields, clear the list, reset the page and query again. getData posts the filters and
 * page number, appends the rows to the shared list, and either builds the adapter on page 1 or
 * just notifies it on later pages. Each row opens a trend page or a correction screen, and a
 * successful correction reloads the list from page 1.
 */
package com.draverel.driver.ui.addservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.Banner;
import com.draverel.driver.beans.TvPrice;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.RefreshListView;
import com.draverel.driver.view.SelectTvPriceAddressViewDialog;
import com.draverel.driver.view.SelectTypeViewDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TvPriceActivity extends BaseActivity implements RefreshListView.IXListViewListener {


    /**
     * Holds every page fetched so far. The adapter is built on this same instance, so clear() and
     * addAll() here change what it shows once it is notified.
     */
    List<TvPrice> list = new ArrayList<>();
    /**
     * Origin choices for the picker, with an "all" entry first. A null here is treated the same as
     * an empty list by onViewClicked.
     */
    List<String> fromAddressList = new ArrayList<>();
    /**
     * Top-level province entries from the cached targetAddress object. CityList below is one flat
     * list of city entries across all provinces, and both lists are handed to the destination
     * dialog.
     */
    List<Map.Entry<String, Object>> ProvinceList = new ArrayList<>();
    List<Map.Entry<String, Object>> CityList = new ArrayList<>();
    /**
     * In these four filters, null means no filter; getData sends an empty string for null or empty
     * values.
     */
    String fromAddress;//发货地
    String targetProvince;//目的地省份
    String targetCity;//目的地城市
    String targetCountry;//目的地区县
    /**
     * One-based page number. onLoadMore raises it before fetching, and getData lowers it again
     * when a fetch returns no rows or fails.
     */
    int page = 1;//当前页码
    Intent intent;
    Bundle bundle;
    MyAdapter myAdapter;
    @Bind(R.id.text_from)
    TextView textFrom;
    @Bind(R.id.text_target)
    TextView textTarget;
    @Bind(R.id.listView)
    RefreshListView listView;
    @Bind(R.id.null_data_bg)
    LinearLayout nullDataBg;
    @Bind(R.id.null_data_bg_context)
    TextView nullBgContext;

    @Override
    public void setContentView() {
        // ButterKnife.bind has to run after the layout is set, so the bound ids resolve in the
        // inflated views.
        setContentView(R.layout.activity_tv_price);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {
        initAddress();
        // Enables both gestures; onRefresh and onLoadMore below receive them.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(TvPriceActivity.this);
    }

    //从缓存读取发货地和目的地列表
    private void initAddress() {
        // When nothing is cached, both pickers are set to null, so tapping either one only shows a
        // toast.
        JSONObject js = ACache.get(KamoApp.getInstance()).getAsJSONObject("PriceAllAddress");
        try {
            // getJSONObject throws when "object" is missing. The catch below then leaves the lists
            // as they were initialised.
            if (js != null && js.getJSONObject("object").toString() != null) {
                if (js.getInt("code") == 0) {
                    String sendAddress = js.getJSONObject("object").getJSONArray("sendAddress").toString();
                    if (sendAddress != null && sendAddress.length() != 0) {
                        // The array's JSON text has its brackets stripped, is split on commas and
                        // each piece is unquoted. For example, ["A","B"] becomes A and B, and with
                        // "all" inserted first the list is [全部, A, B].
                        sendAddress = sendAddress.trim().substring(1, sendAddress.length() - 1);
                        fromAddressList.clear();
                        String[] tr = sendAddress.split(",");
                        for (int i = 0; i < tr.length; i++) {
                            fromAddressList.add(tr[i].replaceAll("\"", ""));
                        }
                        fromAddressList.add(0, "全部");
                    } else {
                        fromAddressList = null;
                    }

                    // The province map is parsed from the object's text. Each province's value is
                    // then turned back into text and parsed again as a map whose entries are that
                    // province's cities.
                    String targetAddress = js.getJSONObject("object").getJSONObject("targetAddress").toString();
                    if (targetAddress != null && targetAddress.length() != 0) {
                        Gson gson = new Gson();
                        Map<String, Object> mapProvince = new HashMap();
                        mapProvince = gson.fromJson(targetAddress, mapProvince.getClass());
                        //得到所有省份 和 城市的集合
                        for (Map.Entry<String, Object> entryProvince : mapProvince.entrySet()) {
                            Rlog.d("KeyProvince = " + entryProvince.getKey() + ", ValueProvince = " + entryProvince.getValue());
                            ProvinceList.add(entryProvince);
                            //获取每一个省份下面的城市
                            Map<String, Object> mapCity = new HashMap();
                            mapCity = gson.fromJson(String.valueOf(entryProvince.getValue()), mapCity.getClass());
                            for (Map.Entry<String, Object> entryCity : mapCity.entrySet()) {
                                Rlog.d("===KeyCity = " + entryCity.getKey() + ", ===ValueCity = " + entryCity.getValue());
                                CityList.add(entryCity);
                            }
                        }
                    } else {
                        ProvinceList = null;
                    }

                } else {
                    // A non-zero code shows the server's message and leaves both picker lists
                    // empty.
                    ToastUtils.showToast(js.getString("msg"));
                }
            } else {
                fromAddressList = null;
                ProvinceList = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getData() {
        // All five keys are always sent, with an empty string standing in for any unset filter.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("fromCountry", MyTextUtil.isNullOrEmpty(fromAddress) ? "" : fromAddress);
        map.put("targetProvince", MyTextUtil.isNullOrEmpty(targetProvince) ? "" : targetProvince);
        map.put("targetCity", MyTextUtil.isNullOrEmpty(targetCity) ? "" : targetCity);
        map.put("targetCountry", MyTextUtil.isNullOrEmpty(targetCountry) ? "" : targetCountry);

        startLoadingStatus("正在查询，请稍后...");
        Xutils.Post("http://freight-api.example/service/getFreight", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                // listView is null once onDestroy has unbound the views, so a response that
                // arrives after the screen closes stops here. The loading indicator is stopped
                // first in either case.
                if (listView == null) {
                    return;
                }
                // Both stops are called because the request may come from a pull-refresh, a
                // load-more or a filter change.
                listView.stopLoadMore();
                listView.stopRefresh();
                try {
                    if (result.getInt("code") == 0) {
                        Rlog.d("--------运费查询回来所有数据..." + result.toString());
                        // The rows are read from object.freight in the response.
                        List<TvPrice> data = GsonBeanFactory.getBeanList(result.getJSONObject("object").getJSONArray("freight").toString(), TvPrice.class);
                        if (data != null && data.size() != 0) {
                            list.addAll(data);
                            // Page 1 builds a fresh adapter, which also stamps the refresh time
                            // and sets the empty view. Later pages only notify, relying on the
                            // adapter made for page 1.
                            if (page == 1) {
                                setMyAdapter();
                            } else {
                                myAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // No rows on page 1 means the caller has just cleared the list. The
                            // empty-data view is therefore shown, through the existing adapter or
                            // through setMyAdapter if none exists yet.
                            if (page == 1) {
                                if (myAdapter != null) {
                                    myAdapter.notifyDataSetChanged();
                                    if (list != null && list.size() != 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        nullDataBg.setVisibility(View.GONE);
                                    } else {
                                        listView.setVisibility(View.GONE);
                                        nullDataBg.setVisibility(View.VISIBLE);
                                        nullBgContext.setText("抱歉，没有您要查询地址运价！");
                                    }
                                } else {
                                    setMyAdapter();
                                }
                            } else {
                                ToastUtils.showToast("没有更多数据了...");
                            }
                            // This undoes the increment so the next load-more asks for the same
                            // page again. For example, an empty page 3 sets page to 2, and the
                            // next onLoadMore requests 3 again.
                            page--;
                        }
                    } else {
                        ToastUtils.showToast("查询失败：" + result.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("查询失败：" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("查询失败：" + ex.getMessage());
                stopLoadingStatus();
                // This reverses the increment made by onLoadMore, as the empty-result branch does.
                page--;
                if (listView == null) {
                    return;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    private void setMyAdapter() {
        // Whether the list or the empty-data background is shown depends on the list contents at
        // the moment the adapter is built.
        if (list != null && list.size() != 0) {
            listView.setVisibility(View.VISIBLE);
            nullDataBg.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            nullDataBg.setVisibility(View.VISIBLE);
            nullBgContext.setText("抱歉，没有您要查询地址运价！");
        }
        // The pull header's time is set to the current HH:mm:ss each time page 1 is loaded.
        listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
        myAdapter = new MyAdapter(TvPriceActivity.this, list, R.layout.tv_price_item) {
            @Override
            public void convert(ViewHolder helper, final TvPrice item) {
                // Each address is shown as province, city and county joined with no separator. The
                // modified time is formatted by DateUtils.
                helper.setText(R.id.fromAddress, item.getFromProvince() + item.getFromCity() + item.getFromCountry());
                helper.setText(R.id.targetAddress, item.getTargetProvince() + item.getTargetCity() + item.getTargetCountry());
                helper.setText(R.id.time, DateUtils.longToMinutes(item.getModified()));
                helper.setText(R.id.price, String.valueOf(item.getPrice()));
                helper.setOnClickListener(R.id.FreightMovements, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent and bundle fields are shared by both row buttons, and each
                        // click replaces them.
                        intent = new Intent();
                        bundle = new Bundle();
                        Banner baner = new Banner();
                        baner.setTitle("运费走势");
                        // The trend page URL carries the row's id and is passed as a Banner under
                        // the key "AdvertisementActivity".
                        String url = "http://freight-api.example/analysis/analysisRoadMapPic?id=" + item.getId();
                        baner.setHrefUrl(url);
                        bundle.putSerializable("AdvertisementActivity", baner);
                        intent.putExtras(bundle);
                        intent.setClass(TvPriceActivity.this, AdvertisementActivity.class);
                        startActivity(intent);
                    }
                });
                helper.setOnClickListener(R.id.FreightCorrect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent();
                        bundle = new Bundle();
                        intent.setClass(TvPriceActivity.this, FreightCorrectActivity.class);
                        bundle.putSerializable("Data", item);
                        intent.putExtras(bundle);
                        // When this returns RESULT_OK, onActivityResult reloads the list from page
                        // 1.
                        startActivityForResult(intent, 1000);
                    }
                });

            }
        };
        listView.setAdapter(myAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Clearing the list and resetting the page before fetching makes the corrected price
            // appear in a fresh first page.
            list.clear();
            page = 1;
            getData();
        }
    }

    @Override
    public void showContent() {

    }

    @Override
    public void setClose() {
        finish();
    }

    /**
     * These three ids match the listeners set up by the generated binder.
     */
    @OnClick({R.id.iv_back, R.id.fromLayout, R.id.targetLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.fromLayout:
                // The list is null when the cache had no data, and it is empty when the server
                // code was non-zero.
                if (fromAddressList != null && fromAddressList.size() != 0) {
                    getFromAddress();
                } else {
                    ToastUtils.showToast("抱歉，暂时没有可选择的发货地！");
                }
                break;
            case R.id.targetLayout:
                if (ProvinceList != null && ProvinceList.size() != 0) {
                    getTargetAddress();
                } else {
                    ToastUtils.showToast("抱歉，暂时没有可选择的目的地！");
                }
                break;
        }
    }

    private void getFromAddress() {
        SelectTypeViewDialog typeDialog = new SelectTypeViewDialog(TvPriceActivity.this, fromAddressList, new SelectTypeViewDialog.SelectTypeTextView() {
            @Override
            public void BackType(String type) {
                // Both placeholder choices ("please select" and "all") clear the origin filter and
                // restore the default "origin" label.
                if (type.equals("请选择") || type.equals("全部")) {
                    textFrom.setText("发货地");
                    fromAddress = null;
                } else {
                    fromAddress = type;
                    textFrom.setText(type);
                }
                // Every pick, even the same one again, discards the loaded pages and queries from
                // page 1.
                list.clear();
                page = 1;
                getData();
            }
        });
        typeDialog.show();
    }

    private void getTargetAddress() {
        SelectTvPriceAddressViewDialog addressDialog = new SelectTvPriceAddressViewDialog(TvPriceActivity.this, ProvinceList, CityList, new SelectTvPriceAddressViewDialog.SelectTvPriceAddressTextView() {
            @Override
            public void BackAddress(String province, String city, String district) {
                // Each non-empty level overwrites the label, so the most specific level chosen is
                // shown. A new province clears the city and county picked before it.
                if (!MyTextUtil.isNullOrEmpty(province)) {
                    textTarget.setText(province);
                    targetProvince = province;
                    targetCity = null;
                    targetCountry = null;
                }
                if (!MyTextUtil.isNullOrEmpty(city)) {
                    textTarget.setText(city);
                    targetCity = city;
                }
                // For example, a pick of (P, C, empty) leaves the label C and sends targetProvince
                // P, targetCity C and an empty targetCountry.
                if (!MyTextUtil.isNullOrEmpty(district)) {
                    textTarget.setText(district);
                    targetCountry = district;
                }
                list.clear();
                page = 1;
                getData();
            }
        });
        addressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the views, which the request callbacks check for.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // A pull-refresh drops all loaded pages before asking for page 1 again.
        list.clear();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, and getData steps it back when the result is
        // empty or the request fails.
        page++;
        getData();
    }

    /**
     * The class is abstract so that setMyAdapter can supply convert for each row, while getView
     * only delegates to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<TvPrice> {

        public MyAdapter(Context context, List<TvPrice> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);

        }
    }
}
