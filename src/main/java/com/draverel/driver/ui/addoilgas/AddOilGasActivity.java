/*
 * Hosts the two station lists in a two-page ViewPager, gas first and oil second. Two radio-button
 * tabs switch pages, and the page listener recolors them to match. Creating the activity starts
 * LocationService, registers the activity with AppManager and builds the pages, and onDestroy
 * unregisters it. A scan button opens CaptureActivity, and onActivityResult takes the scanned
 * text, reduces a long URL of one known form to the id between its markers, and passes the text to
 * the consumption detail screen.
 */
package com.draverel.driver.ui.addoilgas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.MyFragmentPagerAdapter;
import com.draverel.driver.service.LocationService;
import com.draverel.driver.ui.base.BaseFragmentActivity;
import com.draverel.driver.utils.AppManager;
import com.draverel.driver.utils.RqCode.CaptureActivity;
import com.draverel.driver.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 附近加油站
 */
public class AddOilGasActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "LngAndCooperationActivity";
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private TextView LNG_RQcode;

    private RadioButton tab_reciever;
    private RadioButton tab_send;
    private ImageView iv_back;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lng_and_cooperation);
        // Paired with removeActivity in onDestroy so the manager drops the activity when it
        // closes.
        AppManager.getInstance().addActicity(this);

        resources = getResources();

        // Runs on every creation. Android delivers a new start command to a service that is
        // already running rather than creating a second instance.
        startService(new Intent(AddOilGasActivity.this, LocationService.class));
        InitTextView();
        InitViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    private void InitTextView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tab_send = ((RadioButton) findViewById(R.id.tv_lng_and_cooperation_activity_tab1));
        tab_reciever = ((RadioButton) findViewById(R.id.tv_lng_and_cooperation_activity_tab2));
        // The selected tab is white and the other blue, and these colors match page 0, the first
        // one shown.
        tab_send.setTextColor(resources.getColor(android.R.color.white));
        tab_reciever.setTextColor(resources.getColor(R.color.kamo_subject_blue));

        // The indices passed here must match the fragment order in InitViewPager: 0 is gas, 1 is
        // oil.
        tab_send.setOnClickListener(new MyOnClickListener(0));
        tab_reciever.setOnClickListener(new MyOnClickListener(1));

        LNG_RQcode = (TextView) findViewById(R.id.LNG_RQcode);
        LNG_RQcode.setOnClickListener(this);

        // This replaces the listener set on the same view above; both simply finish the activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_index);
        fragmentsList = new ArrayList<Fragment>();
        // The list order fixes the page positions used by the tabs and by onPageSelected.
        fragmentsList.add(new AddGasFragment());
        fragmentsList.add(new AddOilFragment());
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.setCurrentItem(0);
        // Keeps the tabs in step when the user swipes instead of tapping.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.LNG_RQcode:
                Intent intent = new Intent(AddOilGasActivity.this, CaptureActivity.class);
                // The scan result comes back in onActivityResult, which does not check this
                // request code.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans return silently, with no message.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A 200 ms vibration marks a result that arrived with extras.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                String result = bundle.getString("result");
                // For a URL with this prefix that is longer than 170 characters and has both markers
                // in order, the text between "uuid=" (skipping its 5 characters) and "&response_type"
                // is kept and tagged. For example, "...uuid=abc&response_type..." becomes "kamo_abc".
                if (result != null && result.contains("https://open.weixin.qq.com/connect/") && result.length() > 170) {
                    int open_id_index = result.indexOf("uuid=");
                    int close_id_index = result.indexOf("&response_type");
                    // The check makes sure both markers exist and the end lies at or after the
                    // start of the id, so substring cannot throw. For example, with uuid= at 100
                    // and the end marker at 104 nothing changes, while 105 gives an empty id.
                    if (open_id_index >= 0 && close_id_index >= open_id_index + 5) {
                        result = result.substring(open_id_index + 5, close_id_index);
                        result = "kamo_" + result;
                    }
                }
                if (result != null) {
                    Intent detailIntent = new Intent();
                    // Both branches open the same screen. A tagged result just has the tag removed
                    // first, so "kamo_abc" becomes "abc", and replace strips every occurrence of
                    // the tag.
                    if (result.contains("kamo_")) {
                        result = result.replace("kamo_", "");
                        OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(this, result);
                    } else {
                        OilGasConsumptDetailActivity.startCooperationOilStationOrderDetailActivity(this, result);
                    }
                } else {
                    // A result extra with no "result" string is reported the same way as missing
                    // extras.
                    ToastUtils.showToast("扫码失败，请联系工作人员！");
                }
            } else {
                ToastUtils.showToast("扫码失败，请联系工作人员！");
            }
        }
    }

    //ViewPager页面切换监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist. Each one checks its own tab and swaps the two text
            // colors.
            switch (position) {
                case 0:
                    tab_send.setChecked(true);
                    tab_send.setTextColor(resources.getColor(android.R.color.white));
                    tab_reciever.setTextColor(resources.getColor(R.color.kamo_subject_blue));
                    break;
                case 1:
                    tab_reciever.setChecked(true);
                    tab_reciever.setTextColor(resources.getColor(android.R.color.white));
                    tab_send.setTextColor(resources.getColor(R.color.kamo_subject_blue));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index is fixed when the listener is created, and each tap jumps straight to
         * that page.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
