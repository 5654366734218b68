/*
 * Shows the driver's current order and lets the driver act on it. Order data are kept as a JSON
 * reply in ACache under "OrderDetailVo". setData reads that cache, and getDate posts to the server
 * and refreshes the cache. Both hand a parsed OrderDetailVo to initData, which checks it and picks
 * one of three layouts by order state (3, 4 or 5), each built on showSameViews. Clicks arrive
 * through onViewClicked and open the contract, phone or map dialogs, or start the load or unload
 * screen for a result. Those results and EventBus events of type 14 reload the data. The view
 * fields are filled by ButterKnife.bind in onActivityCreated, and every data method writes to
 * them, so nothing may run before that bind.
 */
package com.draverel.driver.ui.orderstate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoTag;
import com.draverel.driver.beans.Address;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.Order;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.orderList.InsuranceContractActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.CallPhoneDialog;
import com.draverel.driver.view.ImageViewBigActivity;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.MapDialog;
import com.draverel.driver.view.MyGridView;
import com.draverel.driver.view.MyProgressBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OderDetailFragmentNew extends Fragment{


    @Bind(R.id.orderStateOne)
    TextView orderStateOne;
    @Bind(R.id.orderStateTwo)
    TextView orderStateTwo;
    @Bind(R.id.orderStateThree)
    TextView orderStateThree;
    @Bind(R.id.stateFrom)
    TextView stateFrom;
    @Bind(R.id.from_to)
    TextView fromTo;
    @Bind(R.id.goodsType)
    TextView goodsType;
    @Bind(R.id.goodsNumber)
    TextView goodsNumber;
    @Bind(R.id.layoutGoodsNumber)
    LinearLayout layoutGoodsNumber;
    @Bind(R.id.MyGridViewTextView01)
    TextView MyGridViewTextView01;
    @Bind(R.id.goodsPick)
    TextView goodsPick;
    @Bind(R.id.goodsLoadPick)
    TextView goodsLoadPick;
    @Bind(R.id.goodsUnLoadPick)
    TextView goodsUnLoadPick;
    @Bind(R.id.payType)
    TextView payType;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.fromName)
    TextView fromName;
    @Bind(R.id.fromAddress)
    TextView fromAddress;
    @Bind(R.id.toName)
    TextView toName;
    @Bind(R.id.toAddress)
    TextView toAddress;
    @Bind(R.id.toRelativeLayout)
    RelativeLayout toRelativeLayout;
    @Bind(R.id.OrderNumber)
    TextView OrderNumber;
    @Bind(R.id.orderQiangTime)
    TextView orderQiangTime;
    @Bind(R.id.orderZhuangTime)
    TextView orderZhuangTime;
    @Bind(R.id.orderSongTime)
    TextView orderSongTime;
    @Bind(R.id.actionbar)
    LinearLayout actionbar;
    @Bind(R.id.LoadingMaskView)
    LoadingMaskView loadingMaskView;
    @Bind(R.id.finishButton)
    Button finishButton;
    @Bind(R.id.mapButtonAndFinishButton)
    LinearLayout mapButtonAndFinishButton;
    @Bind(R.id.imageViewOne)
    ImageView imageViewOne;
    @Bind(R.id.imageViewTwo)
    ImageView imageViewTwo;
    @Bind(R.id.gridView)
    MyGridView gridview01;
    @Bind(R.id.null_data_bg)
    LinearLayout nullDataBg;



    /**
     * Set from getActivity in onCreateView; used as the context for the phone and map dialogs and
     * for the intents in orderStateClick.
     */
    Context mContext;
    /**
     * Root view inflated in onCreateView and kept so onActivityCreated can bind the annotated
     * fields against it.
     */
    View view;
    /**
     * At most one progress dialog exists at a time: startLoadingStatus dismisses any earlier one
     * before creating the next, and onDestroy dismisses and drops it.
     */
    private MyProgressBar myProgressBar;




    /**
     * These four are copied out of orderDetailVo by initData only after all its null checks pass.
     * The show*Views methods and the map and finish handlers read them, so they hold the last
     * order that passed.
     */
    Address orderFromAddress;
    Address orderToAddress;
    Order order;
    Goods orderGoods;
    /**
     * Replaced by setData from the cache and by getDate from the server reply; both may leave it
     * unchanged when the JSON gives nothing to parse.
     */
    OrderDetailVo orderDetailVo;

    /**
     * Filled by showSameViews, showSendingViews and showArrivedViews and passed to the phone
     * dialogs; they stay null until those methods have run.
     */
    String toNameStr;
    String fromNameStr;
    String fromPhoneStr;
    String toPhoneStr;


    //接收EventBus消息
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void EventBus(Event message) {
        // Only type 14 is handled; every other event type falls through and is ignored. With
        // ThreadMode.POSTING this runs on the posting thread, and it changes views, so it relies
        // on the event being posted from the main thread.
        switch (message.getType()) {
            case 14:
                ToastUtils.showToast(message.getMsg());
                // The cache is removed before setData so that setData takes its empty-cache branch
                // and calls getDate, rather than redrawing the old order.
                ACache.get(KamoApp.getInstance()).remove("OrderDetailVo");
                setData();
                break;
        }
    }


    /**
     * Registration is guarded because EventBus throws when the same subscriber is registered
     * twice, which could happen if the view is created again for this instance. onDestroy
     * unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_order_detail, container, false);
        mContext = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, view);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Shows the loading message first, then runs setData. The mask's retry button is wired
        // afterwards and calls getDate directly, bypassing the cache.
        if (loadingMaskView != null) {
            loadingMaskView.setLoadingState("正在加载数据，请稍后...");
        }
        setData();
        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
            @Override
            /**
             * 设置失败时候重新刷新
             */
            public void refreshClick() {
                loadingMaskView.setLoadingState("正在刷新数据，请稍后...");
                getDate();
            }
        });
    }

    /**
     * Posts the user id and, on a reply with code 0, stores the whole reply in the cache, or
     * removes the cache when it has no "object". It then parses "object" into orderDetailVo. A
     * missing "object" key throws JSONException and lands in the failure state.
     */
    protected void getDate() {
        Map<String, String> params = new HashMap<>();
        // A user id of, say, 42 is sent as the text "42"; it is the only parameter the request
        // carries.
        params.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));

        // The dialog cannot be cancelled, so it stays up until onSuccess or onError calls
        // stopLoadingStatus, or onDestroy dismisses it.
        startLoadingStatus("刷新数据中，请稍后...");
        //加载数据
        Xutils.Post("http://api.freight.example/order/driverGoingOrderGet", params, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // A non-zero code closes the progress dialog and puts the mask in its failure
                    // state; the displayed data stay as they were.
                    if (result.getInt("code") == 0) {//success
                        // setSuccessState hides the mask even when the object turns out empty;
                        // initData then decides between the empty background and the order views.
                        if (loadingMaskView != null) {
                            loadingMaskView.setSuccessState();
                        }
                        // optJSONObject returns null both when the key is absent and when its
                        // value is not an object. Either way the cache is dropped, so a later
                        // setData fetches again instead of showing an old order.
                        if (result.optJSONObject("object") == null) {
                            ACache.get(KamoApp.getInstance()).remove("OrderDetailVo");
                        }
                        else {
                            ACache.get(KamoApp.getInstance()).put("OrderDetailVo", result);
                        }
                        orderDetailVo = JSON.parseObject(result.getString("object"), OrderDetailVo.class);
                        // nullDataBg is nulled by ButterKnife.unbind in onDestroy, so this check
                        // skips initData when the reply arrives after the fragment's views are
                        // gone.
                        if (orderDetailVo != null && nullDataBg != null) {

                            initData();
                        }
                    } else if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("获取数据失败，请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingMaskView != null) {
                        loadingMaskView.setFailureState("获取数据失败，请稍后再试...");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The dialog is closed on both success and error, so a network failure does not
                // leave the non-cancelable progress dialog on screen.
                stopLoadingStatus();
                if (loadingMaskView != null) {
                    loadingMaskView.setFailureState("获取数据失败，请稍后再试...");
                }
            }
        });




    }

    /**
     * Reads the cached reply first and falls back to getDate when it is missing or holds no usable
     * order. The empty background and the action bar are always set as a pair, one visible and the
     * other gone.
     */
    public void setData() {

        //得到缓存里的数据 JSONObject 转成自己的 OrderDetailVo 类，然后取值显示。
        JSONObject result = ACache.get(KamoApp.getInstance()).getAsJSONObject("OrderDetailVo");
        // getAsJSONObject returns null when nothing is cached. That path goes to the else branch,
        // which fetches from the server and shows the empty background meanwhile.
        try {
            if (result != null) {
                //不为空
                if (loadingMaskView != null) {
                    loadingMaskView.setSuccessState();
                }
                if(result.getString("object")!= null){
                    // The text test only replaces orderDetailVo when the cached object mentions
                    // fromAddress. Otherwise the field keeps whatever it held before, and the null
                    // and goods checks below judge that value.
                    if (result.getString("object").contains("fromAddress")){
                        orderDetailVo = JSON.parseObject(result.getString("object"), OrderDetailVo.class);
                    }
                    if (orderDetailVo != null){
                        // A parsed order without goods is treated like no order: a fetch is
                        // started and the empty background is shown until the reply calls
                        // initData.
                        if (orderDetailVo.getGoods() == null){
                            getDate();
                            nullDataBg.setVisibility(View.VISIBLE);
                            actionbar.setVisibility(View.GONE);
                        }
                        else {
                            nullDataBg.setVisibility(View.GONE);
                            actionbar.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        getDate();
                        nullDataBg.setVisibility(View.VISIBLE);
                        actionbar.setVisibility(View.GONE);
                    }

                }
                else {
                    getDate();
                    nullDataBg.setVisibility(View.VISIBLE);
                    actionbar.setVisibility(View.GONE);
                }
                // initData runs on every cached branch, including the ones that just started
                // getDate. Its own null checks then show the empty background until the network
                // reply redraws the screen.
                initData();

            }
            else {
                getDate();
                if (loadingMaskView != null) {
                    // The mask is cleared to success here so the empty background, not the loading
                    // text, is visible while the progress dialog from getDate runs.
                    loadingMaskView.setSuccessState();
                }
                nullDataBg.setVisibility(View.VISIBLE);
                actionbar.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // getString throws when the cached object lacks the "object" key. This catch shows the
            // empty background without starting a fetch.
            e.printStackTrace();
            nullDataBg.setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        // All seven values must be present before any view is filled. A missing state, for
        // example, shows the empty background, so the switch below never unboxes a null state.
        if (orderDetailVo == null || orderDetailVo.getFromAddress() == null || orderDetailVo.getGoods() == null ||
                orderDetailVo.getOrder() == null || orderDetailVo.getTargetAddress() == null ||
                orderDetailVo.getOrder().getOrderNo() == null || orderDetailVo.getOrder().getState() == null) {
            nullDataBg.setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.GONE);
        } else {
            nullDataBg.setVisibility(View.GONE);
            actionbar.setVisibility(View.VISIBLE);
            orderFromAddress = orderDetailVo.getFromAddress();
            orderToAddress = orderDetailVo.getTargetAddress();
            order = orderDetailVo.getOrder();
            orderGoods = orderDetailVo.getGoods();

            // Only states 3, 4 and 5 draw a layout. Any other state leaves the text fields as they
            // were, with the backgrounds already toggled to show the order area.
            switch (order.getState()) {
                case 3:// 待装货
                    showLoadingViews();
                    break;
                case 4:// 运输中
                    showSendingViews();
                    break;
                case 5:// 已到达
                    showArrivedViews();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化的时候，同样全部显示
     */
    private void showSameViews() {
        // Fills the fields every state shows and records the sender's name and phone for the
        // fromPhone dialog. Each state method calls this first and then overrides visibility and
        // step icons.
        stateFrom.setText(isNull(orderFromAddress.getProvinceAndCity()));
        fromTo.setText(isNull(orderToAddress.getProvinceAndCity()));
        goodsType.setText(isNull(orderGoods.getType()));
        // The price is formatted to two decimals before the unit is appended; a price of 12.5
        // becomes "12.50元/吨".
        goodsPick.setText(isNull(String.valueOf(String.format("%.2f", orderGoods.getPrice().floatValue()))) + "元/吨");
        // String.valueOf on a null reference yields the text "null". The comparison below
        // therefore catches a missing fee: no fee shows "正常", and a fee of 200 shows "200元".
        String loadingFee = String.valueOf(orderGoods.getLoadingFee());

        //如果 装货卸货费用为空的话 显示正常
        if (loadingFee.equals("null")) {
            goodsLoadPick.setText("正常");
        } else {
            goodsLoadPick.setText(loadingFee + "元");
        }
        String unLoadingFee = String.valueOf(orderGoods.getUnloadingFee());
        if (unLoadingFee.equals("null")) {
            goodsUnLoadPick.setText("正常");
        } else {
            goodsUnLoadPick.setText(unLoadingFee + "元");
        }
        payType.setText(order.getPaymentStr());
        remark.setText(isNull(orderGoods.getRemark()));
        fromName.setText(isNull(orderFromAddress.getName()));
        fromAddress.setText(isNull(orderFromAddress.getCompleteAddress()));
        fromNameStr = isNull(orderFromAddress.getName());
        fromPhoneStr = isNull(orderFromAddress.getPhone());
        // The order number is shown with a "D" prefix, so order number 1024 reads "D1024".
        OrderNumber.setText("D" + order.getOrderNo());
        // The map and finish row is made visible here because showArrivedViews hides it. Without
        // this, moving back to an earlier state would leave it hidden.
        mapButtonAndFinishButton.setVisibility(View.VISIBLE);
        // A missing pick time clears the text instead of leaving the value from a previously shown
        // order.
        if (MyTextUtil.isNullOrEmpty(order.getPickTime())) {
            orderQiangTime.setText("");
        } else {
            orderQiangTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getPickTime()));
        }
    }

    /**
     * 待装货
     */
    private void showLoadingViews() {
        // State 3: the quantity row and receiver block are hidden because nothing is loaded yet.
        // Only the first step is highlighted, both connector images use icon_one, and the button
        // leads to the loading screen.
        showSameViews();
        layoutGoodsNumber.setVisibility(View.GONE);
        toRelativeLayout.setVisibility(View.GONE);
        orderZhuangTime.setText("暂未装货");
        orderSongTime.setText("暂未送达");
        orderStateOne.setTextColor(getResources().getColor(R.color.blue_tab_color));
        setTextDrawbleTop(orderStateOne, R.drawable.icon_loading);
        imageViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_one));
        imageViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_one));
        setTextDrawbleTop(orderStateTwo, R.drawable.icon_cargo_in_1);
        setTextDrawbleTop(orderStateThree, R.drawable.icon_completed_1);

        finishButton.setText("装货完成");
    }

    /**
     * 运输中
     */
    private void showSendingViews() {
        // State 4: shows the loading slip photos, the loaded quantity and the receiver. It records
        // the receiver's name and phone for toPhone, highlights the first two steps and labels the
        // button for delivery.
        showSameViews();

        // getLoadingPic holds comma-separated image names; an empty value shows the "no photo"
        // caption and leaves the grid without an adapter.
        if (!MyTextUtil.isNullOrEmpty(order.getLoadingPic())) {
            setGridView(gridview01, order.getLoadingPic());
            MyGridViewTextView01.setText("装货磅单照片");
        } else {
            MyGridViewTextView01.setText("没有装货磅单照片");
        }


        layoutGoodsNumber.setVisibility(View.VISIBLE);
        toRelativeLayout.setVisibility(View.VISIBLE);
        goodsNumber.setText(isNull(String.valueOf(order.getLoadingNumber())) + "吨");
        toName.setText(isNull(orderToAddress.getName()));
        toAddress.setText(isNull(orderToAddress.getCompleteAddress()));
        toNameStr = isNull(orderToAddress.getName());
        toPhoneStr = isNull(orderToAddress.getPhone());
        if (MyTextUtil.isNullOrEmpty(order.getLoadingTime())) {
            orderZhuangTime.setText("");
        } else {
            orderZhuangTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getLoadingTime()));
        }
        orderSongTime.setText("暂未送达");
        orderStateOne.setTextColor(getResources().getColor(R.color.blue_tab_color));
        orderStateTwo.setTextColor(getResources().getColor(R.color.blue_tab_color));
        imageViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_two));
        imageViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_one));
        setTextDrawbleTop(orderStateOne, R.drawable.icon_loading);
        setTextDrawbleTop(orderStateTwo, R.drawable.icon_cargo_in);
        setTextDrawbleTop(orderStateThree, R.drawable.icon_completed_1);
        finishButton.setText("点击送达");
    }


    /**
     * 已送达
     */
    private void showArrivedViews() {
        // State 5: like state 4 without the photo grid, plus the sign time. All three steps are
        // highlighted, and the map and finish row is hidden, so orderStateClick cannot be reached
        // in this state.
        showSameViews();
        layoutGoodsNumber.setVisibility(View.VISIBLE);
        toRelativeLayout.setVisibility(View.VISIBLE);
        goodsNumber.setText(isNull(String.valueOf(order.getLoadingNumber())) + "吨");
        toName.setText(isNull(orderToAddress.getName()));
        toAddress.setText(isNull(orderToAddress.getCompleteAddress()));
        toNameStr = isNull(orderToAddress.getName());
        toPhoneStr = isNull(orderToAddress.getPhone());
        if (MyTextUtil.isNullOrEmpty(order.getLoadingTime())) {
            orderZhuangTime.setText("");
        } else {
            orderZhuangTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getLoadingTime()));
        }
        if (MyTextUtil.isNullOrEmpty(order.getSignTime())) {
            orderSongTime.setText("");
        } else {
            orderSongTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getSignTime()));
        }
        orderStateOne.setTextColor(getResources().getColor(R.color.blue_tab_color));
        orderStateTwo.setTextColor(getResources().getColor(R.color.blue_tab_color));
        orderStateThree.setTextColor(getResources().getColor(R.color.blue_tab_color));
        imageViewOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_two));
        imageViewTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_two));
        setTextDrawbleTop(orderStateOne, R.drawable.icon_loading);
        setTextDrawbleTop(orderStateTwo, R.drawable.icon_cargo_in);
        setTextDrawbleTop(orderStateThree, R.drawable.icon_completed);
        mapButtonAndFinishButton.setVisibility(View.GONE);
    }


    /**
     * Splits the comma-separated names and gives each one a cell: "a.jpg,b.jpg" gives two cells.
     * Each cell loads the image from a fixed base address plus the name, and a tap opens
     * ImageViewBigActivity with the bare name under "url".
     */
    public void setGridView(GridView gridView, String imagUrl) {
        String[] arr = imagUrl.split(",");
        // Arrays.asList gives a fixed-size list backed by the split array; the adapter only reads
        // it.
        List<String> list = Arrays.asList(arr);
        MyAdapter myAdapter = new MyAdapter(getActivity(), list, R.layout.accout_image_item) {

            @Override
            public void convert(ViewHolder helper, final String item) {
                //加载图片的时候 添加的是图片的路径
                helper.setImageByUrl(R.id.imageView, "http://images.freight.example/" + item);
                helper.setOnClickListener(R.id.imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(getActivity(), ImageViewBigActivity.class);
                        bundle.putString("url", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        };
        gridView.setAdapter(myAdapter);
    }

    /**
     * Abstract so each caller supplies convert for its cells; getView only delegates to
     * CommonAdapter.
     */
    private abstract class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

    }

    /**
     * Returns str unless MyTextUtil.isNullOrEmpty reports it, in which case it returns an empty
     * string. The text fields then show blank rather than the text of a missing value.
     */
    public String isNull(String str) {
        if (!MyTextUtil.isNullOrEmpty(str)) {
            return str;
        } else {
            return "";
        }
    }

    //Drawable 设置TextView drawableTop
    public void setTextDrawbleTop(TextView textView, int iconResourceId) {
        // setCompoundDrawablesWithIntrinsicBounds replaces all four compound drawables, so any
        // left, right or bottom icon on the TextView is removed and only the top one is kept at
        // its own size.
        Drawable img = getResources().getDrawable(iconResourceId);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
    }


    /**
     * Registered for six ids, matching the listeners the binder attaches; the switch picks the
     * action by the clicked view's id.
     */
    @OnClick({R.id.LooktAtTheContract, R.id.fromPhone, R.id.toPhone, R.id.fromMap, R.id.toMap, R.id.finishButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.LooktAtTheContract:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), InsuranceContractActivity.class);
                // The goods object gets the sender and receiver addresses attached before it is
                // passed, serialized under "goods", to InsuranceContractActivity.
                Goods goods = orderDetailVo.getGoods();
                goods.setSendAddress(orderDetailVo.getFromAddress());
                goods.setReceiveAddress(orderDetailVo.getTargetAddress());
                bundle.putSerializable("goods", goods);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fromPhone:
                // The names and phones come from the show*Views methods. fromNameStr and
                // fromPhoneStr are set in every state, while the receiver pair is set only in
                // states 4 and 5.
                new CallPhoneDialog(mContext, fromNameStr, fromPhoneStr).show();
                break;

            case R.id.toPhone:
                new CallPhoneDialog(mContext, toNameStr, toPhoneStr).show();
                break;
            case R.id.fromMap: {

                // The dialog gets its own order with state 3 and the sender address, so the
                // screen's order keeps its state.
                OrderDetailVo vo = new OrderDetailVo();
                vo.setOrder(new Order());
                vo.setFromAddress(orderFromAddress);
                vo.getOrder().setState(3);
                new MapDialog(mContext, vo).show();
            }
            break;
            // Mirrors fromMap: a fresh order with state 4 and only the receiver address, so the
            // dialog works from that address alone.
            case R.id.toMap:
                OrderDetailVo vo = new OrderDetailVo();
                vo.setOrder(new Order());
                vo.setTargetAddress(orderToAddress);
                vo.getOrder().setState(4);
                new MapDialog(mContext, vo).show();
                break;
            case R.id.finishButton:
                orderStateClick();
                break;
        }
    }

    /**
     * State 3 starts the loading screen and state 4 the unloading screen, both with request code
     * 1000. Each passes orderDetailVo under its own key, and any other state does nothing.
     */
    public void orderStateClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (order.getState()) {
            case 3:// 待装货
                intent.setClass(mContext, OrderLoadNewActivity.class);
                bundle.putSerializable("OrderLoadActivity", orderDetailVo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            case 4:// 运输中
                intent.setClass(mContext, OrderUnLoadNewActivity.class);
                bundle.putSerializable("OrderUnLoadActivity", orderDetailVo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            default:
                break;
        }

    }

    /**
     * The request code is not checked; only RESULT_OK with extras is acted on.
     * KamoTag.OrderLoadActivityLoad re-reads the cache, 101 fetches straight from the server, and
     * 102 drops the cache and then runs setData, which therefore fetches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle tag = data.getExtras();
                if (tag != null) {
                    switch (tag.getInt("TAG")) {
                        case KamoTag.OrderLoadActivityLoad:
                            setData();
                            break;
                        case 101:
                            getDate();
                            break;
                        case 102:
                            ACache.get(KamoApp.getInstance()).remove("OrderDetailVo");
                            setData();
                            break;
                    }
                }
            }
        }
    }


    /**
     * Unregisters from EventBus and unbinds the views, so a late network callback finds nullDataBg
     * null and skips initData. It also dismisses the progress dialog so it does not outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        if (myProgressBar != null) {
            myProgressBar.dismiss();
            myProgressBar = null;
        }
    }


    /**
     * 启动滚动条
     */
    protected void startLoadingStatus(String message) {
        // Any existing dialog is dismissed first, so repeated getDate calls never stack dialogs.
        // The new one cannot be cancelled by the user.
        if (myProgressBar != null) {
            myProgressBar.dismiss();
            myProgressBar = null;
        }
        myProgressBar = new MyProgressBar(getActivity(), message);
        myProgressBar.setCancelable(false);
        myProgressBar.show();
    }

    /**
     * 停止滚动条
     */
    protected void stopLoadingStatus() {
        // cancel closes the dialog but keeps the reference; the next startLoadingStatus or
        // onDestroy dismisses and drops it.
        if (myProgressBar != null) {
            if (myProgressBar.isShowing()) {
                myProgressBar.cancel();
            }
        }
    }
}
