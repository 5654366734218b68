/*
 * Lists the current user's gas orders in a single list with no paging and no refresh. getData
 * signs app_id and phone and posts them to the consume-order endpoint; when the response has an
 * errcode of 0, the parsed "data" array replaces the order list. Both that success path and a
 * network failure end in refreshListView, which rebuilds the adapter and chooses between the list
 * and the empty placeholder. showContent reads the launching extras into payDetail, and setClose
 * uses that flag to decide whether going back also opens MainFragmentActivity.
 */
package com.draverel.driver.ui.addoilgas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.LngOrder;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MD5;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.RefreshListView;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EOrderDetailList extends BaseActivity implements
		RefreshListView.IXListViewListener, View.OnClickListener {
	private RefreshListView listView;
	private ImageView iv_back;
	/**
	 * Raw list of LngOrder beans; it starts empty, so a failure before any success still renders
	 * the empty placeholder.
	 */
	private List order = new ArrayList();
	private QuickAdapter<LngOrder> adapter;
	private LinearLayout relative_LinearLayout;
	XUtilsHttpUtils myHttpUtil;
	RequestParams requestParams;
	private static final String TAG = "E_OrderList";
	/**
	 * 0 means going back simply finishes; 1, set by showContent, means going back first opens
	 * MainFragmentActivity.
	 */
	int payDetail = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_e__order_list);
	}

	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		relative_LinearLayout = (LinearLayout) findViewById(R.id.relative_LinearLayout);
		listView = (RefreshListView) findViewById(R.id.RefreshListView);
		listView.setPullLoadEnable(false); // 此页面不分页
		listView.setPullRefreshEnable(false);// 此页面不刷新
		// The listener is registered even though both pull actions are switched off above, and its
		// onRefresh and onLoadMore bodies are empty.
		listView.setXListViewListener(this);
	}

	@Override
	public void getData() {

		startLoadingStatus("正在加载...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", KamoDao.E_GAS_APP_ID);
		map.put("phone", UserAccount.getInstance()
				.getUser().getPhone());
		try {
			// 将请求参数封装如requestParams内
			requestParams = MD5.getSign(map);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String uri = KamoDao.E_GAS_LNG_CONSUME_ORDER;
		this.myHttpUtil = new XUtilsHttpUtils(this, requestParams, uri,
				new XUtilsHttpUtils.MyHttpUtilsCallback() {

					@Override
					public void onLoadingToDo(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onFailureToDo(HttpException error, String msg) {
						stopLoadingStatus();
						// Refreshing after a failure shows whatever order holds, which on a first
						// load is the initial empty list, so the placeholder replaces the list.
						refreshListView();
						ToastUtils.showToast("网络连接失败，请稍候再试！");
						Rlog.d("E_OrderList  onFailureToDo", error);
						Rlog.d("E_OrderList   onFailureToDo-------------------");
					}

					@Override
					public void onSuccessToDo(ResponseInfo<String> responseInfo) {
						Rlog.d("E_OrderList   onSuccessToDo-------------------");
						stopLoadingStatus();
						JSONObject jobjt2;
						try {
							jobjt2 = new JSONObject(responseInfo.result);
							// A non-zero errcode leaves order and the view unchanged; the loading
							// status has already been stopped above, so no indicator stays up.
							if (jobjt2.getInt("errcode") == 0) {

								JSONArray jobjt3 = jobjt2
										.getJSONArray("data");
								// The whole list is replaced rather than appended to, so each load
								// shows only the server's latest data array.
								order = GsonBeanFactory.getBeanList(jobjt3.toString(),
										LngOrder.class);
								Rlog.d("E_OrderList  order==", order.toString());
								refreshListView();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, true, false);
		this.myHttpUtil.requet();
	}

	private void refreshListView() {
		Rlog.d("E_OrderList   refreshListView()-------------------");
		// The refresh time label gets the current clock time in HH:mm:ss form, such as 14:05:09,
		// on every call, failures included.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		// 设置日期格式
		listView.setRefreshTime(df.format(new Date())); // 设置刷新时间
		// An empty or null list hides the ListView and shows relative_LinearLayout as the
		// placeholder; otherwise the reverse.
		if (order == null || order.size() == 0) {
			relative_LinearLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			relative_LinearLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// A new adapter is built and set on every call, so the previous adapter and its item
		// bindings are dropped.
		adapter = new QuickAdapter<LngOrder>(this, R.layout.e_orderlist_item,
				order) {

			@Override
			protected void convert(BaseAdapterHelper Helper,
					final LngOrder item) {

				// Example: a fee of 80 is shown as "￥  80", while date and car type always show
				// the fixed text "N/A".
				Helper.setText(R.id.total_fee, "￥  "
						+ item.getTotal_fee());
				Helper.setText(R.id.date, "N/A");
				Helper.setText(R.id.gas_name, item.getGas_name());
				Helper.setText(R.id.car_type, "N/A");
				Helper.setText(R.id.car_number, item.getCar_number());
				Helper.setText(R.id.amount, item.getAmount());
				Helper.setText(R.id.score, item.getScore());

				// State 0 shows the pay button and hides the completed label; every other state
				// does the opposite.
				if (item.getState() == 0) {
					Helper.setVisible(R.id.Has_Been_Complete, false);
					Helper.setVisible(R.id.To_Pay_Button, true);
				} else {
					Helper.setVisible(R.id.Has_Been_Complete, true);
					Helper.setVisible(R.id.To_Pay_Button, false);
				}

				Helper.setOnClickListener(R.id.To_Pay_Button,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
			}

		};
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void showContent() {

		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so any extras bundle that holds 0 or has no
		// "payDetail" entry sets the flag to 1; with no extras at all it stays 0.
		if (bundle != null && bundle.getInt("payDetail") == 0) {
			payDetail = 1;
		}
	}

	@Override
	public void setClose() {
		if (payDetail == 0)
			finish();
		else {
			// With payDetail set, going back opens MainFragmentActivity before finishing instead
			// of returning to whatever started this list.
			startActivity(new Intent(this, MainFragmentActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setClose();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
