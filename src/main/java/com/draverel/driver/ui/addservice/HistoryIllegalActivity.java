/*
 * Shows a vehicle's violation history as a list, with a summary line of unhandled count, points
 * and fines. getData reads the vehicle and an optional ready-made list from the intent extras. A
 * passed list is shown directly and summed locally by Statistical; otherwise getIllegalData posts
 * a paged query and the server supplies the summary. Fetched pages are appended to one shared
 * list: page 1 builds the adapter, and later pages only refresh it. Pulling up advances the page
 * before each request, and closing reports RESULT_OK only when the list came from the caller.
 */
package com.draverel.driver.ui.addservice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.beans.IllegalDetail;
import com.draverel.driver.beans.IllegalVehicle;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆查询记录
 */
public class HistoryIllegalActivity extends BaseActivity implements RefreshListView.IXListViewListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.totalIllegal)
    TextView totalIllegal;
    @Bind(R.id.IllegalList)
    RefreshListView IllegalListView;
    @Bind(R.id.null_data_bg)
    LinearLayout nullDataBg;
    @Bind(R.id.null_data_bg_context)
    TextView nullBgContext;

    /**
     * Created in mySetAdapter; later pages call notifyDataSetChanged on it, so it must exist
     * before page 2 arrives.
     */
    MyAdapter myAdapter;
    /**
     * Next page to request. onLoadMore raises it before the call, and a failed or empty reply
     * steps it back so the same page is asked for again.
     */
    int page = 1;


    /**
     * Must carry a non-null plate string, or getData closes the screen.
     */
    IllegalVehicle vehicle;
    /**
     * Running totals filled only by Statistical, for the case where the list came in the intent.
     */
    int totalFen;

    double totalMoney;
    int totalNumber;

    /**
     * getData replaces this with the intent value, so null afterwards means records come from the
     * server; mySetAdapter and setClose branch on that.
     */
    List<IllegalDetail> IllegalList = new ArrayList<>();
    /**
     * Backing list handed to the adapter; the intent list and every fetched page are appended into
     * it.
     */
    List<IllegalDetail> list = new ArrayList<>();

    Bundle bundle;
    /**
     * Summary figures read from each successful server reply and overwritten page by page.
     */
    int unhandledCount, unhandledFen, unhandledMoney;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_illegal_query_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {

        IllegalListView.setXListViewListener(this);
        // Only pull-up loading is turned on; onRefresh is empty, so pull-down refresh stays off.
        IllegalListView.setPullLoadEnable(true);
        IllegalListView.setPullRefreshEnable(false);

    }

    @Override
    public void getData() {

        bundle = getIntent().getExtras();
        if (bundle != null) {

            vehicle = (IllegalVehicle) bundle.getSerializable("vehicle");
            // When the extras lack this key, IllegalList becomes null and the server path is
            // taken.
            IllegalList = (List<IllegalDetail>) bundle.getSerializable("IllegalList");

        }

        // Without a plate there is nothing to query, so the screen closes, and return stops the
        // list code from reaching a null vehicle.
        if (vehicle != null && vehicle.getVehicle() != null) {
            title.setText(vehicle.getVehicle());
        } else {
            ToastUtils.showToast("车牌号异常，请重新输入");
            finish();
            return;
        }
        if (IllegalList == null) {
            getIllegalData();
        } else {
            // Clearing first keeps a repeated getData from duplicating rows.
            list.clear();
            list.addAll(IllegalList);
            mySetAdapter();
        }


    }


    /**
     * 查询历史违章信息
     */
    private void getIllegalData() {

        // Form fields: plate, page number as text and the logged-in user's phone.
        Map<String, String> map = new HashMap<>();
        map.put("vehicle", vehicle.getVehicle());
        map.put("page", String.valueOf(page));
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        startLoadingStatus("正在查询，请稍后...");
        Xutils.Post("http://api.example/service/getEndorsementsHistory", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // After onDestroy unbinds the views this field is null, so a reply that lands
                // after the screen closed is ignored.
                if (IllegalListView == null) {
                    return;
                }
                stopLoadingStatus();
                IllegalListView.stopRefresh();
                IllegalListView.stopLoadMore();
                try {
                    if (result.getInt("code") == 0) {
                        Rlog.d("---------result == " + result.toString());
                        // Reply shape: object.endorsements holds this page's records, and
                        // object.unhandledCount, unhandledFen and unhandledMoney hold the summary.
                        List<IllegalDetail> pageData = GsonBeanFactory.getBeanList(result.getJSONObject("object").getJSONArray("endorsements").toString(), IllegalDetail.class);
                        unhandledCount = result.getJSONObject("object").getInt("unhandledCount");
                        unhandledFen = result.getJSONObject("object").getInt("unhandledFen");
                        unhandledMoney = result.getJSONObject("object").getInt("unhandledMoney");
                        if (pageData != null && pageData.size() != 0) {
                            // Each page is reversed before it is appended; a page returned as A,
                            // B, C shows as C, B, A below the rows already listed.
                            Collections.reverse(pageData);
                            list.addAll(pageData);
                            // Page 1 builds the adapter and writes the summary text; later pages
                            // only notify, so the summary line is not rewritten for them.
                            if (page == 1) {
                                mySetAdapter();
                            } else {
                                myAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page marks the end; page is stepped back so the next
                            // pull-up requests the same page again.
                            ToastUtils.showToast("没有更多数据了...");
                            page--;
                        }
                    } else {
                        ToastUtils.showToast("查询失败：" + result.getString("msg"));
                    }

                } catch (Exception e) {
                    // Parse failure rolls the page number back, but never below 1.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showToast("查询失败：" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (IllegalListView == null) {
                    return;
                }
                stopLoadingStatus();
                IllegalListView.stopRefresh();
                IllegalListView.stopLoadMore();
                // A network error rolls back the page the same way, keeping it at 1 or more.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showToast("查询失败：" + ex.getMessage());
            }
        });
    }

    //设置违章列表适配器
    private void mySetAdapter() {
        // An empty list swaps the list view for the no-data panel.
        if (list == null || list.size() == 0) {
            IllegalListView.setVisibility(View.GONE);
            nullDataBg.setVisibility(View.VISIBLE);
            nullBgContext.setText("抱歉，没有查到您的违章信息！");
        } else {
            IllegalListView.setVisibility(View.VISIBLE);
            nullDataBg.setVisibility(View.GONE);
        }
        // Refresh time shows the current clock as HH:mm:ss.
        IllegalListView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));

        // The server path uses the reply's summary; the intent path counts unhandled rows itself.
        if (IllegalList == null) {
            totalIllegal.setText("未处理违章" + unhandledCount + "次，计" + unhandledFen + "分，罚款" + unhandledMoney + "元");
        } else {
            totalIllegal.setText(Statistical(list));
        }

        // The anonymous subclass supplies convert, which fills one row layout for each record.
        myAdapter = new MyAdapter(this, list, R.layout.illegal_detail_item) {

            @Override
            public void convert(ViewHolder helper, IllegalDetail item) {

                helper.setText(R.id.illegalTime, item.getDate());
                helper.setText(R.id.illegalFenAndMoney, "计" + item.getFen() + "分，罚款" + item.getMoney() + "元");
                helper.setText(R.id.illegalAddress, item.getArea());
                helper.setText(R.id.illegalAct, item.getAct());

                // A handled value of 0, or an empty one, shows the not-handled icon; any other
                // value shows the handled icon.
                if (!MyTextUtil.isNullOrEmpty(item.getHandled())) {
                    if (item.getHandled() == 0) {
                        helper.setImageResource(R.id.illegalState, R.drawable.illegal_no);
                    } else {
                        helper.setImageResource(R.id.illegalState, R.drawable.illegal_yes);
                    }
                } else {
                    helper.setImageResource(R.id.illegalState, R.drawable.illegal_no);
                }
            }
        };
        IllegalListView.setAdapter(myAdapter);
    }


    @Override
    public void showContent() {

    }

    @Override
    public void setClose() {
        // Only a caller that passed the list in gets RESULT_OK back.
        if (IllegalList != null) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views; the null checks in the request callbacks depend on this.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        setClose();
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {

        // Advances first so getIllegalData sends the next page; the callbacks undo this on
        // failure.
        page += 1;
        getIllegalData();

    }

    /**
     * Abstract so each use must supply convert; getView only defers to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<IllegalDetail> {

        public MyAdapter(Context context, List<IllegalDetail> mDatas,
                         int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * 统计未处理违章扣分罚款信息
     */
    private String Statistical(List<IllegalDetail> list) {

        // Sums only rows whose handled value is 0. For example, rows (0, 2 points, 100), (1, 3,
        // 200) and (0, 6, 50) give 2 times, 8 points and 150.0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getHandled() == 0) {
                totalNumber++;
                totalFen = totalFen + list.get(i).getFen();
                totalMoney = totalMoney + list.get(i).getMoney();
            }
        }
        return "未处理违章" + totalNumber + "次，计" + totalFen + "分，罚款" + totalMoney + "元";
    }
}
