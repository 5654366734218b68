/*
 * Withdrawal screen. It shows the cached withdrawable balance and the remaining free-withdrawal
 * count, and checks the entered amount against that balance. It then either sends the user to set
 * a pay password or opens a password dialog with the card number, amount and remark. getData reads
 * the BankCard passed under KEY_CARD, which showContent and the submit click both rely on. After
 * the dialog opens, the click posts message 1001 to the handler, which toggles the soft keyboard.
 */
package com.draverel.driver.ui.tixian;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.beans.BankCard;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.TiXianPasswordDialog;

/**
 * 提现页面
 */
public class TixianActivity extends BaseActivity {
    TextView     actual,bankName,actual_remaind;
    EditText     money,remark,password;
    Button       submit;
    /**传进来的银行卡**/
    BankCard     bankCard;

    String       remaind,actual_money,remarkText;
    /**
     * Intent extra key under which callers pass the BankCard to withdraw to.
     */
    public static final String KEY_CARD="KEY_CARD";
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tixian);
    }

    @Override
    public void findViews() {
        actual= (TextView) findViewById(R.id.at_tv_actual_money);
        remark= (EditText) findViewById(R.id.at_et_remark);
        bankName= (TextView) findViewById(R.id.at_tv_bank_name);
        money= (EditText) findViewById(R.id.at_et_money);
        password= (EditText) findViewById(R.id.at_et_password);
        submit= (Button) findViewById(R.id.at_submit);
        actual_remaind= (TextView) findViewById(R.id.at_tv_actual_remaind);
        // An empty cached value, or the literal text "null", becomes "0". With "0", the later
        // balance check rejects any positive amount.
        actual_money =ACache.get(KamoApp.getInstance()).getAsString("WalletActual");
        if (MyTextUtil.isNullOrEmpty(actual_money)||actual_money.equals("null")){
            actual_money="0";
        }
        actual.setText("可提现余额："+actual_money+"（元）");
        remaind= ACache.get(KamoApp.getInstance()).getAsString("WalletRemaind");
        if (MyTextUtil.isNullOrEmpty(remaind)||remaind.equals("null")){
            remaind="0";
        }
        actual_remaind.setText("您本月还剩（"+remaind+"次）免费提现次数，当月次数用完后每笔提现收取手续费2元");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**-------------------判断金额是否正确是否为数字--------------**/
                try {
                    // Double.valueOf throws NumberFormatException for empty or non-numeric text.
                    // For example, "abc" lands in the catch, "0" in the else branch, and "150"
                    // against a balance of "100" hits the over-balance message.
                    double input_money=Double.valueOf(money.getText().toString());
                    double yue_money=Double.valueOf(actual_money);
                    if(input_money>0){
                        if(input_money>yue_money){
                            ToastUtils.showToast("输入金额超过钱包余额");
                            return;
                        }
                    }else{
                        ToastUtils.showToast("请输入正确的提现金额");
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请输入正确的提现金额");
                    return;
                }
                /**-------------------判断备注是否为空--------------**/
                if(MyTextUtil.isNullOrEmpty(remark.getText())||remark.getText().toString().trim().equals(remark.getHint().toString().trim())){
                    // A remark that is empty, or that equals the field's hint after trimming, is
                    // sent as an empty string.
                    remarkText="";
                }else{
                    remarkText=remark.getText().toString().trim();
                }

                //判断卡号是否为空是否异常
                if(bankCard.getBankCard()==null){
                    ToastUtils.showToast("卡号异常，请重新操作！");
                    return;
                }else{
                    // With no pay password set, the user goes to PasswordAdministration and no
                    // dialog is shown; the entered amount is not passed on.
                    if(MyTextUtil.isNullOrEmpty(UserAccount.getInstance().getUser().getPayPassword())){
                        //未设置密码
                        Intent intent =new Intent();
                        intent.setClass(TixianActivity.this,PasswordAdministration.class);
                        TixianActivity.this.startActivity(intent);
                    }else{
                        new TiXianPasswordDialog(TixianActivity.this,bankCard.getBankCard(),money.getText().toString()
                                ,remarkText).show();
                        // Posting the message instead of toggling the keyboard inline lets the
                        // toggle run on a later pass of the main loop, after show() has returned.
                        Message message=new Message();
                        message.what=1001;
                        handler.sendMessage(message);

                    }
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });
        findViewById(R.id.at_tv_actual_allMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the amount field with the whole cached balance, which is "0" when the
                // cache was empty.
                money.setText(actual_money);
            }
        });
    }

    /**
     * Built in a field initializer, so it is created with the activity and attached to the thread
     * that constructs it. It only acts on what == 1001.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1001){
                Rlog.d("--------需要弹出键盘");
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //强制显示或者关闭系统键盘
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void getData() {
        // The card read here is later used by showContent and by the submit click.
        bankCard = (BankCard) getIntent().getSerializableExtra(KEY_CARD);
    }

    @Override
    public void showContent() {
        String bankCardId =bankCard.getBankCard();
        // The label shows the bank name and the last four characters of the card number, so
        // "12345678" is shown as "(5678)" after the bank name.
        bankName.setText(bankCard.getBank()+"("+bankCardId.substring(bankCardId.length()-4,bankCardId.length())+")");
    }
    @Override
    public void setClose() {
        finish();
    }
}
