/*
 * Asks the user whether to answer an authorization text from one of three known senders, and on
 * confirmation opens the messaging app with a prefilled reply to that sender. The sender arrives
 * in the intent's phone extra, and a number that matches none of the constants shows no dialog.
 */
package com.draverel.driver.ui.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import com.draverel.driver.R;
import com.draverel.driver.utils.Constants;

public class ReceiveMsgActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_msg);

        String num = getIntent().getStringExtra("phone");

        // The E sender gets the reply "Y", while the U and M senders both get "1".
        if(num.equals(Constants.RECEICED_SMS_NUM_E)){
            showNormalDialog(num,"Y");
        }else if(num.equals(Constants.RECEICED_SMS_NUM_U)){
            showNormalDialog(num,"1");
        }else if(num.equals(Constants.RECEICED_SMS_NUM_M)){
            showNormalDialog(num,"1");
        }
    }

    /**
     * Both buttons finish the activity, so it lives only as long as the dialog.
     */
    private void showNormalDialog(final String phoneNumber, final String message) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("来自示例公司的消息");
        normalDialog.setMessage("请您回复授权短信?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doSendSMSTo(phoneNumber, message);
                        finish();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       finish();
                    }
                });
        normalDialog.show();
    }

    /**
     * Nothing is sent directly: ACTION_SENDTO with an smsto URI and an sms_body extra hands the
     * draft to the messaging app. A number that fails isGlobalPhoneNumber opens nothing.
     */
    public void doSendSMSTo(String phoneNumber,String message) {
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }

}
