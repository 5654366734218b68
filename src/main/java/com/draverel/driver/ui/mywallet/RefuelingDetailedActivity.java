/*
 * Shows a paged, pull-to-refresh list of the user's oil trades fetched from a remote endpoint.
 * Pulling down (onRefresh) resets the page counter to 1 and clears the accumulated rows before
 * requesting. Pulling up (onLoadMore) advances the page and appends. Each successful response adds
 * that page's trades to allList, then rebuilds the adapter over it and switches between the list
 * and the empty-state text. Failed or empty pages move mPage back, so the next load-more asks for
 * the same page again.
 */
package com.draverel.driver.ui.mywallet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.beans.Trade;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.CheckNullUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuelingDetailedActivity extends BaseActivity implements
		RefreshListView.IXListViewListener {

	private ImageView iv_bank;
	private TextView textView;
	private RefreshListView listView;

	/**
	 * Holds only the most recently fetched page; each successful response replaces it with the
	 * parsed result.
	 */
	private List<Trade> list = new ArrayList<Trade>();
	/**
	 * Accumulates every page loaded since the last refresh and backs the adapter; only onRefresh
	 * clears it.
	 */
	private List<Trade> allList = new ArrayList<Trade>();
	private QuickAdapter<Trade> adapter;
	/**
	 * Page number sent to the server; it starts at 1, is raised before a load-more request and
	 * lowered again when that page fails or comes back empty.
	 */
	int mPage = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_refueling);
	}

	@Override
	public void findViews() {
		iv_bank = (ImageView) findViewById(R.id.iv_back);
		iv_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClose();
			}
		});
		textView = (TextView) findViewById(R.id.textView);

		listView = (RefreshListView) findViewById(R.id.refueling_ListView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	/**
	 * Needs findViews to have run first, because it writes to listView before posting. It stamps
	 * the list's refresh time, then posts user_id and the current mPage.
	 */
	@Override
	public void getData() {
		listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA)
				.format(new Date()));
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
		map.put("page", String.valueOf(mPage));
		startLoadingStatus("正在获取列表数据，请稍后...");
		Xutils.Post("http://api.freight.example/trade/getUserOilTrades", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				// Both pull indicators are stopped, whichever gesture started the request.
				listView.stopLoadMore();
				listView.stopRefresh();
				list.clear();
				try {
					if (result.getInt("code") == 0) {
						list = GsonBeanFactory.getBeanList(result.getJSONObject("object").getJSONArray("trades").toString(), Trade.class);
						if (list != null && list.size() !=0) {
							allList.addAll(list);
						}else {
							ToastUtils.showToast("没有更多数据了");
							mPage = mPage -1;
						}
						// Also runs for an empty page, so the empty-state text appears while
						// allList is still empty.
						setRefuelingAdapter();
					} else {
						ToastUtils.showToast("获取数据失败");
						// A server error rolls back only pages above 1, which keeps mPage at 1 or
						// more on this path.
						if (mPage > 1) mPage--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("获取数据失败");
					if (mPage > 1) mPage--;
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				stopLoadingStatus();
				ToastUtils.showToast("获取数据失败"+ex.getMessage());
				if (mPage > 1) mPage--;
				listView.stopLoadMore();
				listView.stopRefresh();
			}
		});

	}

	/**
	 * Shows the list when allList has entries and the empty-state text otherwise. It builds a new
	 * adapter over allList on every call rather than notifying an existing one.
	 */
	private void setRefuelingAdapter() {
		if (allList != null && allList.size() != 0) {
			listView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		}else {
			listView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}
		adapter = new QuickAdapter<Trade>(this,R.layout.refueling_trade_item ,allList) {
			@Override
			protected void convert(BaseAdapterHelper helper, Trade trade) {
				String desc;
				// When an oil name is present, it is placed before the description, separated by a
				// space.
				if (!MyTextUtil.isNullOrEmpty(trade.getOilNanme())) {
					desc = trade.getOilNanme() + " " + trade.getDescription();
				}else{
					desc = trade.getDescription();
				}
				helper.setText(R.id.trade_item_desc,desc );
				
				// Type 1 is shown as income with a plus sign in orange, and type 2 as an expense
				// with a minus sign in blue; a null or any other type leaves the amount view
				// untouched.
				if (trade.getType() != null) {
					switch (trade.getType()) {
					case 1:
						helper.setText(R.id.trade_item_point,"+"+String.valueOf(trade.getMoney()) );
						helper.setTextColor(R.id.trade_item_point, Color.parseColor("#FF7A00"));
						break;
					case 2:
						helper.setText(R.id.trade_item_point,"-"+String.valueOf(trade.getMoney()));
						helper.setTextColor(R.id.trade_item_point, Color.parseColor("#2484E8"));
						break;
					default:
						break;
					}
				}
				helper.setText(R.id.trade_item_time, CheckNullUtils.getString(trade.getCreated()));
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void showContent() {

	}

	@Override
	public void setClose() {
		finish();
	}


	@Override
	public void onRefresh() {
		// Resets paging and drops all earlier rows, so the response rebuilds the list from page 1.
		mPage = 1;
		allList.clear();
		getData();
	}

	@Override
	public void onLoadMore() {
		mPage ++;
		getData();
	}
}
