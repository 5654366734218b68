/*
 * Lets the signed-in user reset a six-digit pay password with a verification code requested for
 * the phone number held by UserAccount. setContentView inflates the layout and binds the views,
 * findViews builds a 60-second countdown that locks the get-code button, and every bound click
 * goes through onViewClicked. getAuth starts that countdown before posting the phone number and
 * rolls it back on a network error. confirm checks the three inputs in order, then posts phone,
 * code and new password, and closes the screen when the server answers with code 0. onDestroy
 * cancels the timer and unbinds the views.
 */
package com.draverel.driver.ui.tixian;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordActivity extends BaseActivity{

    @Bind(R.id.auth)
    EditText auth;
    @Bind(R.id.get_auth)
    Button getAuth;
    @Bind(R.id.password_once)
    EditText passwordOnce;
    @Bind(R.id.password_agin)
    EditText passwordAgin;

    /**
     * Created in findViews, and dereferenced by getAuth and onDestroy, so it has to exist before
     * either of them runs.
     */
    CountDownTimer countDownTimer;

    /**
     * Trimmed input captured by the most recent confirm call.
     */
    String authStr,passwordOne,passwordTwo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reset_pass_word);
        ButterKnife.bind(this);
    }

    @Override
    public void findViews() {
        //验证码60S
        countDownTimer = new CountDownTimer(60000, 1000) {
            // Runs every 1000 ms over 60000 ms, and integer division turns, for example, 42750 ms
            // left into 42 in the label. The null check guards against ButterKnife.unbind having
            // already cleared getAuth.
            @Override
            public void onTick(long millisUntilFinished) {
                if(getAuth!=null){
                    getAuth.setClickable(false);
                    getAuth.setText("获取验证码("+millisUntilFinished/1000+")");
                    getAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_bul_pressed));
                }
            }
            @Override
            public void onFinish() {
                // Also called directly from getAuth's error path, so that the button is restored
                // at once instead of after a full minute.
                if(getAuth!=null){
                    getAuth.setClickable(true);
                    getAuth.setText("获取验证码");
                    getAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_selector_with_border));
                }
            }
        };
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

    /**
     * All three ids are handled here, and the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.bt_confirm, R.id.get_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setClose();
                break;
            //重置密码
            case R.id.bt_confirm:
                confirm();
                break;
            //获取验证码
            case R.id.get_auth:
                getAuth();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getAuth() {
        Map<String,String> map =new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        // The countdown starts before the request is sent, so the button is locked even for a
        // request that later fails; onError undoes this.
        countDownTimer.start();
        Xutils.Post("https://api.service.example/user/passwordResetCode", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    // Code 0 counts as success, and any other code shows the server's msg. A
                    // missing code or msg key throws JSONException, which is caught below.
                    if(result.getInt("code")==0){
                        ToastUtils.showToast("验证码已发送成功！");
                    } else{
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("验证码获取失败"+e.getMessage());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // cancel only stops further ticks and does not call onFinish, so onFinish is
                // called by hand to make the button clickable again and reset its text.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                ToastUtils.showToast("验证码获取失败"+ex.getMessage());

            }
        });
    }

    /**
     * 重置密码
     */
    private void confirm() {
        // Trimming means leading and trailing spaces do not count toward the six-character rule.
        authStr = auth.getText().toString().trim();
        passwordOne = passwordOnce.getText().toString().trim();
        passwordTwo = passwordAgin.getText().toString().trim();

        if(MyTextUtil.isNullOrEmpty(authStr)){
            ToastUtils.showToast("请获取验证码，并输入验证码");
            return;
        }
        if(MyTextUtil.isNullOrEmpty(passwordOne)){
            ToastUtils.showToast("请输入新密码");
            return;
        }
        // The rule is exactly six characters after trimming. For example, "12345" fails here and
        // clears only the first field, keeping the code that was entered.
        if(passwordOne.length()!=6){
            ToastUtils.showToast("您输入新密码位数有误，请重新输入6位数字密码");
            passwordOnce.setText("");
            return;
        }
        if(MyTextUtil.isNullOrEmpty(passwordTwo)){
            ToastUtils.showToast("请再次输入新密码");
            return;
        }
        if(passwordTwo.length()!=6){
            ToastUtils.showToast("您再次输入的新密码位数有误，请重新输入6位数字密码");
            passwordAgin.setText("");
            return;
        }
        // Reached only after both entries passed the length check, so a mismatch between two
        // six-character entries clears both fields.
        if(!passwordOne.equals(passwordTwo)){
            ToastUtils.showToast("您两次输入的密码不一致，请重新输入...");
            passwordOnce.setText("");
            passwordAgin.setText("");
            return;
        }

        Map<String,String> map =new HashMap<>();
        map.put("phone",UserAccount.getInstance().getUserPhone());
        map.put("code", authStr);
        map.put("newPassword", passwordOne);
        // The loading indicator goes up before the post, and both callbacks take it down before
        // doing anything else.
        startLoadingStatus("正在重置，请稍后...");
        Xutils.Post("https://api.service.example/user/resetPayPassword", map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                Rlog.d("-------result == " +result.toString());
                try {
                    if(result.getInt("code")==0){
                        ToastUtils.showToast("恭喜您，支付密码重置成功。");
                        // The screen closes only on code 0. Any other answer leaves the user on
                        // the screen with the inputs unchanged.
                        finish();
                    } else{
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("重置密码失败"+e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("重置密码失败"+ex.getMessage());
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the screen is gone.
        countDownTimer.cancel();
        // Clears the four bound fields.
        ButterKnife.unbind(this);
    }
}
