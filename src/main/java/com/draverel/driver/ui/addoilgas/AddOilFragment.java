/*
 * Shows a list of fuel stations fetched by POST with request type 1 and renders them in a
 * RefreshListView whose pull gestures are switched off. findView calls getDatas once. getDatas
 * reloads the stored coordinates on every call, builds the request and shows a blocking progress
 * dialog. Each successful page goes into list and is then appended to allList, which
 * refreshListView renders. Rows open either a map dialog or the detail activity, and both are fed
 * an LNG bean built from the OilStation row.
 */
package com.draverel.driver.ui.addoilgas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.beans.LNG;
import com.draverel.driver.beans.OilStation;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.GasMapDialog;
import com.draverel.driver.view.MyProgressBar;
import com.draverel.driver.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油站fragment
 */
public class AddOilFragment extends Fragment implements RefreshListView.IXListViewListener {
    private View view;
    /**
     * Rebuilt on every refreshListView call rather than updated.
     */
    private QuickAdapter<OilStation> adapter;
    private static final String TAG = "CooperationFragment";
    /**
     * Holds the latest page only; it is reassigned from each successful response.
     */
    private List<OilStation> list = new ArrayList<OilStation>();
    private RefreshListView listView;

    /**
     * Null when no location is saved, and written into the detail bundle as text, where null
     * becomes "null".
     */
    private Double lat;
    private Double lon;
    private LinearLayout relative_LinearLayout;
    /**
     * Accumulates every station from all successful pages, and this is the list shown after a
     * success.
     */
    private List<OilStation> allList = new ArrayList<OilStation>();
    /**
     * One-based page sent to the server, lowered again after an empty or failed page.
     */
    private int page = 1;

    MyProgressBar myProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_lng_and, container, false);
        findView();
        return view;
    }

    private void findView() {
        listView = (RefreshListView) view.findViewById(R.id.RefreshListView);
        relative_LinearLayout = (LinearLayout) view.findViewById(R.id.relative_LinearLayout);
        // Both pull directions are disabled here, unlike the gas list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // The first request fires as soon as the views are found.
        getDatas();
    }

    public void getDatas() {
        // The location is read again on every request, so a newly saved value is picked up. The
        // stored text is "lat,lon", for example "31.2,121.5".
        String location = (String) SPUtils.get(getActivity(), "Location", "");
        if (location == null || location.length() == 0) {
            lon = null;
            lat = null;
        } else {
            // Text without a comma throws ArrayIndexOutOfBoundsException here, and non-numeric
            // text throws NumberFormatException.
            lat = Double.valueOf(location.split(",")[0]);
            lon = Double.valueOf(location.split(",")[1]);
        }

        Map<String, String> map = new HashMap<>();
        // Type 1 is sent here, while the gas fragment sends 3 to the same endpoint.
        map.put("type", String.valueOf(1));
        // Requires a current user on UserAccount, since getUser() is dereferenced directly.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("page", String.valueOf(page));

        // When both coordinates count as empty, empty strings are sent for lat and lng.
        if (MyTextUtil.isNullOrEmpty(lon) && MyTextUtil.isNullOrEmpty(lat)) {
            map.put("lat", "");
            map.put("lng", "");
        } else {
            map.put("lat", String.valueOf(lat));
            map.put("lng", String.valueOf(lon));
        }
        // Replaces any dialog still open from a previous request.
        startLoadingStatus("正在获取数据，请稍后...");

        Xutils.Post("http://stations.example/service/getStations", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                listView.stopLoadMore();
                listView.stopRefresh();
                // Clearing the previous page does not touch allList, which already holds its own
                // references to those stations.
                list.clear();
                try {
                    // Only code 0 is handled. Any other code stops the dialog and leaves the
                    // screen and page unchanged.
                    if (result.getInt("code") == 0) {
                        list = GsonBeanFactory.getBeanList(result.getJSONArray("object").toString(), OilStation.class);
                        if (list == null || list.size() == 0) {
                            ToastUtils.showToast("没有更多信息了");
                            // For example, an empty page 2 sets page back to 1, so the next
                            // request asks for 2 again.
                            page = page - 1;

                        } else {
                            allList.addAll(list);
                        }
                        // Runs even after an empty page, so the time stamp and the empty-state
                        // view are refreshed.
                        refreshListView(allList);
                    }
                } catch (JSONException e) {
                    // A malformed response shows the exception message in a toast and leaves the
                    // list as it was.
                    e.printStackTrace();
                    ToastUtils.showToast("获取数据失败" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast("获取数据失败" + ex.getMessage());
                stopLoadingStatus();
                // A failed request is not counted as a loaded page.
                page = page - 1;
                // Renders the list field, the latest page, rather than allList.
                refreshListView(list);
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    private void refreshListView(List<OilStation> LNGlist) {
        // The header time is set to the current clock time as HH:mm:ss.
        listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));

        // With no rows, the placeholder layout is shown and the list hidden.
        if (LNGlist == null || LNGlist.size() == 0) {
            relative_LinearLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            relative_LinearLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter wraps the list passed in and binds each OilStation into the same row layout
        // the gas list uses.
        adapter = new QuickAdapter<OilStation>(getActivity(), R.layout.lng_activity_item, LNGlist) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OilStation item) {
                helper.setText(R.id.LNG_name, item.getCompany());
                helper.setText(R.id.LNG_phone, item.getPhone());
                helper.setText(R.id.LNG_address, item.getAddress());
                if (MyTextUtil.isNullOrEmpty(item.getPrice())) {
                    helper.setText(R.id.price, "");
                } else {
                    // A non-empty price is shown after a fixed fuel label, and an empty one leaves
                    // the field blank.
                    helper.setText(R.id.price, "柴油：" + item.getPrice());
                }
                // This list always shows a blank distance.
                helper.setText(R.id.distance, "");

                helper.setOnClickListener(R.id.map, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GasMapDialog takes an LNG, so only company and coordinates are copied
                        // over from the station.
                        LNG lng = new LNG();
                        lng.setCompany(item.getCompany());
                        lng.setLongitude(item.getLongitude());
                        lng.setLatitude(item.getLatitude());
                        GasMapDialog gasMapDialog = new GasMapDialog(getActivity(), lng);
                        gasMapDialog.show();
                    }
                });
                helper.setOnClickListener(R.id.linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // A reduced LNG copy goes under "LNGActivity". The full station goes under
                        // "OILSTATION", where the gas list uses "LNG" instead.
                        LNG lng = new LNG();
                        lng.setAddress(item.getAddress());
                        lng.setName(item.getCompany());
                        lng.setPhone(item.getPhone());
                        lng.setLongitude(item.getLongitude());
                        lng.setLatitude(item.getLatitude());
                        intent.setClass(getActivity(), EMapDetailActivity.class);
                        bundle.putSerializable("OILSTATION", item);
                        bundle.putSerializable("LNGActivity", lng);
                        // Key spellings are kept exactly as written, and a missing coordinate is
                        // sent as "null".
                        bundle.putString("longtitude", String.valueOf(lon));
                        bundle.putString("latitude", String.valueOf(lat));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Advances the page and appends, the same as onLoadMore.
        page++;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDatas();
    }

    //自定义加载中loading
    protected void startLoadingStatus(String hintString) {
        // Dismiss the previous dialog so that only one is ever open.
        if (myProgressBar != null) {
            myProgressBar.dismiss();
            myProgressBar = null;
        }
        myProgressBar = new MyProgressBar(getActivity(), hintString);
        // Cannot be cancelled by the user; only stopLoadingStatus closes it.
        myProgressBar.setCancelable(false);
        myProgressBar.show();
    }

    protected void stopLoadingStatus() {
        // Does nothing when no dialog is showing. The reference is cleared only on the next start.
        if (myProgressBar != null && myProgressBar.isShowing()) {
            myProgressBar.cancel();
        }
    }
}
