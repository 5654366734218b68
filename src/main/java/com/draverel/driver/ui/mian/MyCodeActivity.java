/*
 * Shows a QR code encoding the signed-in user's phone number, sized to the width of its image
 * view, and the back button finishes the activity. Views are bound by ButterKnife in onCreate, and
 * the code is drawn in onStart from a posted runnable.
 */
package com.draverel.driver.ui.mian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.ZXingUtils;

/**
 * 显示用户手机号的二维码
 */
public class MyCodeActivity extends Activity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_creare_or)
    ImageView ivCreareOr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting to the view runs the work later on the UI thread, once the view has normally
        // been measured, so getWidth has a real width to use.
        ivCreareOr.post(new Runnable() {
            @Override
            public void run() {
                ivCreareOr.getWidth();
                // 二维码区域设为正方形
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivCreareOr.getLayoutParams();
                params.height = ivCreareOr.getWidth();
                ivCreareOr.setLayoutParams(params);
                // With no phone number the square stays empty; otherwise the bitmap is made width
                // by width, for example 600 by 600 pixels for a 600-pixel-wide view.
                if (!MyTextUtil.isNullOrEmpty(UserAccount.getInstance().getUser().getPhone())) {
                    Bitmap qrImage = ZXingUtils.createQRImage(UserAccount.getInstance().getUser().getPhone(), ivCreareOr.getWidth(), ivCreareOr.getWidth());
                    ivCreareOr.setImageBitmap(qrImage);
                }
            }
        });

    }
}
