/*
 * Shows one oil card passed in the launching intent and lets the user give part of its balance to
 * another person. onCreate reads the card, setMsg styles the card area by its type, and two
 * watchers cap the phone and remark lengths. Pressing send checks the form, then either opens
 * pay-password setup or shows a six-digit password dialog. Showing the dialog posts an EventBus
 * string that this same activity receives, and it opens the keyboard 300 ms later through
 * syDialogWrapper. A full password sends the form through the presenter, and onSuccessSend
 * announces success on EventBus and closes the screen.
 */
package com.draverel.driver.ui.oilcard;

import addstation.kamo56.com.commondialog.sydialoglib.IDialog;
import addstation.kamo56.com.commondialog.sydialoglib.SYDialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.mvp.model.OilCard;
import com.draverel.driver.mvp.mybase.BaseActivity;
import com.draverel.driver.mvp.myview.SendOilCardView;
import com.draverel.driver.mvp.presenter.SendOilCardPresenter;
import com.draverel.driver.ui.tixian.PasswordAdministration;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SYDialogWrapper;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.view.PasswordInputView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//赠送油卡界面
public class SendOilCardActivity extends BaseActivity<SendOilCardPresenter> implements SendOilCardView {


    /**
     * The ViewBinder fills these fields during ButterKnife.bind in onCreate, and they are
     * package-private so it can assign them; they are null before binding.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_card_no)
    TextView tvCardNo;
    @Bind(R.id.tv_card_money)
    TextView tvCardMoney;
    @Bind(R.id.tv_card_num)
    TextView tvCardNum;
    @Bind(R.id.tv_card_money_true)
    TextView tvCardMoneyTrue;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.btn_send)
    Button btnSend;
    @Bind(R.id.view_bg)
    View viewBg;
    /**
     * Prefix of the keyboard event string, so the EventBus subscriber only reacts to events this
     * screen posts.
     */
    private String myClassname = "SendOilCardActivity";
    /**
     * Card taken from the intent extra; onCreate finishes the activity when it is absent, so
     * setMsg and onClick use it without checks.
     */
    OilCard oilCard;
    /**
     * Created when the password dialog builds its views and read by the delayed keyboard task, so
     * it stays null until send has opened the dialog.
     */
    SYDialogWrapper syDialogWrapper;

    @Override
    protected SendOilCardPresenter createPresenter() {
        return new SendOilCardPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_oil_card);
        // Binding must follow setContentView, because the binder looks the views up in the content
        // just set.
        ButterKnife.bind(this);

        // Registered before the card check, so the early-finish path is still unregistered by
        // onDestroy.
        EventBus.getDefault().register(this);
        oilCard = (OilCard) getIntent().getExtras().get("MyOildCard");
        // Returning before setMsg keeps it from reading a null card; the toast still shows because
        // finish only schedules the close.
        if (oilCard == null) {
            finish();
            ToastUtils.showToast("油卡信息错误");
            return;
        }
        setMsg();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 12 digits gives length 12, so the first 11 are kept; setText
                // fires this watcher again, but the new length of 11 stops it there.
                if (s.toString().trim().length() > 11) {
                    etPhone.setText(s.toString().substring(0, 11));
                    // Puts the cursor back at the end of the shortened text.
                    etPhone.setSelection(etPhone.getText().toString().trim().length());
                    ToastUtils.showToast("最多输入十一位号码");
                }

            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the phone watcher, this one trims before cutting, so leading spaces are
                // dropped and the first 20 remaining characters are kept.
                if (s.toString().trim().length() > 20) {
                    etRemark.setText(s.toString().trim().substring(0, 20));
                    etRemark.setSelection(etRemark.getText().toString().trim().length());
                    ToastUtils.showToast("最多输入20个字");
                }
            }
        });
    }

    /**
     * Runs on the main thread for every String posted on the default bus; only the exact keyboard
     * event for this screen acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(final String eventBus) {
        //弹出支付密码键盘
        if (eventBus.equals((myClassname + getString(R.string.jump_kerboard)))) {
            // The Timer runs the task on its own background thread after 300 ms, which gives the
            // dialog that was just shown time to appear; cancel inside run ends that thread after
            // its single use.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Relies on onBuildChildView having already set syDialogWrapper.
                    syDialogWrapper.showKeyboard();
                    t.cancel();
                }
            }, 300); // 延时300ms

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setMsg() {
        //type是油卡类型 0为电子券样式 1为正在配送样式 2为已收货样式
        if (oilCard.getType() == 0) {

            viewBg.setBackground(getResources().getDrawable(R.drawable.bg_oil_card_elec));
            tvCardNo.setVisibility(View.VISIBLE);
            // Example: card number 123 shows as NO123, and money 100 shows as 100元.
            tvCardNo.setText("NO" + oilCard.getOilCardNo());
            tvCardMoney.setVisibility(View.VISIBLE);
            tvCardMoney.setText(oilCard.getMoney() + "元");
            tvCardNum.setVisibility(View.GONE);
            tvCardMoneyTrue.setVisibility(View.GONE);
        } else if (oilCard.getType() == 1) {
            // Types 1 and 2 differ only in background; both hide the electronic-style number and
            // money, and show the count in 【】 and the money in tvCardMoneyTrue.
            viewBg.setBackground(getResources().getDrawable(R.drawable.layer_list_oil_card_ing));
            tvCardNo.setVisibility(View.GONE);
            tvCardMoney.setVisibility(View.GONE);
            tvCardNum.setVisibility(View.VISIBLE);
            tvCardNum.setText("【" + oilCard.getNumber() + "】");
            tvCardMoneyTrue.setVisibility(View.VISIBLE);
            tvCardMoneyTrue.setText(oilCard.getMoney() + "元");
        } else if (oilCard.getType() == 2) {
            viewBg.setBackground(getResources().getDrawable(R.drawable.layer_list_oil_card_receive));
            tvCardNo.setVisibility(View.GONE);
            tvCardMoney.setVisibility(View.GONE);
            tvCardNum.setVisibility(View.VISIBLE);
            tvCardNum.setText("【" + oilCard.getNumber() + "】");
            tvCardMoneyTrue.setVisibility(View.VISIBLE);
            tvCardMoneyTrue.setText(oilCard.getMoney() + "元");
        }


    }

    @OnClick({R.id.iv_back, R.id.btn_send})
    public void onClick(View view) {
        // Both cases are reached through the ViewBinder's debounced listeners.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                // Checks run in this order and stop at the first failure, using that field's hint
                // as the message.
                if (MyTextUtil.isNullOrEmpty(etName.getText().toString().trim())) {
                    ToastUtils.showToast(etName.getHint().toString().trim());
                    return;
                } else if (MyTextUtil.isNullOrEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils.showToast(etPhone.getHint().toString().trim());
                    return;
                } else if (MyTextUtil.isNullOrEmpty(etMoney.getText().toString().trim())) {
                    ToastUtils.showToast(etMoney.getHint().toString().trim());
                    return;
                } else if (!isNumber(etMoney.getText().toString().trim())) {
                    ToastUtils.showToast(etMoney.getHint().toString().trim());
                    return;
                } else if (Double.parseDouble(etMoney.getText().toString().trim()) > Double.parseDouble(oilCard.getMoney())) {
                    ToastUtils.showToast("赠送金额超出油卡金额!!!");
                    return;
                }
                Intent mIntent = new Intent();
                //检查密码是否存在
                String payPassword = UserAccount.getInstance().getUser().getPayPassword();
                if (MyTextUtil.isNullOrEmpty(payPassword)) {
                    mIntent.setClass(SendOilCardActivity.this, PasswordAdministration.class);
                    startActivity(mIntent);
                    return;
                }
                //输入密码
                new SYDialog.Builder(SendOilCardActivity.this)
                        .setDialogView(R.layout.dialog_pay_oil_card)//dialog布局
                        .setScreenWidthP(0.7f)//占屏幕宽度比例
                        .setGravity(Gravity.CENTER)//对齐方式
                        .setAnimStyle(R.anim.push_bottom_in)//动画
                        .setCancelable(false)
                        .setCancelableOutSide(true)
                        .setBuildChildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(final IDialog iDialog, View view, int openOrFlase) {
                                //在这里设置子视图的id和点击事件
                                TextView num = (TextView) view.findViewById(R.id.et_oil_num);
                                View view1 = view.findViewById(R.id.v_dismiss);
                                view1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        iDialog.dismiss();
                                    }
                                });
                                PasswordInputView text = (PasswordInputView) view.findViewById(R.id.pi_pre_oil_card);
                                num.setText(etMoney.getText().toString().trim());
                                // Replaced on each dialog build, so the keyboard task always
                                // targets the newest dialog's input.
                                syDialogWrapper = new SYDialogWrapper(text);
                                text.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (!MyTextUtil.isNullOrEmpty(s.toString().trim())) {
                                            // Sends only at exactly six characters. The trimmed
                                            // name, money, remark, phone and password go to the
                                            // presenter in that order, which differs from the
                                            // form's order.
                                            if (s.toString().trim().length() == 6) {
                                                startLoadingStatus("支付中...");
                                                presenter.sendOilCard(etName.getText().toString().trim(),
                                                        etMoney.getText().toString().trim(),
                                                        etRemark.getText().toString().trim(),
                                                        etPhone.getText().toString().trim(),
                                                        s.toString().trim());

                                                iDialog.dismiss();

                                            }
                                        }


                                    }
                                });

                            }
                        })
                        .show();
                // Posted right after show(); the bus delivers it to this activity's EventBus
                // method, which schedules the keyboard.
                EventBus.getDefault().post(myClassname + getString(R.string.jump_kerboard));
                break;

        }
    }


    /**
     * Accepts whatever Double.parseDouble accepts, such as "12.5" or "1e2"; "abc" or "1,5" return
     * false.
     */
    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void showErr() {

    }

    @Override
    public void onSuccessSend() {
        // Posts the class name joined with the creatOilCardSu string to any subscriber on the
        // default bus, then shows success and closes the screen.
        EventBus.getDefault().post("SendOilCardActivity" + getString(R.string.creatOilCardSu));
        ToastUtils.showToast("赠送成功");
        finish();
    }
}
