/*
 * Shows the logged-in user's finished fleet orders, fetched page by page from the server, in a
 * pull-to-refresh list. onCreateView wires the views and loads the current page. The retry button,
 * a tap on the empty message and a pull-down all call getData with page. A reply with rows appends
 * them to list and moves page forward, so the next call asks for the following page. An empty
 * reply leaves both page and the list unchanged. setDataAdapter rebuilds the adapter over the
 * whole accumulated list.
 */
package com.draverel.driver.ui.fleetorder;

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
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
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

public class FinishFragment extends Fragment implements RefreshListView.IXListViewListener {

	private RefreshListView lv_orders_fragment_list;
	private List<OrderUserVo> list = new ArrayList<OrderUserVo>();

	private QuickAdapter<OrderUserVo> mAdapter;
	private View view;

	private LinearLayout relative_message;
	private TextView textView;

	private LoadingMaskView loadingMaskView;
	/**
	 * Next page to request. It starts at 1 and grows only after a reply that returned rows.
	 */
	private int page =1;//标记加载页数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.activity_fleet_order_finish,
				container, false);

		textView = (TextView) view.findViewById(R.id.text);

		relative_message = (LinearLayout) view.findViewById(R.id.relative_message);
		relative_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData(page);
			}
		});

		loadingMaskView = (LoadingMaskView) view
				.findViewById(R.id.LoadingMaskView);

		loadingMaskView.setLoadingState();

		loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {

			@Override
			public void refreshClick() {
				// 点击刷新按钮，请求数据。
				loadingMaskView.setLoadingState();
				getData(page);
			}
		});

		// 获得需要显示orderList列表
		lv_orders_fragment_list = (RefreshListView) view
				.findViewById(R.id.lv_orders_fragment_list);


		lv_orders_fragment_list.setPullLoadEnable(false);
		lv_orders_fragment_list.setPullRefreshEnable(true);
		lv_orders_fragment_list.setXListViewListener(this);
		// Loads the current page, which is 1 on first creation.
		getData(page);

		return view;
	}

	/**
	 * Uses the same empty/non-empty switch as the delivery list, with wording for finished orders.
	 */
	private void setDataAdapter(List<OrderUserVo> mList) {
		// 设置刷新时间
		lv_orders_fragment_list.setRefreshTime(new SimpleDateFormat("HH:mm:ss",
				Locale.CHINA).format(new Date()));
		if (mList.size() != 0) {
			relative_message.setVisibility(View.GONE);
			lv_orders_fragment_list.setVisibility(View.VISIBLE);
		} else {
			textView.setText("亲，暂时没有完成的订单！\n点击可以刷新");
			relative_message.setVisibility(View.VISIBLE);
			lv_orders_fragment_list.setVisibility(View.GONE);
		}

		// 使用快速适配器查看列表物流信息数据
		mAdapter = new QuickAdapter<OrderUserVo>(getActivity(),
				R.layout.fleet_order_item, mList) {
			@Override
			protected void convert(BaseAdapterHelper helper,
								   final OrderUserVo orderUserVo) {

				helper.setText(R.id.tv_orders_item_name, orderUserVo.getUser()
						.getName());
				helper.setText(R.id.tv_orders_item_company, orderUserVo
						.getVehicle().getNumber());
				helper.setText(R.id.tv_orders_item_send_city, orderUserVo
						.getOrder().getFromAddress());
				helper.setText(R.id.tv_orders_item_arrive_city, orderUserVo
						.getOrder().getTargetAddress());
				// The sign time is shown as the finish time; when it is null, only the label is
				// shown.
				if (orderUserVo.getOrder().getSignTime() == null) {
					helper.setText(R.id.tv_orders_item_send_time, "完成时间：");
				} else {
					helper.setText(R.id.tv_orders_item_send_time,
							"完成时间：" + CheckNullUtils.getString(orderUserVo.getOrder()
									.getSignTime()));
				}
			}
		};

		lv_orders_fragment_list.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the user id and page number. On code 0 with rows, the rows are appended and page
	 * becomes mPage + 1; for example, page 2 returning 10 rows sets page to 3. With no rows, page
	 * stays at mPage and the view is not redrawn. A non-zero code or bad JSON only sets the mask
	 * to failure.
	 */
	public void getData(final int mPage) {
		// 获取后台服务器种的订单数据
		RequestParams requestParams = new RequestParams();

		requestParams.addQueryStringParameter("user_id", ""
				+ UserAccount.getInstance().getUser().getId());
		requestParams.addQueryStringParameter("page", ""+mPage);
		Rlog.d("mPage", mPage);
		String url = "https://server.example/order/finishOrdersGet";

		XUtilsHttpUtils myHttpUtil = new XUtilsHttpUtils(getActivity(),
				requestParams, url, new XUtilsHttpUtils.MyHttpUtilsCallback() {

			@Override
			public void onLoadingToDo(long total, long current,
									  boolean isLoading) {
			}

			@Override
			public void onFailureToDo(HttpException error, String msg) {
				// The refresh header is stopped on both outcomes.
				lv_orders_fragment_list.stopRefresh();
				// 访问失败
				if (loadingMaskView != null) {
					loadingMaskView.setFailureState(msg);
				}
			}

			@Override
			public void onSuccessToDo(ResponseInfo<String> response) {
				lv_orders_fragment_list.stopRefresh();
				// 访问成功，获取服务器的订单数据

				try {
					JSONObject jsonObject = new JSONObject(response.result);
					if (jsonObject.getInt("code") == 0) {
						if (loadingMaskView != null) {
							loadingMaskView.setSuccessState();
						}

						List<OrderUserVo> mListData =GsonBeanFactory.getBeanList(jsonObject.getJSONArray("object")
								.toString(), OrderUserVo.class);
						// A null or empty page keeps page unchanged, so the same page is asked for
						// again next time.
						if(mListData==null||mListData.size()==0){
							page =mPage;
						}else{
							// Rows accumulate across pages; nothing in this class clears list.
							list .addAll(mListData);
							page =mPage+1;

							setDataAdapter(list);
						}

					} else {
						if (loadingMaskView != null) {
							loadingMaskView.setFailureState(jsonObject.get(
									"msg").toString());
						}
					}

				} catch (JSONException e) {
					if (loadingMaskView != null) {
						loadingMaskView.setFailureState("获取数据异常，请稍后再试...");
					}
					e.printStackTrace();
				}
			}
		}, false, true);

		myHttpUtil.requet();
	}

	/**
	 * A pull-down asks for the next page, not page 1, and appends whatever comes back.
	 */
	@Override
	public void onRefresh() {
		getData(page);
	}

	/**
	 * Empty because load-more is disabled.
	 */
	@Override
	public void onLoadMore() {
	}

}
