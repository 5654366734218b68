/*
 * Shows three order-state pages in a ViewPager, with three tab views above it. A tap on a tab
 * moves the pager to the matching index, and every page change resets all tabs to the unchecked
 * style before highlighting the selected one. resources is captured in onCreate, and the view is
 * inflated before both init methods use it. InitTextView finds mPager, so it must run before
 * InitViewPager.
 */
package com.draverel.driver.ui.fleetorder;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订单状态的三个tab：装货中、送货中、已完成
 */
public class OrderStatusFragment extends Fragment {
	private View view;
	private ArrayList<Fragment> fragmentsList;
	private ViewPager mPager;
	
	private RelativeLayout tv_orders_status_activity_tab2,
	tv_orders_status_activity_tab3, tv_orders_status_activity_tab4;
	//此处为Text
	private TextView tv_orders_status_activity_tab2_text,
	tv_orders_status_activity_tab3_text, tv_orders_status_activity_tab4_text;
	
	//资源
	private Resources resources;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Cached here because InitTextView and the page listener read it, and onCreate runs before
		// onCreateView.
		resources = this.getResources();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view must exist before the two init calls that follow, since both look up
		// children in it.
		view = inflater.inflate(R.layout.kamo_order_status_activity, container, false);
		// 初始化 tab切换
		InitTextView();
		// 初始化 ViewPager
		InitViewPager();
		return view;
	}
	/**
	 * setBackground needs API 16; the annotation only suppresses the lint check and adds no
	 * runtime version guard.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void InitTextView() {
		mPager = (ViewPager) view.findViewById(R.id.vp_index);
		tv_orders_status_activity_tab2 = (RelativeLayout) view.findViewById(R.id.tv_orders_status_activity_tab2);
		tv_orders_status_activity_tab3 = (RelativeLayout) view.findViewById(R.id.tv_orders_status_activity_tab3);
		tv_orders_status_activity_tab4 = (RelativeLayout) view.findViewById(R.id.tv_orders_status_activity_tab4);

		// The tab indices 0, 1 and 2 match the order in which the pages are added to
		// fragmentsList.
		tv_orders_status_activity_tab2.setOnClickListener(new MyOnClickListener(0));
		tv_orders_status_activity_tab3.setOnClickListener(new MyOnClickListener(1));
		tv_orders_status_activity_tab4.setOnClickListener(new MyOnClickListener(2));

		tv_orders_status_activity_tab2_text = (TextView) view.findViewById(R.id.tv_orders_status_activity_tab2_text);
		tv_orders_status_activity_tab3_text = (TextView) view.findViewById(R.id.tv_orders_status_activity_tab3_text);
		tv_orders_status_activity_tab4_text = (TextView) view.findViewById(R.id.tv_orders_status_activity_tab4_text);
		// 全部初始化为未选中状态
		tv_orders_status_activity_tab2.setBackground(resources.getDrawable(R.drawable.blue_tab_left_not_checked));
		tv_orders_status_activity_tab2_text.setTextColor(resources.getColor(R.color.kamo_subject_blue));
		tv_orders_status_activity_tab3.setBackground(resources.getDrawable(R.drawable.blue_tab_middle_not_checked));
		tv_orders_status_activity_tab3_text.setTextColor(resources.getColor(R.color.kamo_subject_blue));
		tv_orders_status_activity_tab4.setBackground(resources.getDrawable(R.drawable.blue_tab_right_not_checked));
		tv_orders_status_activity_tab4_text.setTextColor(resources.getColor(R.color.kamo_subject_blue));
		
		// 默认选中第一项
		tv_orders_status_activity_tab2.setBackground(resources.getDrawable(R.drawable.blue_tab_left_checked));
		tv_orders_status_activity_tab2_text.setTextColor(resources.getColor(android.R.color.white));
	}
	private void InitViewPager() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new LoadFragment());
		fragmentsList.add(new DeliveryFragment());
		fragmentsList.add(new FinishFragment());
		// A child fragment manager is used because the pages are nested inside this fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive. Each page's view, along with any request it
		// starts on creation, is built up front and not destroyed when the user swipes.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onPageSelected(int arg0) {
			// Resets all three tabs before highlighting one. An index outside 0 to 2 would leave
			// every tab unchecked.
			tv_orders_status_activity_tab2.setBackground(resources.getDrawable(R.drawable.blue_tab_left_not_checked));
			tv_orders_status_activity_tab2_text.setTextColor(resources.getColor(R.color.kamo_subject_blue));
			tv_orders_status_activity_tab3.setBackground(resources.getDrawable(R.drawable.blue_tab_middle_not_checked));
			tv_orders_status_activity_tab3_text.setTextColor(resources.getColor(R.color.kamo_subject_blue));
			tv_orders_status_activity_tab4.setBackground(resources.getDrawable(R.drawable.blue_tab_right_not_checked));
			tv_orders_status_activity_tab4_text.setTextColor(resources.getColor(R.color.kamo_subject_blue));
			switch (arg0) {
			case 0:
				tv_orders_status_activity_tab2.setBackground(resources.getDrawable(R.drawable.blue_tab_left_checked));
				tv_orders_status_activity_tab2_text.setTextColor(resources.getColor(android.R.color.white));
				break;
			case 1:
				tv_orders_status_activity_tab3.setBackground(resources.getDrawable(R.drawable.blue_tab_middle_checked));
				tv_orders_status_activity_tab3_text.setTextColor(resources.getColor(android.R.color.white));
				break;
			case 2:
				tv_orders_status_activity_tab4.setBackground(resources.getDrawable(R.drawable.blue_tab_right_checked));
				tv_orders_status_activity_tab4_text.setTextColor(resources.getColor(android.R.color.white));
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index this tab selects; the default 0 is always overwritten by the constructor.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Only moves the pager; the tab styling is left to onPageSelected when the page
			// actually changes.
			mPager.setCurrentItem(index);
		}
	}
}
