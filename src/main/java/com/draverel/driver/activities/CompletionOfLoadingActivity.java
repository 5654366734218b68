/*
 * Screen where a driver enters the actual load for an order and confirms that loading is done.
 * initData takes the order from the intent and reads its total freight, ratio and unit price,
 * which showData prints. initViews also opens the keyboard on the input after a short delay. On
 * confirm, checkInput parses the amount: above 42 it shows an overload dialog handled by
 * OverweightDialogListener, and from 0 to 42 it calls submitLoad. submitLoad sends the user id,
 * order id and typed text to the loading endpoint, with LoadCallback handling the reply. Going
 * back opens the order detail screen with the same order and closes this one.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.NumberFormatter;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.ConfirmDialog2;
import com.draverel.driver.views.ConfirmListener2;
import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;

/**
 * 完成装货 司机确认装货
 */
public class CompletionOfLoadingActivity extends BaseActivity implements View.OnClickListener {
    // 返回按钮
    private ImageView backButton;
    // 实际载货量
    EditText loadInput;
    // 确定加载完成
    Button confirmButton;

    // 货物名
    TextView nameText;
    // 单位
    TextView priceText;
    // 车牌号
    TextView plateText;
    // 总运费
    TextView totalText;
    // 日期
    TextView dateText;
    // 时间
    TextView timeText;
    // 比率
    TextView ratioText;

    // 单位运费
    Double price;
    // 总的运费
    float total;
    // 占总运费的比率
    float ratio;

    private int userId;
    private long orderId;
    private HttpRequest httpRequest;
    private RequestParams requestParams;
    // 实际装货量
    private String loadAmount;
    private String url;
    // 超载提示对话框
    private ConfirmDialog2 dialog;
    // 超载提示对话框的点击响应...
    private ConfirmListener2 dialogListener = new OverweightDialogListener(this);

    OrderDetailVo orderDetail;

    // 延迟弹出键盘的定时器
    private Timer keyboardTimer;

    /**
     * Timer(true) runs its task on a daemon thread. The task fires once, 500 ms later, after the
     * layout has been set up.
     */
    private void showKeyboardDelayed(EditText loadInput) {
        keyboardTimer = new Timer(true);
        keyboardTimer.schedule(new ShowKeyboardTask(this, loadInput), 500);
    }

    /**
     * 检测输入是否正确
     */
    private void checkInput() {
        loadAmount = loadInput.getText().toString().trim();

        // Non-numeric text is treated like empty input. Negative values
        // match no branch, so nothing happens.
        try {
            if (TextUtils.isEmpty(loadAmount))
                ToastUtils.show("请输入实际载货量");
            else if (Float.parseFloat(loadAmount) > 42) {
                dialog = new ConfirmDialog2(this, "提示", "您已超载，请注意安全!", dialogListener);
                dialog.show();
            } else if (Float.parseFloat(loadAmount) >= 0 && Float.parseFloat(loadAmount) <= 42)
                submitLoad();
        } catch (NumberFormatException e) {
            ToastUtils.show("请输入实际载货量");
        }
    }

    /**
     * 提交装载货物
     */
    final void submitLoad() {
        // orderDetail must have been set by initData. It stays null when the intent lacks the
        // bundle key.
        userId = UserManager.getInstance().getUser().getId();
        orderId = orderDetail.getOrder().getId();
        requestParams = new RequestParams();
        requestParams.addQueryStringParameter("user_id", userId + "");
        requestParams.addQueryStringParameter("order_id", orderId + "");
        // The trimmed text is sent as typed, not the parsed float, so "30.0" goes out as "30.0".
        requestParams.addQueryStringParameter("load", loadAmount);

        url = ApiUrls.COMPLETE_LOADING;
        httpRequest = new HttpRequest(this, requestParams, url, requestCallback, true);
        httpRequest.send();
    }

    // 获取请求结果，做后续处理...
    private ResponseCallback requestCallback = new LoadCallback(this);

    // 获取上个Activity传递过来的值
    Intent intent;
    Bundle bundle;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_completeloading);
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.completion_header_imgbtn_back);
        backButton.setOnClickListener(this);
        loadInput = (EditText) findViewById(R.id.completion_input_load);
        confirmButton = (Button) findViewById(R.id.completion_btn_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(new ButtonTouchListener2(this));

        nameText = (TextView) findViewById(R.id.completion_display_name);
        priceText = (TextView) findViewById(R.id.completion_display_price);
        plateText = (TextView) findViewById(R.id.completion_display_plate);
        totalText = (TextView) findViewById(R.id.completion_display_total);

        dateText = (TextView) findViewById(R.id.completion_display_date);
        timeText = (TextView) findViewById(R.id.completion_display_time);

        ratioText = (TextView) findViewById(R.id.completion_display_ratio);

        loadInput.addTextChangedListener(new LoadInputWatcher(this, loadInput));
        showKeyboardDelayed(loadInput);
    }

    @Override
    public void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("COMPLETION_ACTIVITY_BUNDLE_CODE")) {
            orderDetail = (OrderDetailVo) bundle.getSerializable("COMPLETION_ACTIVITY_BUNDLE_CODE");
            if (orderDetail != null) {
                total = orderDetail.getTotal();
                ratio = orderDetail.getRatio();
                // price stays null when the order has no goods or the goods have no price.
                if (orderDetail.getGoods() != null && orderDetail.getGoods().getPrice() != null)
                    price = orderDetail.getGoods().getPrice();
            }
        }
    }

    @Override
    public void showData() {
        // 显示货物相关的信息
        priceText.setText(NumberFormatter.format(price) + "元/吨");
        // total and ratio are floats. A total of 1200 shows as "1200.0元", and a ratio of 0.25
        // shows as "总运费25.0%".
        totalText.setText(total + "元");
        ratioText.setText("总运费" + ratio * 100 + "%");
    }

    @Override
    public void goBack() {
        // 跳转回订单详情的界面
        intent = new Intent();
        bundle = new Bundle();
        // The order goes out under a different key from the one initData reads.
        bundle.putSerializable("COMPLETION_ACTIVITY_BUNDLE", orderDetail);
        intent.putExtras(bundle);
        intent.setClass(this, OrderDetailActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.completion_header_imgbtn_back:
            goBack();
            break;
        case R.id.completion_btn_confirm:// 确认完成装货....
            checkInput();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling discards the pending keyboard task, so it cannot run after the screen is
        // destroyed.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroy();
    }

}
