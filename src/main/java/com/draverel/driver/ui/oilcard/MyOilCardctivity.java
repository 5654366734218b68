/*
 * Shows the driver's own oil cards, a count badge and the discount used for recharging, and opens
 * the claim, recharge and send screens. onCreate binds views, registers with EventBus, builds the
 * list adapter over the shared oilCards list and asks the presenter for data, which arrives in
 * onSuccessOilCardList. That callback refills oilCards, updates the badge and stores discount;
 * onClick later passes discount on when it opens the recharge screen. A string event matching
 * either of two expected keys triggers the same reload, and the registration is undone in
 * onDestroy.
 */
package com.draverel.driver.ui.oilcard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.mvp.model.OilCard;
import com.draverel.driver.mvp.model.OilCardList;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.MyOilCardView;
import com.draverel.driver.mvp.presenter.MyOilCardPresenter;
import com.draverel.driver.utils.BaseAdapter;
import com.draverel.driver.utils.BaseHolder;
import com.draverel.driver.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的油卡页面
 */

public class MyOilCardctivity extends BaseActivity<MyOilCardPresenter> implements MyOilCardView {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_get_oil_card)
    TextView tvGetOilCard;
    @Bind(R.id.tv_path_num)
    TextView tvPathNum;
    @Bind(R.id.btn_oil_card_recharge)
    Button btnOilCardRecharge;
    @Bind(R.id.rl_oil_card)
    RecyclerView rlOilCard;
    @Bind(R.id.tv_null)
    TextView tvNull;
    @Bind(R.id.rl_null)
    RelativeLayout rlNull;
    @Bind(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    /**
     * -1 means no discount is known yet. It is replaced by the server value when a response
     * contains cards, and reset to -1 when a response has none.
     */
    float discount = -1;
    LinearLayoutManager linearLayoutManager;
    List<OilCard> oilCards;
    private MyAdapter adapter;

    @Override
    protected MyOilCardPresenter createPresenter() {
        return new MyOilCardPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oil_cardctivity);
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy; without it the bus would keep
        // a reference to the finished activity and keep calling EventBus on it.
        EventBus.getDefault().register(MyOilCardctivity.this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        oilCards = new ArrayList<>();
        adapter = new MyAdapter(oilCards);
        rlOilCard.setLayoutManager(linearLayoutManager);
        rlOilCard.setAdapter(adapter);
        // 下拉刷新：2s后重新获取油卡列表并结束刷新动画
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The request and finishRefresh run in the same delayed task, so the animation
                // ends as soon as the request is issued; no loading status is shown for this
                // reload.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getOilList();
                        refreshLayout.finishRefresh();
                        // 重置"没有更多数据"状态
                        refreshLayout.setNoMoreData(false);
                    }
                }, 2000);
            }
        });
        // Auto load-more is turned off and no load-more handler is installed, so the list changes
        // only through full reloads.
        smartRefresh.setEnableAutoLoadMore(false);
        // The loading status started here is stopped in onSuccessOilCardList.
        startLoadingStatus("获取信息中...");
        presenter.getOilList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MyOilCardctivity.this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(String event) {
        if(event.equals("NewOilCardActivity"+getString(R.string.creatOilCardSu))){
            presenter.getOilList();
        }
        if(event.equals("SendOilCardActivity"+getString(R.string.creatOilCardSu))){
                presenter.getOilList();
        }
    }

    @OnClick({R.id.tv_get_oil_card, R.id.btn_oil_card_recharge, R.id.iv_back})
    public void onClick(View view) {
        // One Intent is created up front and used only by the branches that start an activity.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_oil_card:
                intent.setClass(MyOilCardctivity.this, GetOilCardListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_oil_card_recharge:
                //油卡充值
                if (discount != -1) {
                    intent.putExtra("NewOilCardActivity", discount);
                }
                intent.setClass(MyOilCardctivity.this, NewOilCardActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showErr() {

    }

    @Override
    public void onSuccessOilCardList(final OilCardList oilCardList) {
        // Stopped first, so both branches end the loading status started in onCreate.
        stopLoadingStatus();
        // Null and empty card lists are handled the same way: the rows are cleared and redrawn so
        // stale cards disappear.
        if (oilCardList.getUserOilCards() == null || oilCardList.getUserOilCards().size() == 0) {
            //提示没有信息
            rlNull.setVisibility(View.VISIBLE);
            ToastUtils.showToast("还没有油卡");
            oilCards.clear();
            adapter.notifyDataSetChanged();
            discount = -1;
        } else {
            rlNull.setVisibility(View.GONE);
            oilCards.clear();
            //油卡集合不为空
            if (oilCardList.getCount() != 0) {
                tvPathNum.setText("" + oilCardList.getCount());
                tvPathNum.setVisibility(View.VISIBLE);
            } else {
                tvPathNum.setVisibility(View.GONE);
                tvPathNum.setText("0");
            }
            // A response that contains cards sets the discount.
            discount = oilCardList.getDiscount();
                oilCards.addAll(oilCardList.getUserOilCards());
            adapter.notifyDataSetChanged();
        }
    }

    private class MyAdapter extends BaseAdapter<OilCard> {

        public MyAdapter(List<OilCard> data) {
            super(R.layout.item_oil_card, data);
        }

        /**
         * setBackground exists only from API 16, hence the annotation on this method.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void convert(BaseHolder holder, final OilCard item) {
            super.convert(holder, item);
            holder.setOnClick(R.id.cl_oil_card, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 0 cards can be opened. The card goes to the send screen as a
                    // Serializable extra under "MyOildCard"; other types only show a toast.
                    if (item.getType() == 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MyOildCard", item);
                        intent.putExtras(bundle);
                        intent.setClass(MyOilCardctivity.this, SendOilCardActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtils.showToast("请选择电子油卡");
                    }

                }
            });
            // Rows are recycled, so the card is made visible again here before the state check
            // below may hide it for this item.
            holder.setViewVisibility(R.id.cl_oil_card, View.VISIBLE);
            // Type 0 shows the card number and balance. Other types show count and amount, with
            // state 1 and state 2 differing only in background; any other state hides the whole
            // card.
            if (item.getType() == 0) {
                holder.getMyView(R.id.view_bg).setBackground(getResources().getDrawable(R.drawable.layer_list_oil_card));
                holder.setViewVisibility(R.id.tv_card_no, View.VISIBLE);
                holder.setText(R.id.tv_card_no, "NO" + item.getOilCardNo());
                holder.setViewVisibility(R.id.tv_card_money, View.VISIBLE);
                holder.setText(R.id.tv_card_money, item.getMoney() + "元");
                holder.setViewVisibility(R.id.tv_card_num, View.GONE);
                holder.setViewVisibility(R.id.tv_card_money_true, View.GONE);
            } else {
                if (item.getState() == 1) {
                    holder.getMyView(R.id.view_bg).setBackground(getResources().getDrawable(R.drawable.layer_list_oil_card_ing));
                    holder.setViewVisibility(R.id.tv_card_no, View.GONE);
                    holder.setViewVisibility(R.id.tv_card_money, View.GONE);
                    holder.setViewVisibility(R.id.tv_card_num, View.VISIBLE);
                    holder.setText(R.id.tv_card_num, "【" + item.getNumber() + "】");
                    holder.setViewVisibility(R.id.tv_card_money_true, View.VISIBLE);
                    holder.setText(R.id.tv_card_money_true, item.getMoney() + "元");
                } else if (item.getState() == 2) {
                    holder.getMyView(R.id.view_bg).setBackground(getResources().getDrawable(R.drawable.layer_list_oil_card_receive));
                    holder.setViewVisibility(R.id.tv_card_no, View.GONE);
                    holder.setViewVisibility(R.id.tv_card_money, View.GONE);
                    holder.setViewVisibility(R.id.tv_card_num, View.VISIBLE);
                    holder.setText(R.id.tv_card_num, "【" + item.getNumber() + "】");
                    holder.setViewVisibility(R.id.tv_card_money_true, View.VISIBLE);
                    holder.setText(R.id.tv_card_money_true, item.getMoney() + "元");
                } else {
                    // 其他状态不显示
                    holder.setViewVisibility(R.id.cl_oil_card, View.GONE);
                }
            }
        }
    }
}
