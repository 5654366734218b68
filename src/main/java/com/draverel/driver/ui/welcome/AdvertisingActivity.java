/*
 * Shows a locally stored advertising image for a short countdown, then moves on to LoginActivity.
 * getData reads the saved image path. When the file exists, it shows the bitmap and starts a
 * Handler loop that ticks once per second, updating the timer text until DELAY_TIME ticks have
 * passed. Tapping the image sends a logged-in user to the advertised content instead. The skip
 * area, a missing image, a tap by a user who is not logged in and the end of the countdown all
 * lead to toLogin, which first cancels any pending ticks.
 */
package com.draverel.driver.ui.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.ui.addservice.AccumulatePointsMarket;
import com.draverel.driver.ui.addservice.PageAdvertisementActivity;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.login.LoginActivity;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.UserAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *          广告页
 */
public class AdvertisingActivity extends BaseActivity {

    // 延时指定的时间后跳到下个页面
    private int DELAY_TIME = 3; // 秒
    /**
     * Interval between countdown ticks; with DELAY_TIME at 3 the screen stays for about three
     * seconds.
     */
    private int STEP_TIME = 1000; // ms
    /**
     * Set by initADPic; decides whether getData shows the countdown or leaves at once.
     */
    private boolean hasAdPics = false; // default no
    private Intent intent;
    /**
     * Number of ticks already shown, compared with DELAY_TIME on each message.
     */
    private int elapsedSeconds = 0;
    TextView timer;
    ImageView backPic;//背景图片
    String ad_pic_file_Path;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace: the ticks at elapsed 0, 1 and 2 show " 03s", " 02s" and " 01s"; the
                // fourth message, at elapsed 3, leaves the screen roughly three seconds after the
                // first.
                if (elapsedSeconds >= DELAY_TIME) {
                    toLogin();
                } else {
                    timer.setText(" 0" + (DELAY_TIME - elapsedSeconds) + "s");// + 计时器
                    elapsedSeconds++;
                    // Each tick schedules the next one, so removing message 1 anywhere stops the
                    // whole chain.
                    mHandler.sendEmptyMessageDelayed(1, STEP_TIME);
                }
            }

        }

    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_advertising);
    }

    @Override
    public void findViews() {
        backPic = (ImageView) findViewById(R.id.aa_iv_adpic);
        backPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users skip login and go straight to the advertised content.
                if(UserAccount.getInstance().isLogin()){
                // Cancels the countdown so it cannot also start LoginActivity after this
                // navigation.
                mHandler.removeMessages(1);
                intent = new Intent();
                Bundle bundle = new Bundle();
                    String indexUrl = (String)SPUtils.get(KamoApp.getInstance(),"KamoApp.index_href", "");
                    // An empty saved link falls back to the points market; otherwise the link is
                    // passed to PageAdvertisementActivity under a key equal to its class name.
                    if(MyTextUtil.isNullOrEmpty(indexUrl)){
                        intent.setClass(AdvertisingActivity.this, AccumulatePointsMarket.class);
                        bundle.putString("AccumulatePointsMarket","AccumulatePointsMarket");
                    }else {
                        intent.setClass(AdvertisingActivity.this, PageAdvertisementActivity.class);
                        bundle.putString("PageAdvertisementActivity", indexUrl);
                    }
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }else{
                toLogin();
            }
            }
        });
        timer = (TextView) findViewById(R.id.aa_tv_timer);
        findViewById(R.id.aa_ll_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }});
    }
    /**
     * Decodes the image file at the given path. It returns null when the file cannot be opened,
     * and BitmapFactory also yields null for data it cannot decode; the stream is closed in every
     * case.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap ;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * hasAdPics ends up true only when a non-empty path is saved and a file exists at that path.
     */
    private void initADPic() {
        ad_pic_file_Path = (String)SPUtils.get(this, "KamoApp.index", "");
        File ad_pic_file = new File(ad_pic_file_Path);
        if (MyTextUtil.isNullOrEmpty(ad_pic_file_Path)) {
            hasAdPics = false;
        } else if (ad_pic_file.exists()) {
            hasAdPics = true;
        } else {
            hasAdPics = false;
        }
    }
    @Override
    public void getData() {
        // Depends on findViews having already assigned backPic, which the image branch below uses.
        initADPic();
        if(hasAdPics) {
            Bitmap bitmap = getLoacalBitmap(ad_pic_file_Path);
            backPic.setImageBitmap(bitmap);
            // A zero delay makes the first tick run on the next message-loop pass, so the full
            // count shows right away.
            mHandler.sendEmptyMessageDelayed(1, 0);
        }else{
            toLogin();
        }
    }

    @Override
    public void showContent() {

    }

    @Override
    public void setClose() {
    }

    private void toLogin() {
        // Dropping pending ticks keeps a queued message from starting a second LoginActivity after
        // this one.
        mHandler.removeMessages(1);
        intent = new Intent();
        // CLEAR_TOP removes the activities above an existing LoginActivity in the task instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the user leaves only through the countdown, the skip area or an
        // image tap.
        return;
    }

}
