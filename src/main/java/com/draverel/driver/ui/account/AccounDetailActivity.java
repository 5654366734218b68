/*
 * Shows the detail of one bill: header totals and a paged list of accounting rows fetched by bill
 * number. findViews reads the "billNo" and "Vehicle" extras and binds the views, so it must run
 * before getData, which sends billNo and the current page and parses a code 0 reply into an
 * AccountList. A non-empty page goes to setAdapterList, which adds the rows to the shared list and
 * rewrites the header through setShowData. The page field and the accumulated list are the state
 * shared by the gesture callbacks (onRefresh, onLoadMore), the mask's retry button and the
 * response handler.
 */
package com.draverel.driver.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.AccountList;
import com.draverel.driver.beans.Accounting;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.log.Rlog;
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

/**
 * 账单列表
 */

public class AccounDetailActivity extends BaseActivity implements RefreshListView.IXListViewListener {
    /**
     * Pull-down and load-more gestures on this list arrive at onRefresh and onLoadMore, because
     * the activity registers itself as the listener.
     */
    private RefreshListView listView;
    /**
     * Rows from every successful page pile up here through addAll. The list is cleared only when
     * page one arrives, so each later page adds to what is already shown.
     */
    List<Accounting> list = new ArrayList<>();
    MyAdapter myAdapter;
    /**
     * page starts at 1. Load-more raises it before fetching, pull-down resets it to 1, and an empty
     * response lowers it again. So 1 → 2 with an empty reply sets it back to 1, and the next
     * load-more asks for page 2 again.
     */
    int page = 1;
    /**
     * Both come from the intent extras in findViews; an empty billNo makes getData end the
     * activity instead of fetching.
     */
    String billNo, VehicleNUmber;
    TextView title;
    /**
     * Holds the most recent parsed reply; it is replaced on every code 0 response, including empty
     * pages.
     */
    AccountList accounAllList;

    private TextView address, income, ThePrincipal, TheBalanceOf, bankAndMoney, listCount, jinglirun,
            AccountsReceivable, ToCopeWith, moneyAndBank, profits, spending;

    private LoadingMaskView loadingMaskView;
    /**
     * Scratch value that convert rewrites for each row; it only carries text between steps of a
     * single convert call.
     */
    private String moneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_accoun_detail);

    }

    @Override
    public void findViews() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });
        listView = (RefreshListView) findViewById(R.id.listView);

        title = (TextView) findViewById(R.id.title);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        loadingMaskView = (LoadingMaskView) findViewById(R.id.LoadingMaskView);
        loadingMaskView.setLoadingState("正在加载账单明细，请稍后...");
        // Retry from the failure mask fetches the current page number again without changing it.
        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
            @Override
            public void refreshClick() {
                getData();
            }
        });

        // Without extras billNo stays null, so the first getData shows a toast and finishes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            billNo = bundle.getString("billNo");
            VehicleNUmber = bundle.getString("Vehicle");
            // When no vehicle is passed, the title keeps whatever text the layout gives it.
            if (!MyTextUtil.isNullOrEmpty(VehicleNUmber)) {
                title.setText(VehicleNUmber);
            }
        }

        address = (TextView) findViewById(R.id.address);
        profits = (TextView) findViewById(R.id.profits);
        income = (TextView) findViewById(R.id.income);
        AccountsReceivable = (TextView) findViewById(R.id.AccountsReceivable);
        spending = (TextView) findViewById(R.id.spending);
        ToCopeWith = (TextView) findViewById(R.id.ToCopeWith);
        jinglirun = (TextView) findViewById(R.id.jinglirun);
        ThePrincipal = (TextView) findViewById(R.id.ThePrincipal);
        bankAndMoney = (TextView) findViewById(R.id.bankAndMoney);
        TheBalanceOf = (TextView) findViewById(R.id.TheBalanceOf);
        moneyAndBank = (TextView) findViewById(R.id.moneyAndBank);
        listCount = (TextView) findViewById(R.id.listCount);

    }

    @Override
    public void getData() {
        // Every fetch depends on billNo, so nothing is requested without it.
        if (MyTextUtil.isNullOrEmpty(billNo)) {
            ToastUtils.showToast("数据异常，请稍后再试...");
            finish();
        } else {

            // The refresh label shows the time of the request, for example "14:05:09", not the
            // time of the reply.
            listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("billNo", billNo);
            // The page is sent as text; after two load-mores from the start this sends "3".
            params.addQueryStringParameter("page", String.valueOf(page));

            XUtilsHttpUtils xUtilsHttpUtils = new XUtilsHttpUtils(this, params, "http://api.example/service/getAccountDetail", new XUtilsHttpUtils.MyHttpUtilsCallback() {
                @Override
                public void onLoadingToDo(long total, long current, boolean isUploading) {
                }

                @Override
                public void onFailureToDo(HttpException error, String msg) {
                    // Both indicators are stopped whichever gesture started the request; page is
                    // not changed here, so a retry asks for the same page.
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    stopLoadingStatus();
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState(msg);
                    }
                }

                @Override
                public void onSuccessToDo(ResponseInfo<String> responseInfo) {
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    stopLoadingStatus();


                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Only code 0 counts as success; any other code shows the server's "msg"
                        // on the mask and leaves the rows as they are.
                        if (jsonObject.getInt("code") == 0) {
                            if (loadingMaskView != null) {
                                loadingMaskView.setSuccessState();
                            }
                            // Gson maps the "object" member onto AccountList; its list holds the
                            // rows and the other fields feed the header.
                            accounAllList = GsonBeanFactory.getBean(jsonObject.getJSONObject("object").toString(), AccountList.class);
                            // An empty page leaves both the rows and the header untouched.
                            if (accounAllList.getList() == null || accounAllList.getList().size() == 0) {
                                page--;
                            } else {
                                setAdapterList(accounAllList);
                            }
                        } else {

                            if (loadingMaskView != null) {
                                loadingMaskView.setFailureState(jsonObject.getString("msg").toString());
                            }

                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing "code", "object" or "msg" key ends up here
                        // and puts the mask into its failure state.
                        if (loadingMaskView != null) {
                            loadingMaskView.setFailureState("获取数据异常，请稍后再试...");
                        }
                        e.printStackTrace();
                    }


                }
            }, false);
            xUtilsHttpUtils.requet();

        }

    }

    /**
     * Appends the page to the accumulated rows (clearing them first for page one), refreshes the
     * header from this response, then builds the adapter once or notifies the existing one. A null
     * argument only shows a toast.
     */
    public void setAdapterList(AccountList accounAllList) {
        if (accounAllList == null) {
            ToastUtils.showToast("没有账单明细...");
            return;
        } else {
            if (page == 1) {
                list.clear();
            }
            list.addAll(accounAllList.getList());
            setShowData(accounAllList);
            // The adapter already wraps this same list object, so after the rows change a notify
            // is enough to redraw.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
                return;
            }
            // Built only once; it keeps a reference to list, not a copy, which is why later addAll
            // calls reach it.
            myAdapter = new MyAdapter(this, list, R.layout.account_detail_activity_item) {
                @Override
                public void convert(ViewHolder holder, Accounting list) {
                    holder.setText(R.id.project, list.getType());
                    moneyStr = String.valueOf(list.getMoney());
                    Rlog.d("---------list.getState == " + list.getState());
                    // State 1 is drawn in red with a plus sign and any other state in green with a
                    // minus, so money 200 shows "￥+200" or "￥-200".
                    if (list.getState() == 1) {
                        holder.setTextColor(R.id.money, "#f46555");
                        moneyStr = "￥+" + list.getMoney();
                    } else {
                        holder.setTextColor(R.id.money, "#10c014");
                        moneyStr = "￥-" + list.getMoney();
                    }

                    if (MyTextUtil.isNullOrEmpty(list.getDebt())) {
                        holder.setText(R.id.money, moneyStr);
                    } else {
                        // A non-empty debt is appended after three spaces, for example "￥-200
                        // 欠款：50".
                        holder.setText(R.id.money, moneyStr + "   欠款：" + list.getDebt());
                    }


                    if (MyTextUtil.isNullOrEmpty(list.getAccountDate())) {
                        holder.setText(R.id.time, "");
                    } else {
                        // The account date is formatted through DateUtils with the hour pattern
                        // and suffixed with the hour character.
                        String time = DateUtils.DateToStringDay(DateUtils.yyyy_MM_dd_HH, list.getAccountDate()) + "时";
                        holder.setText(R.id.time, time);
                    }


                    holder.setText(R.id.remark, StringShow(list));


                }
            };

        }

        // Reached only when the adapter was just created, since the notify branch and the null
        // branch both return earlier.
        listView.setAdapter(myAdapter);

    }


    @Override
    public void showContent() {

    }

    /**
     * Rewrites every header line from one reply; a count of 12 shows "账务明细(共12笔)". When either end
     * of the route is missing, a run of spaces replaces the route text.
     */
    public void setShowData(AccountList accounAllList) {
        listCount.setText("账务明细(共" + accounAllList.getCount() + "笔)");
        if (MyTextUtil.isNullOrEmpty(accounAllList.getStart()) || MyTextUtil.isNullOrEmpty(accounAllList.getTarget())) {
            address.setText("               ");
        } else {
            address.setText(accounAllList.getStart() + "-" + accounAllList.getTarget());
        }

        jinglirun.setText("净利润:");
        profits.setText("￥" + accounAllList.getProfit());
        income.setText("收入:" + accounAllList.getIncome());
        AccountsReceivable.setText("应收：" + accounAllList.getInDebt() + " 实收:" + accounAllList.getIn());
        spending.setText("支出:" + accounAllList.getOutput());
        ToCopeWith.setText("实付:" + accounAllList.getOut() + " 应付:" + accounAllList.getOutDebt());
        ThePrincipal.setText("本金:" + accounAllList.getOriginalTotal());
        bankAndMoney.setText("银行卡:" + accounAllList.getOriginalBankTotal() + " 现金:" + accounAllList.getOriginalCashTotal());
        TheBalanceOf.setText("余额:" + accounAllList.getTotal());
        moneyAndBank.setText("银行卡:" + accounAllList.getBankTotal() + " 现金:" + accounAllList.getCashTotal());


    }

    /**
     * Abstract so each use supplies convert; getView only delegates to CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<Accounting> {
        public MyAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Joins the row's non-empty fields in a fixed order with labels and spacing, so goods "煤" with
     * price "80" gives "煤  运价:80元  ". Empty fields are skipped and trailing spaces are kept; with
     * every field empty the result is "".
     */
    public String StringShow(Accounting accounting) {
        String childStr = "";
        if (!MyTextUtil.isNullOrEmpty(accounting.getGoods()))
            childStr = childStr.trim() + accounting.getGoods() + "  ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getLoadingNumber()))
            childStr = childStr + "吨位:" + accounting.getLoadingNumber() + " ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getPrice()))
            childStr = childStr + "运价:" + accounting.getPrice() + "元  ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getReceive()))
            childStr = childStr + "转给:" + accounting.getReceive() + "  ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getPayType()))
            childStr = childStr + accounting.getPayType() + "  ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getLossMoney()))
            childStr = childStr + "亏吨:" + accounting.getLossMoney() + "元  ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getTakeOff()))
            childStr = childStr + "增收:" + accounting.getTakeOff() + "元  ";
        if (!MyTextUtil.isNullOrEmpty(accounting.getRemark()))
            childStr = childStr + "备注:" + accounting.getRemark();
        return childStr;
    }

    @Override
    public void setClose() {
        finish();
    }


    /**
     * Pull-down goes back to page one, whose rows replace those already shown.
     */
    @Override
    public void onRefresh() {
        startLoadingStatus("正在刷新数据，请稍后...");
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        startLoadingStatus("正在刷新数据，请稍后...");
        page++;
        getData();
    }
}
