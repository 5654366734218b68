/*
 * Builds a two-page order screen. The first page holds orders in progress and the second holds
 * finished orders. Each tab label moves the ViewPager to its page, and each page change calls
 * selectTab to recolour the labels. Tab clicks and swipes therefore both go through the pager
 * callback, which keeps the highlight and the page in step.
 */
package com.draverel.driver.ui.mian.MainFrame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.MyFragmentPagerAdapter;
import com.draverel.driver.ui.orderstate.OderDetailFragmentNew;
import com.draverel.driver.ui.orderstate.OrderFinishFragmentNew;

import java.util.ArrayList;

/**
 * 我的订单：进行中（当前订单）、已完成 两个tab
 */
public class MyOrdersFragment extends Fragment {
    /**
     * ARGB colours: the selected tab gets white text on blue, and the other tab gets the reverse.
     */
    private static final int BLUE = 0xFF2484E8;
    private static final int WHITE = 0xFFFFFFFF;

    private ViewPager mPager;
    private TextView[] tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        mPager = (ViewPager) view.findViewById(R.id.vp_my_orders);
        tabs = new TextView[]{(TextView) view.findViewById(R.id.tv_my_orders_doing),
                (TextView) view.findViewById(R.id.tv_my_orders_done)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i is needed so that each listener captures its own tab index (0 or
            // 1).
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(new OderDetailFragmentNew());
        fragmentsList.add(new OrderFinishFragmentNew());
        // Uses the child fragment manager because the two pages live inside this fragment, not
        // directly in the activity.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // 默认显示进行中的订单（抢单成功后切到本tab）
        mPager.setCurrentItem(0);
        // Colours the first tab directly, so it is highlighted even when setting the current item
        // to 0 triggers no page-change callback.
        selectTab(0);
        return view;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // For position 1, tab 0 becomes blue text on white and tab 1 becomes white text on
            // blue.
            tabs[i].setTextColor(i == position ? WHITE : BLUE);
            tabs[i].setBackgroundColor(i == position ? BLUE : WHITE);
        }
    }
}
