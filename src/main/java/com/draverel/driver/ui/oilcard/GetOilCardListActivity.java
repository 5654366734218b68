/*
 * Shows the oil cards and fuel money other users have given the driver, and lets the driver claim
 * one. onCreate binds views, attaches an adapter over oilCardList, installs refresh and load-more
 * handlers, then asks the presenter for the list, which is delivered to onSuccessGetlist and
 * copied into that shared list. Tapping a row's claim button shows a loading state and calls
 * receiveCard. onSuccessGetCard then posts an EventBus string that MyOilCardctivity listens for,
 * and closes this screen.
 */
package com.draverel.driver.ui.oilcard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.mvp.model.OilCard;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.GetOilCardListView;
import com.draverel.driver.mvp.presenter.GetOilCardListPresenter;
import com.draverel.driver.utils.BaseAdapter;
import com.draverel.driver.utils.BaseHolder;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 领取油卡页面
 */

public class GetOilCardListActivity extends BaseActivity<GetOilCardListPresenter> implements GetOilCardListView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_giving_oil_card)
    RecyclerView rlGivingOilCard;
    @Bind(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.imageView)
    ImageButton imageView;
    @Bind(R.id.tv_null)
    TextView tvNull;
    @Bind(R.id.rl_null)
    RelativeLayout rlNull;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    List<OilCard> oilCardList;
    MyAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Counter set to 1 when a pull-down refresh finishes and incremented each time a load-more
     * finishes.
     */
    private int reflush;

    @Override
    protected GetOilCardListPresenter createPresenter() {
        return new GetOilCardListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_oil_card_list);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; the bound fields are null until then.
        ButterKnife.bind(this);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlGivingOilCard.setLayoutManager(manager);
        oilCardList = new ArrayList<>();
        adapter = new MyAdapter(oilCardList);
        rlGivingOilCard.setAdapter(adapter);
        // 下拉刷新：2s后结束刷新动画
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The delayed task runs on the layout's UI thread after 2000 ms; it updates the
                // counter and ends the animation without calling the presenter.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reflush = 1;
                        refreshLayout.finishRefresh();
                        // 重置"没有更多数据"状态
                        refreshLayout.setNoMoreData(false);
                    }
                }, 2000);
            }
        });

        // 上拉加载：2s后结束加载动画
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reflush++;
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }

        });
        presenter.getList();
    }

    @OnClick(R.id.iv_back)
    void onClick() {
        finish();
    }

    @Override
    public void showErr() {

    }

    @Override
    public void onSuccessGetlist(List<OilCard> list) {
        // Clears the list first, then either shows the empty-state layout for a null or empty
        // response or copies the new items in and redraws the rows.
        oilCardList.clear();
        if (list == null || list.size() == 0) {
            rlNull.setVisibility(View.VISIBLE);
        } else {
            rlNull.setVisibility(View.GONE);
            oilCardList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccessGetCard() {
        stopLoadingStatus();
        // This string is the key MyOilCardctivity compares against to reload its card list, so
        // both sides must build it from the same prefix and string resource.
        EventBus.getDefault().post("NewOilCardActivity"+getString(R.string.creatOilCardSu));
        ToastUtils.showToast("领取成功!!!");
        finish();
    }

    private class MyAdapter extends BaseAdapter<OilCard> {

        public MyAdapter(List<OilCard> data) {
            super(R.layout.item_giving_oil_card, data);
        }

        @Override
        protected void convert(BaseHolder holder, final OilCard item) {
            super.convert(holder, item);
            holder.setText(R.id.tv_money,item.getGiveMoney()+ "元");
            String msg = "";
            // Type 0 marks a gift of fuel money; any other type is shown as a card gift with its
            // count. For example, giver N with number 2 gives "(N赠送油卡)    2张".
            if(item.getType()==0){
                msg = "(" + item.getGiveUserName() + "赠送油费)";
            }else{
                msg = "(" + item.getGiveUserName() + "赠送油卡)"+"    "+item.getNumber()+"张";
            }
            holder.setText(R.id.tv_msg,msg);
            // Rows are recycled, so the message view's visibility is set in both branches;
            // otherwise a hidden message could carry over to another row.
            if(MyTextUtil.isNullOrEmpty(item.getUserMsg())){
                holder.setViewVisibility(R.id.tv_msg_ly,View.GONE);
            }else{
                holder.setText(R.id.tv_msg_ly,"留言:"+item.getUserMsg());
                holder.setViewVisibility(R.id.tv_msg_ly,View.VISIBLE);
            }
            holder.setOnClick(R.id.btn_giving, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //领取油卡
                    startLoadingStatus("领取中...");
                    // The loading state started just above is stopped in onSuccessGetCard; the id
                    // is sent as a string built by concatenation.
                    presenter.receiveCard(""+item.getId());
                }
            });
        }
    }
}
