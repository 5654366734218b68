/*
 * Hosts the fleet vehicle and driver fragments in a two-page ViewPager, with two radio-button tabs
 * above it. onCreate registers the activity with AppManager, which onDestroy removes again, then
 * wires the tabs and builds the pager. Tabs and swipes stay in step: a tab click moves the pager,
 * and a page change checks the matching tab, swaps the white and blue text colours and records the
 * page in isState. When a launched screen returns RESULT_OK, both cached fleet replies are dropped
 * and the pager is rebuilt with new fragments, opening on the page isState selects.
 */
package com.draverel.driver.ui.fleet;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.draverel.driver.R;
import com.draverel.driver.adapter.MyFragmentPagerAdapter;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.ui.base.BaseFragmentActivity;
import com.draverel.driver.utils.ACache;
import com.draverel.driver.utils.AppManager;

import java.util.ArrayList;

public class FleetFragmentActivity extends BaseFragmentActivity {

    private ViewPager mPager;// 页卡内容
    private RadioButton vehicle, driver;// 顶部标题
    private Resources resources;
    /**
     * True means the vehicle page (index 0) and false the driver page (index 1); page changes and
     * a returned "startShowView" extra update it, and InitViewPager reads it.
     */
    private boolean isState = true;

    private ArrayList<Fragment> fragmentsList;// Tab页面列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_fragment);
        /**
         * 加入到全局activity
         */
        AppManager.getInstance().addActicity(this);
        resources = getResources();
        /**
         * 初始化数据
         */
        InitTextView();// 初始化头标
        InitViewPager();// 初始化页卡内容
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    private void InitTextView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vehicle = (RadioButton) findViewById(R.id.vehicle);
        driver = (RadioButton) findViewById(R.id.driver);

        // The starting colours match page 0 being selected: white for the active tab, blue for the
        // other.
        vehicle.setTextColor(resources.getColor(android.R.color.white));
        driver.setTextColor(resources.getColor(R.color.kamo_subject_blue));

        vehicle.setOnClickListener(new MyOnClickListener(0));
        driver.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Runs from onCreate and again after each RESULT_OK; every call creates new fragments and a
     * new adapter, so their onCreateView loads data again.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_index);
        fragmentsList = new ArrayList<>();

        // Insertion order fixes the indices, 0 for vehicles and 1 for drivers, which
        // MyOnClickListener and onPageSelected rely on.
        fragmentsList.add(new FleetVehicleFragment());
        fragmentsList.add(new FleetDriverFragment());

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        if (isState) {
            mPager.setCurrentItem(0);
        } else {
            mPager.setCurrentItem(1);
        }
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // If the extra is absent, Bundle.getBoolean returns false, so the rebuilt pager
                // opens on the driver page.
                isState = bundle.getBoolean("startShowView");
            }
            // With both entries removed, each new fragment's getFleetServiceData finds no cache
            // and loads from the server.
            ACache.get(KamoApp.getInstance()).remove("FleetVehicle");
            ACache.get(KamoApp.getInstance()).remove("FleetDriver");
            InitViewPager();// 初始化页卡内容
        }
    }

    /**
     * Each tab gets a listener holding its page index; the click only moves the pager, and
     * onPageSelected then updates the tabs.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Only indices 0 and 1 exist; any other value would leave the tabs unchanged.
            switch (arg0) {
                case 0:
                    vehicle.setChecked(true);
                    isState = true;
                    vehicle.setTextColor(resources.getColor(android.R.color.white));
                    driver.setTextColor(resources.getColor(R.color.kamo_subject_blue));
                    break;
                case 1:
                    driver.setChecked(true);
                    isState = false;
                    driver.setTextColor(resources.getColor(android.R.color.white));
                    vehicle.setTextColor(resources.getColor(R.color.kamo_subject_blue));
                    break;
            }
        }

    }
}
