/*
 * Fetches the logged-in user's orders for a fixed state from the server and shows them in a
 * pull-to-refresh list. getData is triggered when the view is created, on pull refresh, on a tap
 * on the empty-message area and on the loading mask's refresh button. On success the "object"
 * array is parsed into list, and setDataAdapter rebuilds the adapter and switches between the list
 * and the empty message. Tapping a row opens FleetOrderDetailActivity only when that row's user
 * phone matches the logged-in user's phone.
 */
package com.draverel.driver.ui.fleetorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.beans.OrderUserVo;
import com.draverel.driver.utils.CheckNullUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.RefreshListView;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装货中
 */
public class LoadFragment extends Fragment implements RefreshListView.IXListViewListener{
	private View view;
	private RefreshListView lv_orders_fragment_list;
	/**
	 * Holds the last successfully parsed orders; a response with a non-zero code leaves it
	 * unchanged, so the previous rows are shown again.
	 */
	private List<OrderUserVo> list = new ArrayList<OrderUserVo>();
	private QuickAdapter<OrderUserVo> mAdapter;
	private TextView textView;
	private LinearLayout relative_message;
	private LoadingMaskView loadingMaskView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_fleet_order_finish, container, false);
		textView = (TextView) view.findViewById(R.id.text);
		relative_message = (LinearLayout) view.findViewById(R.id.relative_message);
		relative_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-message area doubles as a retry button.
				getData();
			}
		});
		
		loadingMaskView = (LoadingMaskView) view.findViewById(R.id.LoadingMaskView);
		// The mask starts in the loading state before the first request goes out.
		loadingMaskView.setLoadingState();
		loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {
			@Override
			public void refreshClick() {
				loadingMaskView.setLoadingState();
				getData();
			}
		});
		
		lv_orders_fragment_list = (RefreshListView) view.findViewById(R.id.lv_orders_fragment_list);
		// Only pull-to-refresh is enabled, which matches the empty onLoadMore.
		lv_orders_fragment_list.setPullLoadEnable(false);
		lv_orders_fragment_list.setPullRefreshEnable(true);
		lv_orders_fragment_list.setXListViewListener(this);
		getData();
		return view;
	}
	private void setDataAdapter(final List<OrderUserVo> mList) {
		// Stamps the refresh header with the local time, for example 14:05:09.
		final String date = new SimpleDateFormat("HH:mm:ss",Locale.CHINA).format(new Date());
		lv_orders_fragment_list.setRefreshTime(date);
		// An empty list hides the list view and shows the tappable message instead, so the user
		// still has a way to refetch.
		if (mList.size() != 0) {
			relative_message.setVisibility(View.GONE);
			lv_orders_fragment_list.setVisibility(View.VISIBLE);
		} else {
			textView.setText("亲，暂时没有装货中订单！\n点击可以刷新");
			relative_message.setVisibility(View.VISIBLE);
			lv_orders_fragment_list.setVisibility(View.GONE);
		}
		// A fresh adapter is built on every response instead of updating the old one; setAdapter
		// below replaces the previous adapter.
		mAdapter = new QuickAdapter<OrderUserVo>(getActivity(),R.layout.fleet_order_item, mList) {
			@Override
			protected void convert(BaseAdapterHelper helper,final OrderUserVo orderUserVo) {
				helper.setText(R.id.tv_orders_item_name,orderUserVo.getUser().getName());
				helper.setText(R.id.tv_orders_item_company,orderUserVo.getVehicle().getNumber());
				helper.setText(R.id.tv_orders_item_send_city,orderUserVo.getOrder().getFromAddress());
				helper.setText(R.id.tv_orders_item_arrive_city,orderUserVo.getOrder().getTargetAddress());
				// With no pick time, the label is shown without a value.
				if (null == orderUserVo.getOrder().getPickTime()) {
					helper.setText(R.id.tv_orders_item_send_time,"建单时间：");
				} else {
					helper.setText(R.id.tv_orders_item_send_time,"建单时间：" + CheckNullUtils.getString(orderUserVo.getOrder().getPickTime()));
				}
				
				helper.setOnClickListener(R.id.actionbar,new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Calls equals on the logged-in user's phone, so that phone must
								// be non-null. The detail activity is started without extras.
								if (UserAccount.getInstance().getUser().getPhone().equals(orderUserVo.getUser().getPhone())) {
									startActivity(new Intent().setClass(getActivity(), FleetOrderDetailActivity.class));
								}else {
									ToastUtils.showToast("不能查看其他司机详情！");
								}
							}
						});
			}
		};
		lv_orders_fragment_list.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	public void getData() {
		RequestParams requestParams = new RequestParams();
		// Concatenating with "" turns the numeric id into the query string value.
		requestParams.addQueryStringParameter("user_id", "" + UserAccount.getInstance().getUser().getId());
		requestParams.addQueryStringParameter("state","3");
		String url = "http://watchman.example/order/goingOrdersGet";
		XUtilsHttpUtils myHttpUtil = new XUtilsHttpUtils(getActivity(),requestParams, url, new XUtilsHttpUtils.MyHttpUtilsCallback() {
			@Override
			public void onLoadingToDo(long total, long current,boolean isUploading) {
			}
			@Override
			public void onFailureToDo(HttpException arg0, String arg1) {
				// 停止刷新
				lv_orders_fragment_list.stopRefresh();
				ToastUtils.showToast(arg1);
				if (null != loadingMaskView) {
					loadingMaskView.setFailureState(arg1);
				}
			}
			@Override
			public void onSuccessToDo(ResponseInfo<String> responseInfo) {
				lv_orders_fragment_list.stopRefresh();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only code 0 counts as success; any other code shows the server's "msg" on
					// the mask.
					if (jsonObject.getInt("code") == 0) {
						// 设置数据
						if (loadingMaskView != null) {
							loadingMaskView.setSuccessState();
						}
						// Replaces the list reference with the newly parsed list rather than
						// filling the old one.
						list = GsonBeanFactory.getBeanList(jsonObject.getJSONArray("object").toString(),OrderUserVo.class);
					} else {
						if (loadingMaskView != null) {
							loadingMaskView.setFailureState(jsonObject.get("msg").toString());
						}
					}
					// Runs for both code branches. After a rejected response the old list is
					// redisplayed, or the empty message is shown on the first load.
					setDataAdapter(list);
				} catch (JSONException e) {
					// A parse failure skips setDataAdapter, so the current adapter and visibility
					// stay as they were.
					if (loadingMaskView != null) {
						loadingMaskView.setFailureState("获取数据异常，请稍后再试...");
					}
					e.printStackTrace();
				}
			}
		}, false, true);
		// Starts the request; the callbacks above run later when it completes.
		myHttpUtil.requet();
	}
	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {

	}
}
