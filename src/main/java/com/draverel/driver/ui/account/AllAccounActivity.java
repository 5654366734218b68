/*
 * Lists account summaries for one driver's phone or one vehicle and opens AccounDetailActivity for
 * a tapped row. findViews picks the phone and vehicle from the extras, falling back to the
 * logged-in user's phone, and getData sends them to the server, which is queried by phone (type 1)
 * when no vehicle is given and by vehicle (type 2) otherwise. A code 0 reply with rows reaches
 * setAdapter, which builds a new adapter over that reply's list and fills the totals header. Each
 * tapped row passes its vehicle and bill number on as the extras the detail screen reads.
 */
package com.draverel.driver.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.AccounAllList;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.RefreshListView;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AllAccounActivity extends BaseActivity implements RefreshListView.IXListViewListener {
    private RefreshListView listView;
    private TextView grossIncome, netIncome, arrears, debt, theBalanceOf;
    MyAdapter myAdapter;
    /**
     * The most recent parsed reply; it is replaced on every code 0 response.
     */
    private AccounAllList accounAllList;
    /**
     * Sent as the page query parameter; onRefresh sets it back to 1 before fetching.
     */
    int page = 1;
    /**
     * Which one is non-empty decides the query type in getData.
     */
    private String phone, vehicle;
    /**
     * Shown in place of the list when the reply cannot be parsed or setAdapter gets an empty list.
     */
    private RelativeLayout dataNullRelativeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_all_accoun);
    }

    @Override
    public void findViews() {
        // With extras, both keys are read and vehicle may still be null; without extras only the
        // phone is set, from the logged-in user.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("driverPhone");
            vehicle = bundle.getString("vehicle");
        } else {
            phone = UserAccount.getInstance().getUser().getPhone();
        }


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClose();
            }
        });
        listView = (RefreshListView) findViewById(R.id.listView);
        grossIncome = (TextView) findViewById(R.id.grossIncome);
        netIncome = (TextView) findViewById(R.id.netIncome);
        arrears = (TextView) findViewById(R.id.arrears);
        debt = (TextView) findViewById(R.id.debt);
        theBalanceOf = (TextView) findViewById(R.id.theBalanceOf);

        dataNullRelativeLayout = (RelativeLayout) findViewById(R.id.dataNullRelativeLayout);

        // Load-more is off, so only pull-to-refresh triggers a fetch, and that reloads the first
        // page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);


    }

    @Override
    public void getData() {
        startLoadingStatus("正在加载数据...");
        RequestParams params = new RequestParams();
        String driverPhone = phone;

        // Exactly one key is filled: with a vehicle given the request carries phone "", the
        // vehicle and type "2"; otherwise the phone, vehicle "" and type "1".
        if (MyTextUtil.isNullOrEmpty(vehicle)) {
            params.addQueryStringParameter("phone", driverPhone);
            params.addQueryStringParameter("vehicle", "");
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("phone", "");
            params.addQueryStringParameter("vehicle", vehicle);
            params.addQueryStringParameter("type", "2");
        }


        // The time range is always sent empty.
        params.addQueryStringParameter("fromTime", "");
        params.addQueryStringParameter("targetTime", "");
        params.addQueryStringParameter("page", String.valueOf(page));

        XUtilsHttpUtils xUtilsHttpUtils = new XUtilsHttpUtils(this, params, "http://api.example/service/getMyAccount", new XUtilsHttpUtils.MyHttpUtilsCallback() {
            // Any progress report already stops both list indicators and the loading status,
            // before the outcome is known.
            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {
                listView.stopLoadMore();
                listView.stopRefresh();
                stopLoadingStatus();
            }

            @Override
            public void onFailureToDo(HttpException error, String msg) {
                stopLoadingStatus();
                listView.stopLoadMore();
                listView.stopRefresh();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccessToDo(ResponseInfo<String> responseInfo) {
                listView.stopLoadMore();
                listView.stopRefresh();

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // A non-zero code shows nothing and leaves the current rows in place.
                    if (jsonObject.getInt("code") == 0) {
                        Rlog.d("------result==" + jsonObject.toString());
                        accounAllList = GsonBeanFactory.getBean(jsonObject.getJSONObject("object").toString(), AccounAllList.class);
                        // An empty page keeps the current rows and steps page back, so the next
                        // load-more asks for the same page number again.
                        if (accounAllList.getList() == null || accounAllList.getList().size() == 0) {
                            page--;
                        } else {
                            setAdapter(accounAllList);

                        }
                    }
                } catch (JSONException e) {
                    // The toast includes the exception text, and the list is swapped for the empty
                    // view until a later success shows it again.
                    ToastUtils.showToast("服务器异常，请稍后再试！" + e);
                    dataNullRelativeLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, false);

        xUtilsHttpUtils.requet();

    }

    /**
     * Each call builds a fresh adapter over the reply's own list, so new rows replace the old ones
     * rather than being added to them. A null argument or an empty list shows the empty view
     * instead.
     */
    void setAdapter(AccounAllList accounAllList) {
        if (accounAllList == null || accounAllList.getList().size() == 0) {
            dataNullRelativeLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            dataNullRelativeLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The refresh label shows when the rows were last replaced, for example "09:30:12".
            listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
            myAdapter = new MyAdapter(this, accounAllList.getList(), R.layout.all_accoun_item) {
                @Override
                public void convert(ViewHolder helper, AccounAllList.ListBean item) {
                    helper.setText(R.id.number, item.getVehicle());
                    helper.setText(R.id.startTime, item.getFrom());
                    helper.setText(R.id.toTime, item.getEnd());
                    helper.setText(R.id.money, item.getProfit() + "元");

                    // The extras keys "Vehicle" and "billNo" must match those AccounDetailActivity
                    // reads in its findViews.
                    helper.setOnClickListener(R.id.linearLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(AllAccounActivity.this, AccounDetailActivity.class);
                            bundle.putString("Vehicle", item.getVehicle());
                            bundle.putString("billNo", item.getBillNo());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            };

            listView.setAdapter(myAdapter);

            grossIncome.setText(accounAllList.getIncome() + "元");
            netIncome.setText(accounAllList.getOutput() + "元");
            arrears.setText(accounAllList.getInDebt() + "元");
            debt.setText(accounAllList.getOutDebt() + "元");

            // The balance line includes its label, unlike the four figures above it, which show
            // only the amount with "元".
            theBalanceOf.setText("余额：" + accounAllList.getTotal() + "元");
        }
    }


    @Override
    public void showContent() {

    }

    /**
     * Abstract so each use supplies convert; getView only delegates to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<AccounAllList.ListBean> {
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
        finish();
    }

    @Override
    public void onRefresh() {
        // Each refresh requests the first page again. On success its rows replace the list instead
        // of being added to it.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page goes up before the fetch; an empty reply lowers it back in onSuccessToDo.
        page++;
        getData();
    }
}
