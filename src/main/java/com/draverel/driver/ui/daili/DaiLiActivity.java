/*
 * Shows the agent entry screen. Its labels switch between view and sign wording according to the
 * user's fddExt type, which is read once when the activity is constructed. Rows v1 and v2 open
 * PersonSureActivity and SignRuleActivity. Row v3 shows a loading state and asks
 * DaiLiBookPresenter for the book. The presenter answers through the DaiLiBookAView callbacks: the
 * book is passed as a serializable extra to DaiLiBookActivity, and a UserVo is routed on its auth
 * state.
 */
package com.draverel.driver.ui.daili;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.UserExt;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.mvp.model.DaiLiBook;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.DaiLiBookAView;
import com.draverel.driver.mvp.presenter.DaiLiBookPresenter;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;

public class DaiLiActivity extends BaseActivity<DaiLiBookPresenter> implements DaiLiBookAView {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_person_sure)
    TextView tvPersonSure;
    @Bind(R.id.tv_dai_book)
    TextView tvDaiBook;
    @Bind(R.id.tv_rule)
    TextView tvRule;
    @Bind(R.id.v1)
    View v1;
    @Bind(R.id.v2)
    View v2;
    @Bind(R.id.v3)
    View v3;
    UserExt userExt;
    /**
     * Field initializers run before onCreate, so UserAccount must already hold a user when the
     * activity is created. The value is not refreshed while the activity lives.
     */
    int dailiType = UserAccount.getInstance().getUser().getFddExt();

    @Override
    protected DaiLiBookPresenter createPresenter() {
        return new DaiLiBookPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_li);
        ButterKnife.bind(this);
        // "-11111" is the default returned when the key is absent. Only a stored string is parsed,
        // so userExt stays null when nothing was saved.
        String str = (String) SPUtils.get(KamoApp.getInstance(), "accounts_userext", "-11111");
        if (!str.equals("-11111")) {
            userExt = GsonBeanFactory.getBean(str, UserExt.class);
        }
        // 2 and 3 are the agent types that have already signed
        if (dailiType == 2 || dailiType == 3) {
            // Types 2 and 3 get the view labels. Every other value, including 0, gets the sign
            // labels.
            tvPersonSure.setText("查看认证");
            tvRule.setText("查看协议");
        } else {
            tvPersonSure.setText("个人认证");
            tvRule.setText("签署协议");
        }


    }

    @OnClick({R.id.iv_back, R.id.v1, R.id.v2, R.id.v3})
    public void onClick(View view) {
        // One Intent is built for every branch, but only v1 and v2 use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.v1:
                intent.setClass(this, PersonSureActivity.class);
                startActivity(intent);
                break;
            case R.id.v2:
                intent.setClass(this, SignRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.v3:
                // The loading state stays up until onSuccessGetBook calls stopLoadingStatus.
                startLoadingStatus("获取信息中");
                presenter.getBook();
                break;


        }
    }

    @Override
    public void onSuccessGetBook(DaiLiBook book) {
        stopLoadingStatus();
        Intent intent = new Intent();
        // The key "DaiLiBook" must match the one DaiLiBookActivity reads with
        // getSerializableExtra.
        intent.putExtra("DaiLiBook", book);
        intent.setClass(DaiLiActivity.this, DaiLiBookActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccessGetUser(UserVo userVo) {
        stopLoadingStatus();
        Intent intent = new Intent();
        // States 0, 1 and 4 all open PersonSureActivity. States 2 and 3 only show a toast. Any
        // other value does nothing.
        switch (userVo.getUserExt().getFddAuthState()) {
            case 0:
                intent.setClass(this, PersonSureActivity.class);
                startActivity(intent);
                break;

            case 1:
                intent.setClass(this, PersonSureActivity.class);
                startActivity(intent);
                break;

            case 2:
                ToastUtils.showToast("审核通过");
                break;

            case 3:
                ToastUtils.showToast("已提交待审核");
                break;

            case 4:
                intent.setClass(this, PersonSureActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void showErr() {

    }
}
