/*
 * Shows the settings screen: a version label, plus rows that open the guide, agreement and
 * feedback screens, check for an app update, or log out. findViews reads the version from
 * UserAccount and registers this activity as the click listener for every row. onClick then routes
 * each click by view id. Logging out is confirmed through a dialog before UserAccount is cleared.
 */
package com.draverel.driver.ui.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.setting.AgreementActivity;
import com.draverel.driver.ui.setting.AppGuideActivity;
import com.draverel.driver.ui.setting.FeedBackActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.update.KamoVersionInfo;
import com.draverel.driver.view.MyDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RelativeLayout btGuide;
    private RelativeLayout userAgreement;
    private RelativeLayout userFeedback;
    private RelativeLayout btAppVersion;
    private Button btLoginOut;
    private TextView versionName;
    /**
     * Reassigned to a fresh Intent on every click, so no target class carries over from an earlier
     * tap.
     */
    private Intent intent;

    @Override
    public void getData() {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void showContent() {

    }

    @Override
    public void findViews() {
        ivBack = (ImageView) findViewById(R.id.settint_activity_actionbar_iv_back);
        ivBack.setOnClickListener(this);
        versionName = (TextView) findViewById(R.id.versionName);
        // The label is filled once, when the views are bound; it does not refresh while the screen
        // stays open.
        versionName.setText("版本号：" + UserAccount.getInstance().getVersion());
        btLoginOut = (Button) findViewById(R.id.setting_activity_login_out);
        btLoginOut.setOnClickListener(this);

        btGuide = (RelativeLayout) findViewById(R.id.activity_setting_bt_guide);
        btGuide.setOnClickListener(this);
        userAgreement = (RelativeLayout) findViewById(R.id.activity_setting_bt_user_agreement);
        userAgreement.setOnClickListener(this);
        userFeedback = (RelativeLayout) findViewById(R.id.activity_setting_bt_user_feedback);
        userFeedback.setOnClickListener(this);
        btAppVersion = (RelativeLayout) findViewById(R.id.activity_setting_bt_app_version);
        btAppVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        intent = new Intent();
        // Only the ids registered in findViews reach this switch; any other id matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.settint_activity_actionbar_iv_back:
                setClose();
                break;
            case R.id.activity_setting_bt_guide:
                intent.setClass(this, AppGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_setting_bt_user_agreement:
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_setting_bt_user_feedback:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_setting_bt_app_version:
                // When isNeedUpdate reports no newer build, only a toast is shown; otherwise
                // StartTestVersion is handed this activity and takes over the update flow.
                if (!KamoVersionInfo.isNeedUpdate()) {
                    ToastUtils.showToast("该版本为最新版本，无需更新");
                } else {
                    KamoVersionInfo.StartTestVersion(this);
                }
                break;
            case R.id.setting_activity_login_out:
                loginOut();
                break;
        }

    }

    public void loginOut() {
        // Nothing is cleared until the user confirms in the dialog; dismissing it leaves the
        // session untouched.
        final MyDialog myDialog = new MyDialog(this, R.style.DialogTheme, "提示", "您确定要退出么？"
                , new MyDialog.MyDialogCallBack() {
            @Override
            public void myDialogCallBackToDo() {
                // Both branches end the same way: logout on UserAccount, a success toast, then
                // finish(). Only the order of the toast and the logout differs.
                if (MyTextUtil.isNullOrEmpty(UserAccount.getInstance().getUserPhone())) {//没有登陆过，直接退出
                    UserAccount.getInstance().logout();
                    ToastUtils.showToast("退出账号成功！");
                    finish();
                } else {
                    ToastUtils.showToast("退出账号成功!");
                    UserAccount.getInstance().logout();
                    finish();

                }
            }
        });
        myDialog.show();
    }

    @Override
    public void setClose() {
        finish();
    }
}
