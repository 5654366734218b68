/*
 * Shows the user's point total and a paged list of reward entries. getData and onRefresh request
 * page 1, replace list with the response and rebuild the adapter; onLoadMore asks for the next
 * page and appends to the same list. Every successful reply also updates the total. The back
 * button returns that total to the caller with result code 306. Pull-to-load is switched off in
 * findViews, while refresh stays on.
 */
package com.draverel.driver.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Rewards;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 卡币积分
 */
public class RewordsActivity extends BaseActivity implements RefreshListView.IXListViewListener, View.OnClickListener {
	
	private ImageView ivBack;
	private LinearLayout layout;
	private RefreshListView lv;
	private TextView tvNum;
	private List<Rewards> list = new ArrayList<Rewards>();
	private List<Rewards> listMore;
	private MyAdapter myAdapter;
	private String total;
	/**
	 * Request-type tags passed to setRequest. They are only compared with each other, so all that
	 * matters is that they differ.
	 */
	private final static int onRefresh = 0X44D;
	private final static int onLoadMore = 0X64;
	/**
	 * Stays 0 until getData sets it to 1.
	 */
	private int page ;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_rewords);
	}

	@Override
	public void findViews() {
		
		layout = (LinearLayout) findViewById(R.id.kabi_activity_linearLayout);
		lv = (RefreshListView) findViewById(R.id.kabi_list);
		tvNum = (TextView) findViewById(R.id.kabi_point);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
	}

	@Override
	public void getData() {
		page = 1;
		setRequest(page, onRefresh);
	}

	/**
	 * mPage is only used to roll page back; the request sends the field page. onLoadMore
	 * post-increments, so mPage holds the earlier value. Example: page 2, load more → mPage 2,
	 * page 3 sent; an empty reply sets page back to 2.
	 */
	private void setRequest(int mPage,final int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", String.valueOf(UserAccount.getInstance().getUserId()));
		map.put("page", String.valueOf(page));
		startLoadingStatus("正在获取积分列表，请稍后...");
		Xutils.Post("http://api.example/trade/getUserRewards", map, new MyCallBack<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadData();
				try {
					if (result.getInt("code") == 0) {
						// getString returns a nested object as text as well as a plain string, so
						// the result is re-parsed in either case.
						JSONObject tradeObj = new JSONObject(result.getString("object"));
						total = tradeObj.getString("total");
						tvNum.setText(total);
						listMore = GsonBeanFactory.getBeanList(tradeObj.getJSONArray("rewards").toString(), Rewards.class);
						// A refresh replaces list with a new object, so the adapter must be
						// rebuilt because the old one still holds the previous list. A load-more
						// appends to the list the adapter already wraps.
						if (type == onLoadMore) {
							if (listMore.size() == 0) {
								ToastUtils.showToast("没有更多数据了");
								page = mPage;
							} else {
								list.addAll(listMore);
								myAdapter.notifyDataSetChanged();
							}
						}else{
							// Hides this layout once any first-page reply succeeds.
							layout.setVisibility(View.GONE);
							list = listMore;
							reFleshListView();
						}
					} else {
						ToastUtils.showToast(result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tvNum.setText("获取失败");
					ToastUtils.showToast("获取积分列表失败" + e.getMessage());
				} 
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				tvNum.setText("获取失败");
				ToastUtils.showToast("获取积分列表失败" + ex.getMessage());
				stopLoadData();
				// On failure the adapter is rebuilt over the current list, which keeps the rows
				// already loaded.
				reFleshListView();
			}
		});
	}

	@Override
	public void showContent() {

	}

	@Override
	public void onRefresh() {
		page = 1;
		setRequest(page, onRefresh);
		
	}

	@Override
	public void onLoadMore() {
		setRequest(page ++, onLoadMore);
	}
	
	private void reFleshListView() {
		myAdapter = new MyAdapter(RewordsActivity.this, list, R.layout.trade_item) {
			@Override
			public void convert(ViewHolder helper, Rewards rewards) {
				helper.setText(R.id.trade_item_desc, rewards.getDescription());
				if (rewards.getCreated() == null) {
					helper.setText(R.id.trade_item_time, "未知");
				} else {
					helper.setText(R.id.trade_item_time,
							DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, rewards.getCreated()));
				}
				// Type 1 shows the amount with a plus sign, and type 2 with a minus sign in blue.
				// Any other type, or null, sets no point text.
				if (rewards.getType() != null) { 
					switch (rewards.getType()) {
					case 1:
						helper.setText(R.id.trade_item_point,"+"+String.valueOf(rewards.getMoney()));
						break;
					case 2:
						helper.setText(R.id.trade_item_point,"-"+String.valueOf(rewards.getMoney()));
						helper.setTextColor(R.id.trade_item_point, "#2484E8");
						break;
					}
				}

			}
		};
		lv.setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.iv_back://返回
			Bundle mBundle = new Bundle();
			Intent mIntent = new Intent();
			mBundle.putString("total", total);
			mIntent.putExtras(mBundle);
			// Returns total under the key "total". It is null if no successful reply has arrived
			// yet.
			setResult(306, mIntent);
			finish();
			break;
		}
	}
	
	/**
	 * Shared by the success and error paths. It ends the loading dialog and both list animations,
	 * then stamps the refresh time.
	 */
	private void stopLoadData() {
		stopLoadingStatus();
		lv.stopRefresh();
		lv.stopLoadMore();
		String time = DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd_HH_mm_ss, new Date());
		lv.setRefreshTime(time);
	}

	@Override
	public void setClose() {
		finish();
	}	
	
	private abstract class MyAdapter  extends CommonAdapter<Rewards>{

		private ColorStateList pointColors;

		public MyAdapter(Context context, List mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}
		
		/**
		 * convert paints type-2 points blue, so every reused row gets the layout's original text
		 * colors back before binding. Those colors are read once, by inflating a throwaway
		 * trade_item row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView != null) {
				if (pointColors == null) {
					pointColors = ((TextView) LayoutInflater.from(parent.getContext())
							.inflate(R.layout.trade_item, parent, false).findViewById(R.id.trade_item_point)).getTextColors();
				}
				((TextView) convertView.findViewById(R.id.trade_item_point)).setTextColor(pointColors);
			}
			return super.getView(position, convertView, parent);
		}
		
	}
	
}
