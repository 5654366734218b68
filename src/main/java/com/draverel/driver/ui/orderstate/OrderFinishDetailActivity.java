/*
 * Shows the details of a finished order, taken from an OrderDetailVo in the launching intent's
 * extras, and routes clicks to rating, phone dialogs, the contract screen and back navigation.
 * setContentView binds the views with ButterKnife. getData then reads the extras, picks the bottom
 * button's mode and calls getDataDetail, which fills the text, date and money fields, the status
 * icons and the two photo grids built by setGridView. The isAppraise flag is shared state: getData
 * sets it, onActivityResult clears it after a successful rating, and onViewClicked and setClose
 * both read it. Contact names and phones captured during parsing are kept in fields for the phone
 * dialogs.
 */
package com.draverel.driver.ui.orderstate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.beans.Address;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.Order;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.OrderPay;
import com.draverel.driver.ui.appraise.AppraiseActivity;
import com.draverel.driver.ui.appraise.AppraiseViewActivity;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.orderList.InsuranceContractActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.view.CallPhoneDialog;
import com.draverel.driver.view.ImageViewBigActivity;
import com.draverel.driver.view.MyGridView;

import java.util.Arrays;
import java.util.List;

/**
 * 订单完成时的详情界面
 */
public class OrderFinishDetailActivity extends BaseActivity {

    View view;
    @Bind(R.id.MyGridViewTextView01)
    TextView MyGridViewTextView01;
    @Bind(R.id.MyGridViewTextView02)
    TextView MyGridViewTextView02;
    @Bind(R.id.gridView)
    MyGridView gridview01;
    @Bind(R.id.gridView02)
    MyGridView gridView02;
    /**
     * Holds the launch extras after getData runs. A click on the bottom button replaces it with a
     * fresh bundle.
     */
    Bundle mBundle;
    Intent mIntent;
    @Bind(R.id.payMoney)
    TextView payMoney;
    @Bind(R.id.oilMoney)
    TextView oilMoney;
    @Bind(R.id.FeeMoney)
    TextView FeeMoney;
    @Bind(R.id.orderFinishState)
    TextView orderFinishState;
    @Bind(R.id.orderStateOne)
    TextView orderStateOne;
    @Bind(R.id.orderStateTwo)
    TextView orderStateTwo;
    @Bind(R.id.orderStateThree)
    TextView orderStateThree;
    @Bind(R.id.state_layout_confirm_bt)
    Button state_layout_confirm_bt;
    @Bind(R.id.stateFrom)
    TextView stateFrom;
    @Bind(R.id.from_to)
    TextView fromTo;
    @Bind(R.id.goodsType)
    TextView goodsType;
    @Bind(R.id.goodsNumber)
    TextView goodsNumber;
    @Bind(R.id.unLoadNumber)
    TextView unLoadNumber;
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
    @Bind(R.id.OrderNumber)
    TextView OrderNumber;
    @Bind(R.id.orderQiangTime)
    TextView orderQiangTime;
    @Bind(R.id.orderSongTime)
    TextView orderSongTime;
    @Bind(R.id.orderZhuangTime)
    TextView orderZhuangTime;
    /**
     * Filled by getDataDetail with values already passed through isNull, and read by the phone
     * dialogs in onViewClicked.
     */
    String fromNameStr, fromPhoneStr, toNameStr, toPhoneStr;
    OrderDetailVo orderDetailVo;
    Address orderFromAddress, orderToAddress;
    OrderPay orderPay;
    Goods orderGoods;
    Order order;
    /**
     * True means the bottom button opens the rating screen; false means it opens the existing
     * rating for viewing. The flag starts as true.
     */
    private boolean isAppraise = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binding must happen here, before getData, because getData writes the bottom button's label
     * through a bound field.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_finish_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void getData() {
        // The extras come from the launching intent. Without them, or without a serialized order
        // under the key below, nothing is filled and the views keep their layout defaults.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            orderDetailVo = (OrderDetailVo) mBundle.getSerializable("OrderFinishDetailActivity");
            if (orderDetailVo != null) {
                // A missing order counts as not yet rated. For example, an order whose
                // ownerComment is null gets the rate label and isAppraise true, while any non-null
                // comment switches the button to view mode.
                if (orderDetailVo.getOrder() == null || orderDetailVo.getOrder().getOwnerComment() == null) {
                    isAppraise = true;
                    state_layout_confirm_bt.setText("去评价");
                } else {
                    isAppraise = false;
                    state_layout_confirm_bt.setText("查看评价");
                }
                getDataDetail(orderDetailVo);
            }
        }
    }

    @Override
    public void showContent() {

    }

    /**
     * 解析对象
     *
     * @param orderDetailVo
     */
    public void getDataDetail(OrderDetailVo orderDetailVo) {
        // Every nested check must pass before any view is touched. One missing address, goods,
        // order, order number or state leaves the whole screen unfilled; only orderPay is optional
        // and is handled below.
        if (orderDetailVo != null) {
            if (orderDetailVo.getFromAddress() != null) {
                if (orderDetailVo.getGoods() != null) {
                    if (orderDetailVo.getOrder() != null) {
                        if (orderDetailVo.getTargetAddress() != null) {
                            if (orderDetailVo.getOrder().getOrderNo() != null) {
                                if (orderDetailVo.getOrder().getState() != null) {

                                    orderFromAddress = orderDetailVo.getFromAddress();
                                    orderToAddress = orderDetailVo.getTargetAddress();
                                    order = orderDetailVo.getOrder();
                                    orderGoods = orderDetailVo.getGoods();
                                    orderPay = orderDetailVo.getOrderPay();

                                    // Without payment data, the four money and status fields are
                                    // cleared rather than left with their layout text. The fee
                                    // gets a yuan suffix; the other three values are shown as
                                    // returned.
                                    if (orderPay != null) {
                                        payMoney.setText(orderPay.getSuggestFee());
                                        FeeMoney.setText(orderPay.getMoney() + "元");
                                        oilMoney.setText(orderPay.getOilFee());
                                        orderFinishState.setText(orderPay.getStateStr());
                                    } else {
                                        payMoney.setText("");
                                        FeeMoney.setText("");
                                        oilMoney.setText("");
                                        orderFinishState.setText("");
                                    }
                                    //===详细地址的解析

                                    stateFrom.setText(isNull(orderFromAddress.getProvinceAndCity()));

                                    fromTo.setText(isNull(orderToAddress.getProvinceAndCity()));


                                    goodsType.setText(isNull(orderGoods.getType()));
                                    // Formats the price to two decimals followed by a per-ton
                                    // suffix; for example, 35.5 becomes 35.50 with the per-ton
                                    // unit. String.format always returns text, so the isNull wrap
                                    // here never sees null.
                                    goodsPick.setText(isNull(String.valueOf(String.format("%.2f", Float.valueOf(orderGoods.getPrice().floatValue())))) + "元/吨");

                                    // When getLoadingFee returns null, String.valueOf yields the
                                    // text "null", so comparing against that string is how a
                                    // missing fee is detected and shown with the normal label. A
                                    // fee of 120 would show as 120 with a yuan suffix.
                                    String isNull = String.valueOf(orderGoods.getLoadingFee());
                                    if (isNull.equals("null")) {
                                        goodsLoadPick.setText("正常");
                                    } else {
                                        goodsLoadPick.setText(isNull + "元");
                                    }
                                    String unLoadNull = String.valueOf(orderGoods.getUnloadingFee());
                                    if (unLoadNull.equals("null")) {
                                        goodsUnLoadPick.setText("正常");
                                    } else {
                                        goodsUnLoadPick.setText(unLoadNull + "元");
                                    }

                                    payType.setText(order.getPaymentStr());
                                    remark.setText(isNull(orderGoods.getRemark()));

                                    fromName.setText(isNull(orderFromAddress.getName()));
                                    fromAddress.setText(isNull(orderFromAddress.getCompleteAddress()));
                                    fromNameStr = isNull(orderFromAddress.getName());
                                    fromPhoneStr = isNull(orderFromAddress.getPhone());
                                    toNameStr = isNull(orderToAddress.getName());
                                    toPhoneStr = isNull(orderToAddress.getPhone());

                                    // The displayed order number gets a D prefix; for example,
                                    // 1024 shows as D1024.
                                    OrderNumber.setText("D" + order.getOrderNo());
                                    // Times that MyTextUtil reports as null or empty are left
                                    // blank. Other times are reformatted by DateUtils using the
                                    // year-month-day hour-minute-second pattern constant.
                                    if (MyTextUtil.isNullOrEmpty(order.getLoadingTime())) {
                                        orderZhuangTime.setText("");
                                    } else {
                                        orderZhuangTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getLoadingTime()));
                                    }
                                    if (MyTextUtil.isNullOrEmpty(order.getPickTime())) {
                                        orderQiangTime.setText("");
                                    } else {
                                        orderQiangTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getPickTime()));
                                    }


                                    //=================图片解析
                                    if (!MyTextUtil.isNullOrEmpty(order.getLoadingPic())) {
                                        // The loading picture value holds comma-separated image
                                        // names, and each name becomes one grid cell.
                                        setGridView(gridview01, order.getLoadingPic());
                                        MyGridViewTextView01.setText("装货磅单照片");
                                    } else {
                                        // With no loading photos, the caption is hidden and the
                                        // grid gets no adapter, so nothing shows for this section.
                                        MyGridViewTextView01.setVisibility(View.GONE);
                                        MyGridViewTextView01.setText("没有装货磅单照片");
                                    }

                                    if (!MyTextUtil.isNullOrEmpty(order.getUnloadingPic())) {
                                        MyGridViewTextView02.setText("卸货磅单照片");
                                        setGridView(gridView02, order.getUnloadingPic());
                                    } else {
                                        MyGridViewTextView02.setVisibility(View.GONE);
                                        MyGridViewTextView02.setText("没有卸货磅单照片");
                                    }

                                    // Weights are shown with a ton suffix; for example, 30.5 shows
                                    // as 30.5 followed by the ton unit.
                                    goodsNumber.setText(isNull(String.valueOf(order.getLoadingNumber())) + "吨");
                                    unLoadNumber.setText(isNull(String.valueOf(order.getUnloadingNumber() + "吨")));

                                    toName.setText(isNull(orderToAddress.getName()));
                                    toAddress.setText(isNull(orderToAddress.getCompleteAddress()));

                                    if (MyTextUtil.isNullOrEmpty(order.getSignTime())) {
                                        orderSongTime.setText("");
                                    } else {
                                        orderSongTime.setText(DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getSignTime()));
                                    }

                                    // The three progress labels get their top icons (loading, in
                                    // transit, completed) set unconditionally once the data has
                                    // been parsed.
                                    setTextDrawbleTop(orderStateOne, R.drawable.icon_loading);
                                    setTextDrawbleTop(orderStateTwo, R.drawable.icon_cargo_in);
                                    setTextDrawbleTop(orderStateThree, R.drawable.icon_completed);

                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 装载GridView
     **/
    public void setGridView(GridView gridView, String imagUrl) {

        // Splits the comma-separated names; for example, "a.jpg,b.jpg" gives two grid cells.
        // Arrays.asList wraps the array as a fixed-size list.
        String[] arr = imagUrl.split(",");
        List<String> list = Arrays.asList(arr);

        // Each cell loads its image from a fixed base URL plus the item name. A tap opens
        // ImageViewBigActivity and passes the bare item name, not the full URL, under the key url.
        MyAdapter myAdapter = new MyAdapter(this, list, R.layout.accout_image_item) {
            @Override
            public void convert(ViewHolder helper, final String item) {
                //给helper设置一个Image的URL加载
                helper.setImageByUrl(R.id.imageView, "http://images.example/" + item);
                //给helper设置一个Image点击事件
                helper.setOnClickListener(R.id.imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(OrderFinishDetailActivity.this, ImageViewBigActivity.class);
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
     * Returns an empty string for anything MyTextUtil.isNullOrEmpty flags and returns the input
     * unchanged otherwise, so the TextViews fed through it never receive null.
     */
    public String isNull(String isNS) {
        if (MyTextUtil.isNullOrEmpty(isNS)) {
            return "";
        } else {
            return isNS;
        }
    }

    /**
     * 给TextView设置图片
     *
     * @param text
     * @param id
     */
    public void setTextDrawbleTop(TextView text, int id) {
        // setCompoundDrawablesWithIntrinsicBounds sizes the drawable to its own bounds and places
        // it above the text, clearing any left, right and bottom drawables.
        Drawable drawable = getResources().getDrawable(id);
        text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @OnClick({R.id.state_layout_confirm_bt, R.id.iv_back, R.id.fromPhone, R.id.toPhone, R.id.LooktAtTheContract})
    public void onViewClicked(View view) {
        // Dispatches on the view id among the five ids that the ViewBinder wires to this method.
        switch (view.getId()) {
            case R.id.iv_back://返回界面
                setClose();
                break;
            case R.id.state_layout_confirm_bt://底部按钮
                // Both branches send the order under the same AppraiseActivity key. Only the
                // rating path waits for a result (request code 1000), so that onActivityResult can
                // switch the button to view mode.
                mIntent = new Intent();
                mBundle = new Bundle();
                //跳转到评价界面
                if (isAppraise) {
                    mIntent.setClass(OrderFinishDetailActivity.this, AppraiseActivity.class);
                    mBundle.putSerializable("AppraiseActivity", orderDetailVo);
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, 1000);

                } else {
                    mIntent.setClass(OrderFinishDetailActivity.this, AppraiseViewActivity.class);
                    mBundle.putSerializable("AppraiseActivity", orderDetailVo);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
                break;
            case R.id.fromPhone://去拨打发货人电话
                // The dialog receives the sender name and phone captured by getDataDetail.
                new CallPhoneDialog(this, fromNameStr, fromPhoneStr).show();

                break;
            case R.id.toPhone://去拨打接收人电话
                new CallPhoneDialog(this, toNameStr, toPhoneStr).show();
                break;
            case R.id.LooktAtTheContract://查看合同

                // The intent and bundle are built first, but the early break below exits without
                // starting anything when there is no goods data.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(OrderFinishDetailActivity.this, InsuranceContractActivity.class);
                if (orderDetailVo == null || orderDetailVo.getGoods() == null) {
                    break;
                }
                Goods goods = orderDetailVo.getGoods();
                // Sets the sender and receiver addresses on the goods object from the order detail
                // before serialising it, so the contract screen gets everything through the single
                // goods extra.
                goods.setSendAddress(orderDetailVo.getFromAddress());
                goods.setReceiveAddress(orderDetailVo.getTargetAddress());

                bundle.putSerializable("goods", goods);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void setClose() {
        // Reports RESULT_OK to the caller only while the order is still unrated on this screen.
        // Otherwise finish returns whatever result was set earlier, which is Activity's default
        // RESULT_CANCELED unless something else set it.
        if (isAppraise) {
            this.setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder's unbind, after the base
        // teardown has run.
        ButterKnife.unbind(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, switches the button to view mode, so a later
        // click opens the existing rating instead of a new one.
        if (resultCode == RESULT_OK) {
            state_layout_confirm_bt.setText("查看评价");
            isAppraise = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Abstract so each grid supplies its own convert. getView only delegates to CommonAdapter, so
     * cell creation and reuse happen there.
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
}
