/*
 * Lets the user either create a six-character payment password or change an existing one, chosen
 * by whether the stored user already has one. findViews reads that stored password into
 * zhiFuPassword and hides the old-password field when it is empty. The confirm button then routes
 * to settingPassWord or modifyPasswore. Each path checks the fields in a fixed order, shows a
 * loading state and posts the phone number and passwords to the server. On a response code of 0 it
 * records the new password on the user and closes the screen. Any failed check shows a toast and
 * returns before a request is made.
 */
package com.draverel.driver.ui.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.beans.User;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordAdministration extends BaseActivity implements View.OnClickListener {

    private Button button;
    private EditText et_new_password_once;
    private EditText et_new_password_agin;
    private EditText et_password;
    /**
     * The password sent under the password key: the new one when setting, the original one when
     * changing.
     */
    private String password;
    private ImageView iv_back;
    /**
     * The pay password of the stored user; null or empty means none is set yet, which selects the
     * setting path.
     */
    private String zhiFuPassword;
    /**
     * New password sent by modifyPasswore, kept in a field so the success callback can store it.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_password_administration);
    }

    @Override
    public void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        button = (Button) findViewById(R.id.bt_confirm);
        button.setOnClickListener(this);
        et_password = (EditText) findViewById(R.id.et_password);
        et_new_password_once = (EditText) findViewById(R.id.et_new_password_layout_et_once);
        et_new_password_agin = (EditText) findViewById(R.id.et_new_password_layout_et_agin);

        // With no user, zhiFuPassword stays null and the screen works in setting mode.
        if (UserAccount.getInstance().getUser() != null){
            zhiFuPassword = UserAccount.getInstance().getUser().getPayPassword();
        }

        if(MyTextUtil.isNullOrEmpty(zhiFuPassword)){
            et_password.setVisibility(View.GONE);
        }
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
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                setClose();

                break;
            case R.id.bt_confirm:

                // One button serves both modes, matching the visibility of the old-password field
                // chosen in findViews.
                if (MyTextUtil.isNullOrEmpty(zhiFuPassword)){
                    settingPassWord();
                }else{
                    modifyPasswore();
                }

                break;
        }
    }

    /**
     * 设置6位支付密码
     */
    private void settingPassWord() {

        // Text equal to the field's hint counts as empty, as does null or empty text.
        if (MyTextUtil.isNullOrEmpty(et_new_password_once.getText()) || et_new_password_once.getText().toString().trim().equals(et_new_password_once.getHint().toString().trim())) {
            ToastUtils.showToast("请输入6位数字密码");
            return;
        }

        if (MyTextUtil.isNullOrEmpty(et_new_password_agin.getText()) || et_new_password_agin.getText().toString().trim().equals(et_new_password_agin.getHint().toString().trim())) {
            ToastUtils.showToast("请再次输入6位数字密码");
            return;
        }

        // 两次密码必须一致
        if (!et_new_password_once.getText().toString().trim().equals(et_new_password_agin.getText().toString().trim())) {
            ToastUtils.showToast("两次输入密码不一致，请重新输入");
            return;
        }
        // Both entries already match at this point, so this rejects any trimmed length other than
        // six, such as 12345 or 1234567.
        if (et_new_password_once.getText().toString().trim().length() != 6||et_new_password_agin.getText().toString().trim().length() != 6) {
            ToastUtils.showToast("密码长度限制为6位数字，请重新输入");
            return;
        }
        password = et_new_password_once.getText().toString().trim();
        // Every callback branch below stops this loading state, on success and on error alike.
        startLoadingStatus("正在设置您的支付密码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("password", password);
        Xutils.Post("https://api.example/user/addPayword", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // A code of 0 means success; any other code shows the server's msg text and
                    // keeps the screen open for another try.
                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("设置密码成功");
                        User user = UserAccount.getInstance().getUser();
                        user.setPayPassword(password);
                        // Saves the user with the new pay password through UserAccount before the
                        // screen closes.
                        UserAccount.getInstance().updateLocalUser(user);
                        finish();
                    }else {
                        ToastUtils.showToast("设置密码失败："+result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response without an integer code, or a failed response without a msg
                    // string, ends up here.
                    ToastUtils.showToast("设置密码失败："+e.getMessage());
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                // Network or request errors show the throwable's message and leave the fields as
                // typed.
                ToastUtils.showToast("设置密码失败："+ex.getMessage());
            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPasswore() {
        //原始密码为空
        if (MyTextUtil.isNullOrEmpty(et_password.getText()) || et_password.getText().toString().trim().equals(et_password.getHint().toString().trim())) {
            ToastUtils.showToast("请输入6位原始密码");
            return;
        }
        // The original password is stored as typed, without trimming.
        password = et_password.getText().toString();
        //新密码为空
        if (MyTextUtil.isNullOrEmpty(et_new_password_once.getText()) || et_new_password_once.getText().toString().trim().equals(et_new_password_once.getHint().toString().trim())) {
            ToastUtils.showToast("请输入6位数字新密码");
            return;
        }
        //再次输入密码为空

        if (MyTextUtil.isNullOrEmpty(et_new_password_agin.getText()) || et_new_password_agin.getText().toString().trim().equals(et_new_password_agin.getHint().toString().trim())) {
            ToastUtils.showToast("请再次输入6位数字新密码");
            return;
        }

        // 两次密码必须一致
        if (!et_new_password_once.getText().toString().trim().equals(et_new_password_agin.getText().toString().trim())) {
            ToastUtils.showToast("两次输入密码不一致，请重新输入");
            return;
        }

        // Same rule as in settingPassWord: after the match check, only a trimmed length of exactly
        // six passes.
        if (et_new_password_once.getText().toString().trim().length() != 6||et_new_password_agin.getText().toString().trim().length() != 6) {
            ToastUtils.showToast("密码长度限制为6位数字，请重新输入");
            return;
        }
        newPassword = et_new_password_once.getText().toString().trim();
        startLoadingStatus("正在设置新的支付密码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        // Sends the original password under password and the new one under newPassword, together
        // with the user's phone number.
        map.put("password", password);
        map.put("newPassword", newPassword);
        Xutils.Post("https://api.example/user/payPasswordReset", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // A code of 0 means success; any other code shows the server's msg text.
                    if (result.getInt("code") == 0) {
                        ToastUtils.showToast("修改密码成功");
                        // Sets the new pay password on the user object held by UserAccount, then
                        // closes the screen.
                        UserAccount.getInstance().getUser().setPayPassword(newPassword);
                        finish();
                    }else {
                        ToastUtils.showToast("修改密码失败："+result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("修改密码失败："+e.getMessage());
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                // Network or request errors show the throwable's message; the loading state is
                // already stopped above.
                ToastUtils.showToast("修改密码失败："+ex.getMessage());
            }
        });
    }

}
