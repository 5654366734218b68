/*
 * A fixed success screen with no data to load; the back arrow and the finish button both just
 * close it through setClose.
 */
package com.draverel.driver.ui.oilcard;

import android.view.View;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;

/**
 * 实体油卡购买成功页面
 */
public class SendOilCardSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_send_oil_card_success);
    }

    @Override
    public void findViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both registered views lead here, so no check on the view id is needed.
        setClose();
    }
}
