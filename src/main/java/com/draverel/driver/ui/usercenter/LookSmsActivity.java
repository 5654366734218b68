/*
 * Lists verification-code records page by page in a pull-to-refresh list. onRefresh resets page to
 * 1 and onLoadMore advances it; both call getData, which posts the page number and appends the
 * parsed SmsCode items to allList. A first page clears allList and builds a new adapter over it,
 * while later pages only notify the existing adapter, so both must keep sharing the same list
 * object. A later page that comes back empty, or any failed request, steps page back so the next
 * attempt asks for the same page.
 */
package com.draverel.driver.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.draverel.driver.R;
import com.draverel.driver.beans.SmsCode;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.adapter.CommonAdapter;
import com.draverel.driver.utils.adapter.ViewHolder;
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

public class LookSmsActivity extends  BaseActivity implements RefreshListView.IXListViewListener {
	RefreshListView listView;
	MyAdapter myAdapter;
	/**
	 * 1-based number of the page last requested.
	 */
	int page = 1;
	
	/**
	 * Backs the adapter and is cleared only when a first-page reply arrives, so old rows stay
	 * visible while a refresh is running.
	 */
	List<SmsCode> allList = new ArrayList<SmsCode>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_look_sms);
	}

	@Override
	public void findViews() {
		listView = (RefreshListView) findViewById(R.id.listView);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setClose();
			}
		});
	}

	@Override
	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", "");
		map.put("page", String.valueOf(page));
		startLoadingStatus("正在获取验证码数据...");
		Xutils.Post("http://api.example/user/getRegisterCode", map, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					if (result.getInt("code") == 0) {
						stopLoadingStatus();
						listView.stopRefresh();
						listView.stopLoadMore();
						if (page == 1) {
							allList.clear();
						}
						List list = GsonBeanFactory.getBeanList(result.getJSONObject("object").getJSONArray("allUser").toString(), SmsCode.class);
						// An empty later page rolls page back (page 3 empty → page 2) and returns.
						// An empty first page skips both branches, so the adapter is neither
						// rebuilt nor notified.
						if (list == null || list.size() == 0) {
							if (page != 1) {
								ToastUtils.showToast("没有更多数据了");
								page--;
								return;
							}
						}else{
							allList.addAll(list);
							if (page == 1) {
								setMyAdapter();
							}else{
								myAdapter.notifyDataSetChanged();
							}
						}
					}else{
						stopLoadingStatus();
						listView.stopRefresh();
						listView.stopLoadMore();
						ToastUtils.showToast(result.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					stopLoadingStatus();
					listView.stopRefresh();
					listView.stopLoadMore();
					ToastUtils.showToast("获取失败："+e.getMessage());
					
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ToastUtils.showToast("获取失败："+ex.getMessage());
				// The guard keeps page from going below 1 when a first-page request fails.
				if (page > 1) {
					page--;
				}
				stopLoadingStatus();
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		});
	}
	
	/**
	 * Stamps the refresh time as HH:mm:ss. It wraps allList itself, so later appends need only
	 * notifyDataSetChanged.
	 */
	private void setMyAdapter(){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA); 
		listView.setRefreshTime(mSimpleDateFormat.format(new Date()));
		myAdapter = new MyAdapter(LookSmsActivity.this, allList, R.layout.look_sms_item) {
			@Override
			public void convert(ViewHolder helper, SmsCode item) {
				helper.setText(R.id.phone, item.getPhone());
				helper.setText(R.id.code, item.getCode());
				helper.setText(R.id.state, item.getState());
				helper.setText(R.id.time, DateUtils.longToMinutes(item.getCreated()));
				
			}
		};
		listView.setAdapter(myAdapter);
	}

	@Override
	public void showContent() {
		
	}

	@Override
	public void setClose() {
		finish();
	}



	/**
	 * Adds nothing over CommonAdapter; each use supplies convert inline.
	 */
	private abstract class MyAdapter  extends CommonAdapter<SmsCode>{

		public MyAdapter(Context context, List mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
		
	}



	@Override
	public void onRefresh() {
		page = 1;
		getData();
	}



	@Override
	public void onLoadMore() {
		page ++;
		getData();
	}
}
