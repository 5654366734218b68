/*
 * Shows a read-only summary of a finished order. getData takes the OrderDetailVo from the extras,
 * and showContent fills the labels from it. Missing addresses, goods type or payment text become
 * empty strings, and a missing fee hides its label. showContent only reads the field getData
 * fills, so with no extra or no order inside it leaves the layout as inflated.
 */
package com.draverel.driver.ui.orderstate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Order;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.OrderPay;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.MyTextUtil;

/**
 * Summary shown after unloading is confirmed. The finished order comes in the extra
 * "OrderOverActivity". Leaving by back or 完成 returns RESULT_OK, which makes
 * OrderUnLoadNewActivity close with TAG 102.
 */
public class OrderOverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each label is filled with a fixed prefix followed by one field of the order.
     */
    private TextView tvRoute, tvOrderNo, tvGoods, tvLoadNumber, tvUnloadNumber, tvPayType, tvFee, tvSignTime;
    private OrderDetailVo orderDetailVo;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_over);
    }

    @Override
    public void findViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.order_over_finish).setOnClickListener(this);
        tvRoute = (TextView) findViewById(R.id.order_over_route);
        tvOrderNo = (TextView) findViewById(R.id.order_over_no);
        tvGoods = (TextView) findViewById(R.id.order_over_goods);
        tvLoadNumber = (TextView) findViewById(R.id.order_over_load_number);
        tvUnloadNumber = (TextView) findViewById(R.id.order_over_unload_number);
        tvPayType = (TextView) findViewById(R.id.order_over_pay_type);
        tvFee = (TextView) findViewById(R.id.order_over_fee);
        tvSignTime = (TextView) findViewById(R.id.order_over_sign_time);
    }

    @Override
    public void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderDetailVo = (OrderDetailVo) bundle.getSerializable("OrderOverActivity");
        }
    }

    @Override
    public void showContent() {
        if (orderDetailVo == null || orderDetailVo.getOrder() == null) {
            return;
        }
        Order order = orderDetailVo.getOrder();
        // For example, a from city of "A" and no target address give the route text "A → ".
        String from = orderDetailVo.getFromAddress() == null ? "" : isNull(orderDetailVo.getFromAddress().getProvinceAndCity());
        String to = orderDetailVo.getTargetAddress() == null ? "" : isNull(orderDetailVo.getTargetAddress().getProvinceAndCity());
        tvRoute.setText(from + " → " + to);
        // The order number is shown with a "D" prefix.
        tvOrderNo.setText("订单编号：D" + order.getOrderNo());
        if (orderDetailVo.getGoods() != null) {
            // Without goods the goods label keeps its layout text rather than being cleared.
            tvGoods.setText("货物：" + isNull(orderDetailVo.getGoods().getType()));
        }
        // Loading and unloading amounts are appended as they are, followed by the tonne unit.
        tvLoadNumber.setText("装货：" + order.getLoadingNumber() + "吨");
        tvUnloadNumber.setText("卸货：" + order.getUnloadingNumber() + "吨");
        tvPayType.setText("结算方式：" + isNull(order.getPaymentStr()));
        OrderPay orderPay = orderDetailVo.getOrderPay();
        // The fee line is hidden instead of showing an empty amount when there is no payment
        // record or it has no money value.
        if (orderPay != null && !MyTextUtil.isNullOrEmpty(orderPay.getMoney())) {
            tvFee.setText("实结运费：" + orderPay.getMoney() + "元");
        } else {
            tvFee.setVisibility(View.GONE);
        }
        if (order.getSignTime() != null) {
            // The sign time is formatted as year-month-day hour:minute:second; without a sign time
            // the label keeps its layout text.
            tvSignTime.setText("送达时间：" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, order.getSignTime()));
        }
    }

    /**
     * Turns null or empty text into "", so labels never show the word "null".
     */
    private String isNull(String str) {
        return MyTextUtil.isNullOrEmpty(str) ? "" : str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases fall through to setClose, so the back arrow and the finish button both
            // report success.
            case R.id.iv_back:
            case R.id.order_over_finish:
                setClose();
                break;
        }
    }

    @Override
    public void setClose() {
        // The result is set before finish so that it reaches the caller.
        setResult(RESULT_OK);
        finish();
    }
}
