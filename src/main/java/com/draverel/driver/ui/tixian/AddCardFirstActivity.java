/*
 * First step of adding a bank card: collects the cardholder name and card number and posts them,
 * with the user's phone, to the card-check endpoint under a loading status. The icon beside the
 * number field has two roles, chosen by the bankCard flag that the number watcher sets. With the
 * field empty it opens the bank name list; with text it clears the field. The tip icon opens a
 * dialog explaining that only the holder's own card can be bound. A success code, or RESULT_OK
 * delivered to onActivityResult, sets RESULT_OK and finishes.
 */
package com.draverel.driver.ui.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.TixDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardFirstActivity extends BaseActivity {

    EditText name;
    EditText number;
    ImageButton tip;
    ImageButton numberCancel;
    Button next;
    /**
     * True while the number field is empty. The number icon's click handler reads it to decide
     * between opening the list and clearing the field.
     */
    private boolean bankCard = true;
    Intent intent;
    TixDialog dialog;
    String bankName;
    Bundle bundle;
    private ImageView iv_back;

    @Override
    public void setContentView() {

        setContentView(R.layout.activity_add_card);
    }

    @Override
    public void findViews() {

        // 获取 返回按钮实例
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        // 为 返回按钮设置点击事件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });

        name = (EditText) findViewById(R.id.aac_et_name);
        number = (EditText) findViewById(R.id.aac_et_number);
        tip = (ImageButton) findViewById(R.id.aac_ib_tip);
        numberCancel = (ImageButton) findViewById(R.id.aac_ib_number_cancel);
        numberCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the field is empty the icon shows an info drawable and opens the bank
                // list. Once text exists it shows a delete drawable and clears the field.
                if (bankCard) {
                    intent = new Intent();
                    intent.setClass(AddCardFirstActivity.this, BankNameListActivity.class);
                    startActivity(intent);
                } else {
                    number.setText("");
                }
            }
        });
        // 银行卡号变化时候改变图标
        number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first typed character flips the flag and icon, e.g. typing one digit sets
                // bankCard false. Deleting the last digit restores true and the info icon.
                if (s.length() > 0) {
                    bankCard = false;
                    numberCancel.setImageDrawable(getResources().getDrawable(R.drawable.icon_delect));
                } else {
                    bankCard = true;
                    numberCancel.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_outline_black_18dp));
                }
            }
        });

        // 下一步
        next = (Button) findViewById(R.id.aac_next);
        tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = new TixDialog(AddCardFirstActivity.this, "持卡人说明",
                        "为了您的帐号资金安全，只能绑定持卡人本人的银行卡。\n获取更多帮助，请致电示例客服4000-0000-00");
                dialog.show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextStep();
            }
        });
    }

    private void gotoNextStep() {
        // Besides null or empty, text identical to the hint counts as missing. Checks stop at the
        // first missing field, so only one toast appears.
        if (MyTextUtil.isNullOrEmpty(name.getText()) || name.getText().toString().equals(name.getHint().toString())) {
            ToastUtils.showToast("请输入持卡人");
            return;
        } else if (MyTextUtil.isNullOrEmpty(number.getText()) || number.getText().toString().equals(number.getHint().toString())) {
            ToastUtils.showToast("请输入银行卡号");
            return;
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", UserAccount.getInstance().getUser().getPhone());
            map.put("name", name.getText().toString());
            map.put("bankCard", number.getText().toString());
            // The ID card number is always sent as an empty string.
            map.put("idCard", "");

            startLoadingStatus("正在验证银行卡，请稍后...");

            Xutils.Post("https://api.example/user/checkBankCard", map, new MyCallBack<JSONObject>() {
                public void onSuccess(final JSONObject result) {
                    super.onSuccess(result);

                    stopLoadingStatus();
                    try {
                        // A code of 0 hands RESULT_OK back to the caller and closes this step. Any
                        // other code shows the server's msg and keeps the form open for another
                        // try.
                        if (result.getInt("code") == 0) {
                            ToastUtils.showToast("银行卡添加成功...");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToast("银行卡验证失败：" + result.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A reply without a readable code or msg is logged and shown as a failure;
                        // the form stays open.
                        Rlog.d(e.toString());
                        ToastUtils.showToast("银行卡验证失败：" + e.getMessage());
                    }
                };

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    stopLoadingStatus();
                    ToastUtils.showToast("银行卡验证失败：" + ex.getMessage());
                }

            });
        }
    }

    /**
     * 返回结果为成功时 关闭此Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any started screen that returns RESULT_OK also ends this
        // step and passes RESULT_OK up.
        if (resultCode == RESULT_OK) {
            Rlog.d("--------onActivityResult添加银行卡-----");
            setResult(RESULT_OK);
            finish();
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

}
