package com.draverel.driver.ui.tixian;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.UserAccount;

/**
 * Payment password menu: set or change the password (PasswordAdministration decides which by the
 * stored password), or reset a forgotten one by SMS code (ResetPassWordActivity).
 */
public class PasswordSetting extends BaseActivity implements View.OnClickListener {
    private TextView tvModify;
    private View layoutForget;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_password_setting);
    }

    @Override
    public void findViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvModify = (TextView) findViewById(R.id.password_setting_modify);
        tvModify.setOnClickListener(this);
        layoutForget = findViewById(R.id.password_setting_forget);
        layoutForget.setOnClickListener(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void showContent() {
        // Without a payment password there is nothing to forget, so only "set" is offered.
        boolean hasPassword = UserAccount.getInstance().getUser() != null
                && !MyTextUtil.isNullOrEmpty(UserAccount.getInstance().getUser().getPayPassword());
        tvModify.setText(hasPassword ? "修改支付密码" : "设置支付密码");
        layoutForget.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password may have been set in PasswordAdministration meanwhile.
        showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            case R.id.password_setting_modify:
                startActivity(new Intent(this, PasswordAdministration.class));
                break;
            case R.id.password_setting_forget:
                startActivity(new Intent(this, ResetPassWordActivity.class));
                break;
        }
    }

    @Override
    public void setClose() {
        finish();
    }
}
