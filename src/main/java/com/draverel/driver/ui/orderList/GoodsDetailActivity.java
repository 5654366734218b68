/*
 * Shows one goods listing to a driver and lets them share it, see the loading point on a map, call
 * the sender or the listed contact, and grab the load. getData picks the source. An ID under the
 * myGoodID key, or a goods_id from the map screen, is fetched by getGoods; otherwise a
 * KamoPushGoods comes in as a serializable extra. Either way the listing ends up as a JSON string
 * inside mNewGoodsPush, which showContent parses back into goods before filling the views. Three
 * click handlers do nothing while goods is null, and grabbing forwards mNewGoodsPush to the fleet
 * or payment screen.
 */
package com.draverel.driver.ui.orderList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.push.core.g;
import com.draverel.driver.R;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.Order;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.service.GetFeeService;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.fleetorder.DistributeOrders;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.NumberWithDotUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.CallPhoneDialog;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.MapDialog;
import com.draverel.driver.view.MyDialog;
import com.draverel.driver.view.WxShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 货单详情
 */

public class GoodsDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private LoadingMaskView loadingMaskView;
    private ImageView ivBack;
    private TextView tvGoodsTpye;
    private TextView tvFromAdress;
    private TextView tvToAdress;
    private TextView tvTotlaNum;
    private TextView tvRemaindNum;
    private TextView tvPrice;
    private TextView tvLoadingFee;
    private TextView tvUnLoadingFee;
    private TextView tvRemark;

    private LinearLayout layoutConfirm;
    private ImageButton Map_Button;

    private TextView tvPriceUnit;//货单价格项，单位
    private TextView tvLoadingFeeUnit;//装卸费，单位
    private TextView tvUnLoadingFeeUnit;


    //详情实体
    private Goods goods;//货单信息对象
    /**
     * Zero here also stands for a missing price, because showContent maps null to 0 and then shows
     * a text instead of a number.
     */
    private double price;//货单价格
    private double loadFee;//装卸费
    private double unLoadFee;//卸货费
    /**
     * Only set by showContent, where a null phone is replaced by a fixed fallback number; the dial
     * button reads it.
     */
    private String contactPhone;//联系方式
    private TextView tvName;//发货人姓名
    private TextView tvAddress;//发货地详情

    ImageView ivCallSender;

    private TextView tv_share;
    private Button btBrab;//抢单
    private Button btListQueary;//拨打电话

    private TextView miles;

    private TextView tvPayment;//支付方式

    private User user;

    private Bundle mBundle;
    private String goods_id;
    /**
     * Shared by okButton and the identification prompt callback to build the next screen's intent;
     * the dial case uses its own local of the same name.
     */
    private Intent intent;

    /**
     * Holds the listing as a JSON string. It is set from the intent extra or by getGoods, read by
     * showContent, and forwarded by okButton to the next screen.
     */
    private KamoPushGoods mNewGoodsPush;

    @Override
    public void setContentView() {
        setContentView(R.layout.kamo_psuh_goods_detail_activity);
    }

    @Override
    public void findViews() {
        // Starts GetFeeService on each call, before any listing data has been loaded.
        startService(new Intent(this, GetFeeService.class));
        loadingMaskView = (LoadingMaskView) findViewById(R.id.LoadingMaskView);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvGoodsTpye = (TextView) findViewById(R.id.goods_type);
        tvFromAdress = (TextView) findViewById(R.id.from);
        tvToAdress = (TextView) findViewById(R.id.to);
        tvTotlaNum = (TextView) findViewById(R.id.total_num);
        tvRemaindNum = (TextView) findViewById(R.id.sheng_num);
        tvPrice = (TextView) findViewById(R.id.tv_goods_price);
        tvLoadingFee = (TextView) findViewById(R.id.tv_load_price);
        tvUnLoadingFee = (TextView) findViewById(R.id.tv_put_price);
        tvRemark = (TextView) findViewById(R.id.state_layout_tv_remark_detail);

        tvPriceUnit = (TextView) findViewById(R.id.tv_goods_price_unit);
        tvLoadingFeeUnit = (TextView) findViewById(R.id.tv_load_price_unit);
        tvUnLoadingFeeUnit = (TextView) findViewById(R.id.tv_put_price_unit);

        tvPayment = (TextView) findViewById(R.id.state_layout_tv_way_detail);

        //拨号和抢单布局
        layoutConfirm = (LinearLayout) findViewById(R.id.layout_dial_and_grab);
        btBrab = (Button) findViewById(R.id.bt_grab);
        btListQueary = (Button) findViewById(R.id.bt_dial_order);
        btBrab.setOnClickListener(this);
        btListQueary.setOnClickListener(this);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);

        Map_Button = (ImageButton) findViewById(R.id.Map_Button);
        Map_Button.setOnClickListener(this);

        miles = (TextView) findViewById(R.id.miles);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        ivCallSender = (ImageView) findViewById(R.id.iv_call_sender);
        ivCallSender.setOnClickListener(this);
    }

    @Override
    public void getData() {
        user = UserAccount.getInstance().getUser();

        // May be null when the activity was started without extras; the branch below checks this
        // before reading it.
        mBundle = getIntent().getExtras();

        //我的货单界面
        myGoodId = getIntent().getStringExtra(getString(R.string.myGoodID));
        // An ID under the myGoodID key takes priority over anything in the bundle, and the listing
        // is then fetched from the server.
        if (!MyTextUtil.isNullOrEmpty(myGoodId)) {
            if (loadingMaskView != null) {
                loadingMaskView.setLoadingState("正在获取货单详情，请稍后...");
                loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
                    @Override
                    public void refreshClick() {
                        // The retry callback reads myGoodId when clicked, so it fetches the same
                        // listing again, or shows a failure text if the ID is empty.
                        if (!MyTextUtil.isNullOrEmpty(myGoodId)) {
                            getGoods(myGoodId);
                        } else {
                            loadingMaskView.setFailureState("数据异常，请稍后再试...");
                        }
                    }
                });
            }
            loadingMaskView.setLoadingState("正在获取货单详情，请稍后...");
            getGoods(myGoodId);
        } else {

            if (mBundle != null) {
                String from = mBundle.getString("OrdersMapActivity");
                // A launch from the map screen is marked by the string OrdersMapActivity stored
                // under the key of the same name; only then is goods_id read.
                if (from != null && from.equals("OrdersMapActivity")) {

                    goods_id = mBundle.getString("goods_id");

                    if (loadingMaskView != null) {
                        loadingMaskView.setLoadingState("正在获取货单详情，请稍后...");
                        loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
                            @Override
                            public void refreshClick() {
                                if (!MyTextUtil.isNullOrEmpty(goods_id)) {
                                    getGoods(goods_id);
                                } else {
                                    loadingMaskView.setFailureState("数据异常，请稍后再试...");
                                }
                            }
                        });
                    }
                    // The first fetch sends goods_id as it is; only the retry path tests it for
                    // emptiness.
                    getGoods(goods_id);

                } else {//其他，通过传递实体过来
                    // No request is made in this branch: the listing is taken whole from the
                    // extra, so the mask is cleared at once.
                    if (loadingMaskView != null) {
                        loadingMaskView.setSuccessState();
                    }
                    mNewGoodsPush = (KamoPushGoods) mBundle
                            .getSerializable("GoodsDetailActivity");
                }
            }
        }
    }

    /**
     * Posts goods_id and, on code 0, turns the object field into a Goods and back into a JSON
     * string inside a fresh KamoPushGoods. That way showContent reads a fetched listing the same
     * way as one passed in. A non-zero code or any parse exception leaves a failure text on the
     * mask.
     */
    private void getGoods(String goodsId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", goodsId);
        Xutils.Post("http://api.example/goods/goodsDetailGetNew", map,
                new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        try {
                            if (loadingMaskView != null) {
                                // The mask is cleared before the code is checked, so a failure
                                // below replaces the success state with a failure text.
                                loadingMaskView.setSuccessState();
                            }
                            if (jsonObject.getInt("code") == 0) {
                                goods = GsonBeanFactory.getBean(jsonObject.getJSONObject("object").toString(), Goods.class);
                                mNewGoodsPush = new KamoPushGoods();
                                mNewGoodsPush.setGoodsJSONString(JSON.toJSONString(goods));
                                // showContent parses the JSON string again and replaces goods with
                                // that copy.
                                showContent();
                            } else if (loadingMaskView != null) {
                                loadingMaskView.setFailureState("货单数据异常，请稍后再试...");
                            }
                        } catch (Exception e) {
                            if (loadingMaskView != null) {
                                loadingMaskView.setFailureState("货单数据异常，请稍后再试...");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        // A network error shows a failure text on the mask; only when there is no
                        // mask is a toast shown instead.
                        if (loadingMaskView != null) {
                            loadingMaskView.setFailureState("获取货单数据失败，请稍后再试...");
                        } else {
                            ToastUtils.showToast(g.s);
                        }
                    }
                });
    }

    @Override
    public void showContent() {
        if (loadingMaskView != null) {
            loadingMaskView.setSuccessState();
        }

        // Does nothing when mNewGoodsPush is null, as when the bundle held neither the map marker
        // nor the serializable extra.
        if (mNewGoodsPush != null) {
            goods = GsonBeanFactory.getBean(mNewGoodsPush.getGoodsJSONString(), Goods.class);
            // Missing price and fees become 0. For example, a null loading fee gives loadFee 0, so
            // tvLoadingFee reads 正常 and tvLoadingFeeUnit is hidden.
            price = goods.getPrice() == null ? 0 : goods.getPrice();
            loadFee = goods.getLoadingFee() == null ? 0 : goods.getLoadingFee();
            unLoadFee = goods.getUnloadingFee() == null ? 0 : goods.getUnloadingFee();
            contactPhone = goods.getContactPhone() == null ? "4000000000" : goods.getContactPhone();

            tvPayment.setText(goods.getPayType());

            tvGoodsTpye.setText(goods.getType() == null ? "" : goods.getType());
            // Both addresses are dereferenced without null checks, so the listing must carry a
            // send and a receive address.
            tvFromAdress.setText(goods.getSendAddress().getCompleteAddress());
            tvToAdress.setText(goods.getReceiveAddress().getCompleteAddress());
            // A null count shows as 0. If the count is fractional, the int cast drops the
            // fraction, so 12.7 would show as " 12 ".
            tvTotlaNum.setText(" " + ((int) (goods.getNumbers() == null ? 0 : goods
                    .getNumbers())) + " ");
            tvRemaindNum.setText(" "
                    + goods.getRemainderNumbers() + " ");
            if (price == 0) {
                tvPrice.setText("正常");
                tvPriceUnit.setVisibility(View.GONE);
            } else {
                // A non-zero amount is turned into a string such as "120.0" by concatenation and
                // passed through NumberWithDotUtils.delDot before display.
                tvPrice.setText(NumberWithDotUtils.delDot(price + ""));
            }
            if (loadFee == 0) {
                tvLoadingFee.setText("正常");
                tvLoadingFeeUnit.setVisibility(View.GONE);
            } else {
                tvLoadingFee.setText(NumberWithDotUtils.delDot(loadFee + ""));
            }
            if (unLoadFee == 0) {
                tvUnLoadingFee.setText("正常");
                tvUnLoadingFeeUnit.setVisibility(View.GONE);
            } else {
                tvUnLoadingFee.setText(NumberWithDotUtils.delDot(unLoadFee + " "));
            }

            // The distance is shown only when it is non-empty and not the literal text null.
            // INVISIBLE keeps its layout space, so nearby views do not shift.
            if (!MyTextUtil.isNullOrEmpty(goods.getMiles())) {
                if (!goods.getMiles().equals("null")) {
                    miles.setVisibility(View.VISIBLE);
                    miles.setText(goods.getMiles());
                } else {
                    miles.setVisibility(View.INVISIBLE);
                }
            } else {
                miles.setVisibility(View.INVISIBLE);
            }

            tvRemark.setText(goods.getRemark() == null ? "" : goods.getRemark());

            tvName.setText(goods.getSendAddress().getName());
            tvAddress.setText(goods.getSendAddress().getCompleteAddress());

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.tv_share:
                if (goods == null) break;
                // Price and fees are taken from the displayed texts, so a zero amount is shared as
                // 正常 rather than as a number.
                WxShareDialog dialog = new WxShareDialog(this, goods.getGoodNo(),
                        goods.getSendAddress().getCompleteAddress(),
                        goods.getReceiveAddress().getCompleteAddress(),
                        tvPrice.getText().toString(),
                        tvLoadingFee.getText().toString(),
                        tvUnLoadingFee.getText().toString(),
                        goods.getType() == null ? "" : goods.getType(),
                        tvRemaindNum.getText().toString());
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                dialog.getWindow().setAttributes(params);
                break;
            case R.id.Map_Button:
                if (goods == null) break;
                // The map dialog gets a minimal order with state 3 and only the sender's address;
                // no receive address or other order data is set.
                Order order1 = new Order();
                order1.setState(3);
                OrderDetailVo orderDetailVo1 = new OrderDetailVo();
                orderDetailVo1.setOrder(order1);
                orderDetailVo1.setFromAddress(goods.getSendAddress());
                new MapDialog(this, orderDetailVo1).show();
                break;
            case R.id.iv_call_sender:
                if (goods == null) break;
                // Uses the sender address's own name and phone, which are separate from
                // contactPhone used by the dial button.
                new CallPhoneDialog(this, goods.getSendAddress().getName(), goods.getSendAddress().getPhone()).show();
                break;
            case R.id.bt_dial_order:

                // ACTION_CALL dials immediately and needs the CALL_PHONE permission. Without it,
                // the dialer is opened with the number instead.
                Uri telUri = Uri.parse("tel:" + contactPhone);
                Intent intent = new Intent(Intent.ACTION_CALL,
                        telUri);
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, telUri));
                }
                break;
            case R.id.bt_grab:
                //没有通过认证进行提示
                if (UserAccount.getInstance().getUser().getState() == null || UserAccount.getInstance().getUser().getState() != 3) {
                    new MyDialog(this, R.style.DialogTheme, "提示", "您没有通过认证，暂时不能抢单！", new MyDialog.MyDialogCallBack() {

                        @Override
                        public void myDialogCallBackToDo() {
                            GoodsDetailActivity.this.intent = new Intent();
                            GoodsDetailActivity.this.intent.setClass(GoodsDetailActivity.this, IdentificationNewActivity.class);
                            startActivity(GoodsDetailActivity.this.intent);
                        }
                    }).show();
                } else {

                    okButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setClose() {
        finish();

    }

    /**
     * Fleet accounts go to DistributeOrders with the listing under the key goods. Other users go
     * to PayDetailActivity with it under DistributeOrders.EXTRA_KAMO_PUSH_GOODS, and a result is
     * expected there.
     */
    public void okButton() {
        this.intent = new Intent();
        if (UserAccount.getInstance().isFleet()) {
            this.intent.setClass(GoodsDetailActivity.this, DistributeOrders.class);
            this.intent.putExtra("goods", mNewGoodsPush);
            startActivity(this.intent);
        } else {
            this.intent.setClass(this, PayDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(DistributeOrders.EXTRA_KAMO_PUSH_GOODS, mNewGoodsPush);
            this.intent.putExtras(bundle);
            // Request code 1008 is the one onActivityResult matches to close this screen after
            // payment.
            startActivityForResult(this.intent, 1008);
        }
    }

    /**
     * Set in getData from the myGoodID extra and read again by the retry callback, so it must keep
     * its value after getData returns.
     */
    String myGoodId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the payment screen returns RESULT_OK, this screen closes too and hands the same
        // data back to its caller; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 1008) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
