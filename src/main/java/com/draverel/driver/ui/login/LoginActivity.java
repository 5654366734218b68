/*
 * Drives the driver app's sign-in screen, which uses a phone number and an SMS code, or skips the
 * form when UserAccount already holds a logged-in account. The hooks setContentView, findViews and
 * showContent share the isLogin flag. Views are looked up and wired only when it is false, so
 * findViews must run after setContentView has set the flag and the layout, and showContent must
 * run after findViews. From the form, getSmsCode posts a signed request and starts a 60-second
 * resend countdown on success. setLogin posts the phone, code and device id, saves the returned
 * user and vehicle through UserAccount, then hands over to loginSuccessDo. loginSuccessDo starts
 * the startup service calls on a worker thread and opens the identification screen or the main
 * screen, depending on the user's state.
 */
package com.draverel.driver.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.app.KamoStartService;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.beans.Vehicle;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.ui.setting.AgreementActivity;
import com.draverel.driver.ui.usercenter.IdentificationNewActivity;
import com.draverel.driver.utils.AppManager;
import com.draverel.driver.utils.MD5;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.MyTextWatcher;
import com.draverel.driver.utils.NetUtils;
import com.draverel.driver.utils.PhoneInfoUtils;
import com.draverel.driver.utils.PhoneLengthUtils;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.update.KamoVersionInfo;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long temptime;
    private Intent intent;
    // 手机号（登录）
    private String name;
    /**
     * User state copied in loginSuccessDo. It is set to 3 when the stored user has no state, and
     * the values 2 and 4 route to identification.
     */
    private int authState;
    //验证码
    private RelativeLayout layoutAuthCode;
    private EditText etAuth;
    private Button btGetAuth;
    private RelativeLayout btLogin;

    private UserVo userVo;
    private User user;
    private Vehicle mVehicle;

    private String code;
    /**
     * Records whether an account was stored at creation. It gates findViews, showContent, onClick
     * and setLogin, and loginSuccessDo resets it to false when there is no network.
     */
    private boolean isLogin;

    private ImageButton ibDelPhone;
    protected OrderDetailVo orderDetailVo;

    /**
     * Encodes with the platform default charset, since getBytes is called without one. A null
     * input returns null instead of throwing.
     */
    public static byte[] strToByteArray(String str) {
        if (str == null) {
            return null;
        }
        return str.getBytes();
    }

    private TextView tvVersion;
    private CountDownTimer countDownTimer;
    private EditText etName;
    private TextView tvAgreement;
    private Bundle mBundle;

    @Override
    public void setContentView() {
        mContext = this;
        // Read once here; the later hooks rely on this field rather than asking UserAccount again.
        isLogin = UserAccount.getInstance().isLogin();
        if (isLogin) {
            setContentView(R.layout.activity_first_time_entrance);
            // Runs before any view is looked up, which works because loginSuccessDo touches no
            // views. If it finds no network it clears isLogin and leaves the activity open with
            // the layout already set, so later guarded hooks treat the screen as the login form.
            loginSuccessDo();
        } else {
            setContentView(R.layout.activity_first_time_entrance);
            // Only the logged-out path may open the update screen straight away, when
            // KamoVersionInfo reports that an update is needed. A malformed result is caught and
            // only printed, so a failed update check does not stop the login form.
            PgyUpdateManager.register(this, "", new UpdateManagerListener() {

                @Override
                public void onUpdateAvailable(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        SPUtils.put(KamoApp.getInstance(), "isShowUpdateVersion", "true");
                        KamoVersionInfo.setKamoVersion(jsonObject);
                        if (KamoVersionInfo.isNeedUpdate()) {
                            KamoVersionInfo.StartTestVersion(LoginActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNoUpdateAvailable() {
                }
            });
        }
    }

    @Override
    public void findViews() {
        if (!isLogin) {
            btLogin = (RelativeLayout) findViewById(R.id.activity_first_time_enter_bt_login);
            etName = (EditText) findViewById(R.id.edt_user_name);
            tvVersion = (TextView) findViewById(R.id.tv_version);
            btLogin.setOnClickListener(this);
            ibDelPhone = (ImageButton) findViewById(R.id.activity_first_time_enter_img_delete_user_name);
            ibDelPhone.setOnClickListener(this);
            // Hidden at start because the phone field begins empty; the watchers toggle it as the
            // text changes.
            ibDelPhone.setVisibility(View.GONE);

            layoutAuthCode = (RelativeLayout) findViewById(R.id.activity_first_time_enter_et_auth_layout);
            layoutAuthCode.setVisibility(View.VISIBLE);
            etAuth = (EditText) findViewById(R.id.et_register_activity_auth);
            btGetAuth = (Button) findViewById(R.id.bt_register_activity_get_auth);
            btGetAuth.setOnClickListener(this);


            tvAgreement = (TextView) findViewById(R.id.cb_register_activity_user_agreement);
            tvAgreement.setOnClickListener(this);
            // Android calls every watcher's beforeTextChanged, then every onTextChanged, then
            // every afterTextChanged. This watcher's afterTextChanged therefore runs last, and its
            // GONE or VISIBLE choice wins over the INVISIBLE or VISIBLE set by the
            // LoginEtTextWatcher added in showContent.
            etName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (MyTextUtil.isNullOrEmpty(etName.getText().toString().trim())) {
                        ibDelPhone.setVisibility(View.GONE);
                    } else {
                        ibDelPhone.setVisibility(View.VISIBLE);
                    }

                    // 手机号最多 11 位，超出部分截掉并保持光标位置
                    int len = s.length();
                    if (len > 11) {
                        // Example: pasting 13 digits with the cursor at the end gives selEndIndex
                        // 13. The text becomes the first 11 digits and the cursor is clamped to
                        // 11, while a cursor at 5 stays at 5.
                        int selEndIndex = Selection.getSelectionEnd(s);
                        String str = s.toString();
                        String newStr = str.substring(0, 11);
                        // setText re-enters this watcher, but the new length is 11, so the branch
                        // is skipped and the recursion stops after one level. s is then re-read
                        // from the field so the selection is placed on the text now shown.
                        etName.setText(newStr);
                        s = etName.getText();
                        int newLen = s.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = s.length();
                        }
                        Selection.setSelection(s, selEndIndex);
                    }

                }
            });
            // Creates the timer without starting it; getSmsCode starts it only after the server
            // accepts the request.
            initDownTime();
        }
    }

    public void initDownTime() {
        // Runs 60 seconds in one-second ticks. Each tick disables the button and shows the whole
        // seconds left, so 42,700 ms shows 42. onFinish restores the clickable state, the label
        // and the background.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btGetAuth.setClickable(false);
                btGetAuth.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
                btGetAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_bul_pressed));
            }

            @Override
            public void onFinish() {
                btGetAuth.setClickable(true);
                btGetAuth.setText("获取验证码");
                btGetAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_selector_with_border));
            }
        };
    }

    @Override
    public void getData() {
    }

    @Override
    public void showContent() {
        if (!isLogin) {
            // Adds a second watcher on the same field. It sets the delete button INVISIBLE rather
            // than GONE when the text is empty, judged on the text before and during each change.
            etName.addTextChangedListener(new LoginEtTextWatcher(ibDelPhone));
            tvVersion.setText("版本号：" + UserAccount.getInstance().getVersion());
        }
    }

    @Override
    public void setClose() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored on the logged-in path, because the form views are never looked up
        // there.
        if (!isLogin) {
            switch (v.getId()) {
                case R.id.activity_first_time_enter_img_delete_user_name:
                    etName.setText("");
                    break;
                case R.id.bt_register_activity_get_auth:
                    // 获取验证码
                    getSmsCode();
                    break;
                case R.id.activity_first_time_enter_bt_login:
                    //注册或登陆
                    setLogin();
                    break;
                case R.id.cb_register_activity_user_agreement:
                    intent = new Intent();
                    intent.setClass(this, AgreementActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void getSmsCode() {
        name = etName.getText().toString().trim();
        // PhoneLengthUtils decides whether anything usable was typed. The field watcher caps input
        // at 11 characters, so passing the length check below means exactly 11.
        if (!PhoneLengthUtils.isLength(name)) {
            ToastUtils.showToast("请输入手机号");
        } else if (name.length() < 11) {
            ToastUtils.showToast("请输入正确的手机号");
        } else {
            // Local time to the second, sent as part of the signed parameters.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String timestamp = df.format(new Date());

            Map<String, String> params = new HashMap<>();
            params.put("appkey", "YOUR_APP_KEY");
            params.put("phone", name);
            params.put("timestamp", timestamp);
            params.put("version", "2.0");
            params.put("role", "1");
            params.put("type", "3");
            // The signature is computed from the five entries already in the map, so any parameter
            // added after this line is not covered by it.
            params.put("sign", MD5.md5Signature(params));

            startLoadingStatus("正在获取验证码，请稍后...");

            Xutils.Post("https://api.example/api/user/registerCode", params, new MyCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    stopLoadingStatus();
                    try {
                        if (MyTextUtil.isNullOrEmpty(result)) {
                            ToastUtils.showToast("获取验证码异常，请联系客服");
                        } else {
                            // Code 0 means the request was accepted, and only then does the resend
                            // countdown start. Otherwise the server's msg text is shown and the
                            // button stays usable.
                            if (result.getInt("code") == 0) {
                                countDownTimer.start();
                            } else {
                                ToastUtils.showToast(result.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("获取验证码异常，请联系客服");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // The loading indicator is stopped in both callbacks, so an error also clears
                    // it.
                    stopLoadingStatus();
                    ToastUtils.showToast("验证码获取失败" + ex.getMessage());
                }
            });
        }
    }

    private void setLogin() {

        if (!isLogin) {
            name = etName.getText().toString().trim();
            // Not trimmed, unlike the phone number, so the code is sent exactly as typed.
            code = etAuth.getText().toString();
            if (!PhoneLengthUtils.isLength(name)) {
                ToastUtils.showToast("请输入手机号");
            } else if (name.length() != 11) {
                ToastUtils.showToast("请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast("请输入验证码");

            } else {
                Map<String, String> map = new HashMap<>();
                map.put("phone", name);//手机号
                map.put("code", code);//验证码
                map.put("role", "1");
                // Falls back to a fixed value when PhoneInfoUtils returns no IMEI. getIMEI is
                // called twice, once to test the value and once to store it.
                if (!MyTextUtil.isNullOrEmpty(PhoneInfoUtils.getNewInstance().getIMEI())) {
                    map.put("imei", PhoneInfoUtils.getNewInstance().getIMEI());
                } else {
                    map.put("imei", "869705034439574");
                }

                startLoadingStatus("正在登录，请稍后...");
                Xutils.Post("https://api.example/user/userLoginOrRegister", map, new MyCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        stopLoadingStatus();
                        try {
                            if (jsonObject.getInt("code") == 0) {
                                // fastjson maps the nested object to UserVo. If that gives null,
                                // nothing is saved and no screen opens; only the loading indicator
                                // has been stopped.
                                userVo = JSON.parseObject(jsonObject.getString("object"), UserVo.class);
                                Rlog.json("登录成功返回数据", jsonObject.toString());
                                if (userVo != null) {
                                    if (userVo.getVehicle() == null) {
                                        mVehicle = new Vehicle();
                                    } else {
                                        mVehicle = userVo.getVehicle();
                                    }
                                    //登录成功，把USER_EXT值存储起来
                                    SPUtils.put(KamoApp.getInstance().getApplicationContext(), "accounts_userext", jsonObject.getJSONObject("object").getString("userExt"));
                                    // A missing vehicle or user is replaced by an empty instance,
                                    // so UserAccount always receives a non-null object.
                                    UserAccount.getInstance().updateLocalVehicle(mVehicle);

                                    if (userVo.getUser() == null) {
                                        user = new User();
                                    } else {
                                        user = userVo.getUser();
                                    }
                                    //登录成功，把用户信息存储到本地
                                    UserAccount.getInstance().updateLocalUser(user);
                                    // loginSuccessDo reads the user back from UserAccount, so it
                                    // must run after updateLocalUser.
                                    loginSuccessDo();
                                }
                            } else {
                                ToastUtils.showToast("登录失败：" + jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Reached when code, object, userExt or msg is absent or has the wrong
                            // type; the loading indicator has already been stopped by then.
                            e.printStackTrace();
                            ToastUtils.showToast("登录失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ToastUtils.showToast("登录失败：" + ex.getMessage());
                        stopLoadingStatus();
                    }
                });
            }
        }
    }

    private void loginSuccessDo() {
        user = UserAccount.getInstance().getUser();
        // A user without a state is treated as state 3, which takes the main-screen branch below.
        if (user.getState() == null) {
            authState = 3;
        } else {
            authState = user.getState();
        }

        // Without a network the screen stays open and isLogin is cleared. No update check, service
        // call or navigation happens in that case.
        if (!NetUtils.isConnected(KamoApp.getInstance())) {
            isLogin = false;
            ToastUtils.showToast("无法连接到服务器，请检查您的网络连接...");
        } else {
            // The startup calls run on a worker thread so the navigation below does not wait for
            // them. They use mContext, this activity, even though finish is called right after.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On this path an available update is only recorded through KamoVersionInfo.
                    // No update screen opens, unlike the logged-out check in setContentView.
                    PgyUpdateManager.register(LoginActivity.this, "", new UpdateManagerListener() {
                        @Override
                        public void onUpdateAvailable(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                SPUtils.put(KamoApp.getInstance(), "isShowUpdateVersion", "true");
                                KamoVersionInfo.setKamoVersion(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNoUpdateAvailable() {
                        }
                    });
                    KamoStartService.StartLoginSuccess(mContext);
                    KamoStartService.getBannerUrl(mContext);
                    KamoStartService.isOrderWork(mContext);
                    KamoStartService.isTvPriceAddress(mContext);
                    KamoStartService.isGetIllegaVehicle(mContext);
                    // The advertising call runs only when KamoApp.second holds a non-empty value.
                    if (!MyTextUtil.isNullOrEmpty(KamoApp.second)) {
                        KamoStartService.isPlayAdvertising(mContext);
                    }

                }
            }).start();
            // 登录成功 ，根据审核状态跳转
            intent = new Intent();
            mBundle = new Bundle();
            // States 2 and 4 open IdentificationNewActivity with an extra naming this screen as
            // the caller. Any other state, including the default 3, opens the main screen. Both
            // branches finish this activity so back does not return to login.
            if (authState == 2 || authState == 4) {
                mBundle.putString("IdentificationActivity", "LoginActivity");
                intent.putExtras(mBundle);
                intent.setClass(mContext, IdentificationNewActivity.class);
                startActivity(intent);
                finish();
            } else {
                intent.setClass(mContext, MainFragmentActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its ticks stop updating the button after the activity is
        // gone. The null check covers the logged-in path, where initDownTime never runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last hinted press shows the hint and restarts the
        // window. A second press within that window closes every activity AppManager tracks and
        // ends the process.
        if ((System.currentTimeMillis() - temptime) > 2000) {
            Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
            temptime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAllActivities();
            System.exit(0);
        }

    }

    /**
     * Toggles the given view by whether the text is empty. It overrides only beforeTextChanged and
     * onTextChanged, so the first of these sees the text before the edit.
     */
    private class LoginEtTextWatcher extends MyTextWatcher {
        private View view;

        public LoginEtTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (s != null && s.length() > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && s.length() > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
