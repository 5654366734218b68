/*
 * Shows a paged list of stations fetched by POST with request type 3 and renders them in a
 * pull-to-refresh list. onCreateView inflates the layout, and findView wires the list and calls
 * getData. getData reads the stored coordinates and hands off to getDatas, which posts the
 * request. Each successful page is appended to the shared list field, and refreshListView rebuilds
 * the adapter over it. The page counter is advanced before every pull and stepped back when a page
 * is empty or fails, while one blocking progress dialog covers each request.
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
 * 加气站fragment
 */
public class AddGasFragment extends Fragment implements View.OnClickListener, RefreshListView.IXListViewListener {
    /**
     * Replaced by a fresh adapter on every refreshListView call rather than updated in place.
     */
    private QuickAdapter<LNG> adapter;
    /**
     * Accumulates every station from all pages loaded so far; it only grows, and refreshListView
     * always passes this list to the adapter.
     */
    private List<LNG> list = new ArrayList<LNG>();
    private RefreshListView listView;
    private View view;

    /**
     * Both coordinates stay null when no location is stored; String.valueOf then turns a null into
     * the text "null" when they are put into the detail bundle.
     */
    private Double lat;
    private Double lon;
    /**
     * One-based page number sent with each request. It is raised before each pull and lowered
     * after an empty or failed page, so it ends at the last page that returned rows.
     */
    private int page = 1;
    private LinearLayout relative_LinearLayout;
    /**
     * Holds only the most recent page parsed from the response; it is reassigned on each success.
     */
    List lists = new ArrayList<>();

    /**
     * The dialog currently shown, or null before the first request.
     */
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
        // Both pull directions are enabled here, so either gesture calls back into onRefresh or
        // onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first request fires each time the view is created.
        getData();
    }

    public void getData() {
        // The location is stored as one "lat,lon" string, and the empty default means nothing has
        // been saved.
        String location = (String) SPUtils.get(getActivity(), "Location", "");

        if (location == null || location.length() == 0) {
            lon = null;
            lat = null;
        } else {
            // For example, "31.2,121.5" gives lat 31.2 and lon 121.5. Text without a comma throws
            // ArrayIndexOutOfBoundsException here, and a non-numeric part throws
            // NumberFormatException.
            lat = Double.valueOf(location.split(",")[0]);
            lon = Double.valueOf(location.split(",")[1]);
        }
        getDatas();
    }

    public void getDatas() {

        Map<String, String> map = new HashMap<>();
        // Dereferences the current user directly, so a user must already be set on UserAccount.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("page", String.valueOf(page));
        // Type 3 is sent here, while the oil fragment sends 1 to the same endpoint.
        map.put("type", String.valueOf(3));

        // When both coordinates count as empty, empty strings are sent instead of the text "null".
        if (MyTextUtil.isNullOrEmpty(lon) && MyTextUtil.isNullOrEmpty(lat)) {
            map.put("lat", "");
            map.put("lng", "");
        } else {
            map.put("lat", String.valueOf(lat));
            map.put("lng", String.valueOf(lon));
        }
        // startLoadingStatus dismisses any dialog still open before showing a new one.
        startLoadingStatus("正在获取数据，请稍后...");

        Xutils.Post("http://stations.example/service/getStations", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                stopLoadingStatus();
                super.onSuccess(result);
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                listView.stopLoadMore();
                listView.stopRefresh();
                lists.clear();
                try {
                    if (result.getInt("code") == 0) {
                        // Only code 0 is treated as success, and the "object" array is parsed into
                        // LNG beans.
                        lists = GsonBeanFactory.getBeanList(result.getJSONArray("object").toString(), LNG.class);

                        if (lists == null || lists.size() == 0) {
                            // An empty page is not counted. For example, if page 3 comes back
                            // empty, page returns to 2 and the next pull asks for 3 again.
                            page = page - 1;
                        } else {
                            list.addAll(lists);
                        }
                        // Runs even for an empty page, so the refresh time and the empty-state
                        // view are still updated.
                        refreshListView(list);
                    } else {
                        // With a nonzero code the list is not redrawn and page keeps its advanced
                        // value.
                        ToastUtils.showToast("获取数据失败");
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the list is not redrawn.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("获取数据失败" + ex.getMessage());
                // A failed request does not count as a loaded page.
                page = page - 1;
                refreshListView(list);
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    private void refreshListView(List<LNG> LNGlist) {
        // Stamps the list header with the current time as HH:mm:ss.
        listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));

        // With no rows, the placeholder layout replaces the list entirely.
        if (LNGlist == null || LNGlist.size() == 0) {
            relative_LinearLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            relative_LinearLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // The adapter wraps the list passed in. Because callers pass the accumulated field, the
        // rows show all pages loaded so far.
        adapter = new QuickAdapter<LNG>(getActivity(), R.layout.lng_activity_item, LNGlist) {
            @Override
            protected void convert(BaseAdapterHelper helper, final LNG item) {
                helper.setText(R.id.LNG_name, item.getCompany());
                helper.setText(R.id.LNG_phone, item.getPhone());
                helper.setText(R.id.LNG_address, item.getAddress());
                // An empty price shows a blank field rather than whatever the bean returns.
                if (MyTextUtil.isNullOrEmpty(item.getPrice())) {
                    helper.setText(R.id.price, "");
                } else {
                    helper.setText(R.id.price, item.getPrice());
                }
                // The distance value is shown with a "km" suffix appended.
                helper.setText(R.id.distance, item.getDistance() + "km");

                helper.setOnClickListener(R.id.map, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map dialog receives the full station bean for the tapped row.
                        GasMapDialog gasMapDialog = new GasMapDialog(getActivity(), item);
                        gasMapDialog.show();
                    }
                });


                helper.setOnClickListener(R.id.linearLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // A second, reduced bean carries address, company as name, phone and
                        // coordinates. The detail screen gets it under "LNGActivity" and the full
                        // row under "LNG".
                        LNG lng = new LNG();
                        lng.setAddress(item.getAddress());
                        lng.setName(item.getCompany());
                        lng.setPhone(item.getPhone());
                        lng.setLongitude(item.getLongitude());
                        lng.setLatitude(item.getLatitude());
                        intent.setClass(getActivity(), EMapDetailActivity.class);
                        bundle.putSerializable("LNG", item);
                        bundle.putSerializable("LNGActivity", lng);
                        // Keys are used exactly as spelled. Missing coordinates arrive as the
                        // string "null".
                        bundle.putString("longtitude", String.valueOf(lon));
                        bundle.putString("latitude", String.valueOf(lat));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // Tells the fresh adapter to redraw right after it is attached.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A pull-down also advances the page, so it requests and appends the next page instead of
        // reloading page 1.
        page++;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDatas();
    }

    @Override
    public void onClick(View view) {

    }

    //自定义加载中loading
    protected void startLoadingStatus(String hintString) {
        // Dismissing the old dialog first keeps at most one dialog open when requests overlap.
        if (myProgressBar != null) {
            myProgressBar.dismiss();
            myProgressBar = null;
        }
        myProgressBar = new MyProgressBar(getActivity(), hintString);
        // Made non-cancelable so that it stays up until stopLoadingStatus closes it.
        myProgressBar.setCancelable(false);
        myProgressBar.show();
    }

    protected void stopLoadingStatus() {
        // Only a showing dialog is cancelled. The field keeps the instance until the next
        // startLoadingStatus replaces it.
        if (myProgressBar != null && myProgressBar.isShowing()) {
            myProgressBar.cancel();
        }
    }
}
