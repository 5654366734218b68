/*
 * Lets the user pick idle team vehicles for one pushed goods order and passes their phones on to
 * PayDetailActivity. getData reads the KamoPushGoods from the intent, fills in the order summary,
 * then fetches team members. RefreshData keeps the eligible members and lists them with check
 * boxes. A row tap toggles its check box, stores the state by phone in DistributeAdapter's
 * selection map and keeps chooseMembers in step. The pay button goes on only when at least one and
 * at most remainderNumbers vehicles are chosen.
 */
package com.draverel.driver.ui.fleetorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.DistributeAdapter;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.SubAccount;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.orderList.PayDetailActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeOrders extends BaseActivity {

	TextView from, to, type, price, remainder;
	Button button;
	ListView listView;
	/**
	 * Remaining count taken from the goods; it caps how many vehicles may be chosen.
	 */
	private int  remainderNumbers;

	ImageView iv_back;

	KamoPushGoods pushGoods = null;
	Goods goods = null;
	List<SubAccount> members = new ArrayList<SubAccount>();
	/**
	 * Members kept by the filter in RefreshData; list view positions index into this list.
	 */
	List<SubAccount> newMembers = new ArrayList<SubAccount>();
	/**
	 * Entries are added in tap order. Removal finds the same instance that was taken from
	 * newMembers.
	 */
	List<SubAccount> chooseMembers = new ArrayList<SubAccount>(); // 选中调度的车辆记录

	Intent intent;

	private DistributeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Intent extra key under which the serialized KamoPushGoods arrives.
	 */
	public static String EXTRA_KAMO_PUSH_GOODS = "goods";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_distribute_orders);
	}

	@Override
	public void setClose() {
		finish();
	}

	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClose();
			}
		});

		listView = (ListView) findViewById(R.id.sub_account_list);
		button = (Button) findViewById(R.id.to_pay);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Rlog.d("button", "chooseMembers==" + chooseMembers.size());
				if (chooseMembers != null && chooseMembers.size() > 0) {
					// More vehicles than remain is refused; for example, 3 chosen with 2 remaining
					// shows a toast.
					if (chooseMembers.size() > remainderNumbers) {
						ToastUtils.showToast("当前剩余订单不足，请选择不大于"
								+ remainderNumbers + "辆车..");
					} else {
						// The pay screen receives action ACTION_TEAM, the goods object, and the
						// chosen phones as a String array in the order they were picked.
						intent = new Intent(DistributeOrders.this,
								PayDetailActivity.class);
						intent.setAction("ACTION_TEAM");
						Bundle bundle = new Bundle();
						bundle.putSerializable("goods", pushGoods);

						List<String> phones = new ArrayList<String>();
						for (SubAccount account : chooseMembers) {
							phones.add(account.getPhone());
						}
						String[] p = phones.toArray(new String[phones.size()]);
						bundle.putStringArray("TAG_PHONE_ARRAY", p);

						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					// With nothing chosen, there are two messages: one when no vehicle is eligible
					// and one when vehicles are listed but none is picked.
					if(newMembers.size()==0){
						ToastUtils.showToast("您暂时没有空闲车辆可调配！");
					}else{
						ToastUtils.showToast("请选择至少一辆货车");
					}
				}
			}
		});

		from = (TextView) findViewById(R.id.from);
		to = (TextView) findViewById(R.id.to);
		type = (TextView) findViewById(R.id.type);
		price = (TextView) findViewById(R.id.price);
		remainder = (TextView) findViewById(R.id.remainder);

	}

	/**
	 * Writes to the summary text views, so findViews must have run first. The remainder text shows
	 * remaining over the rounded total; for example, a total of 12.6 with 3 remaining gives
	 * 剩余：3/13.
	 */
	@Override
	public void getData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_KAMO_PUSH_GOODS)) {
			pushGoods = (KamoPushGoods) intent
					.getSerializableExtra(EXTRA_KAMO_PUSH_GOODS);
			goods = GsonBeanFactory.getBean(pushGoods.getGoodsJSONString(),
					Goods.class);
		}

		from.setText(goods.getSendAddress().getCompleteAddress());
		to.setText(goods.getReceiveAddress().getCompleteAddress());
		type.setText("类型：" + goods.getType());
		price.setText("单价：" +goods .getPrice() +"元/吨");
		remainderNumbers=goods.getRemainderNumbers();
		remainder.setText("剩余：" + remainderNumbers + "/"
				+ Math.round(goods.getNumbers().floatValue()));

		// The member fetch starts only after the summary is filled in.
		fetchTeamMember();
	}

	/**
	 * 获得车队的车辆信息
	 */
	private void fetchTeamMember() {

		Map<String, String> map = new HashMap<String, String>();
		// Team members are looked up by the logged-in user's phone.
		map.put("phone", UserAccount.getInstance().getUserPhone());

		// Both the success and the error callback stop this loading status.
		startLoadingStatus("正在获取车队空闲车辆，请稍后...");

		Xutils.Post("https://server.example/user/getDriverTeamMember", map,
				new MyCallBack<JSONObject>() {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);

						stopLoadingStatus();

						try {
							// On code 0 the object array becomes members and the list is built.
							// Otherwise the server's msg is shown as a toast.
							if (result.getInt("code") == 0) {

								members = GsonBeanFactory
										.getBeanList(
												result.getJSONArray("object")
														.toString(),
												SubAccount.class);
								RefreshData();
							} else {
								tellUserNetRequestFailure(result
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							tellUserNetRequestFailure("获取车队列表失败，请稍后再试...");
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						stopLoadingStatus();
						ToastUtils.showToast("获取失败" + ex.getMessage());
					}
				});
	}

	// 加载数据
	private void RefreshData() {
		// A null member list only shows a toast and leaves the list view without an adapter.
		if (members == null)
			ToastUtils.showToast("暂时没有司机信息，赶紧去车队管理中添加吧！");
		else {
			// Keeps members whose working state is not 1 and whose state is 3. newMembers is
			// appended to, not cleared, each time this runs.
			for (int i = 0; i < members.size(); i++) {
				// 不是工作状态中的司机，添加到可选订单车车辆列表中。
				if (members.get(i).getWorkingState() != 1
						&& members.get(i).getState() == 3) {
					newMembers.add(members.get(i));

				}

			}
			mAdapter = new DistributeAdapter(DistributeOrders.this, newMembers);
			listView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The check box is reached through the row's ViewHolder tag, so the row view
					// must come from DistributeAdapter.
					DistributeAdapter.ViewHolder holder = (DistributeAdapter.ViewHolder) view
							.getTag();
					// 改变CheckBox的状态
					holder.cb.toggle();
					// 将CheckBox的选中状况记录下来
					DistributeAdapter.getIsSelected().put(
							newMembers.get(position).getPhone(),
							holder.cb.isChecked());

					// 如果设置为选中
					if (DistributeAdapter.getIsSelected().get(
							newMembers.get(position).getPhone())) {
						// The state just written to the shared map is read back, and chooseMembers
						// is updated to match.
						chooseMembers.add(newMembers.get(position));
					} else {
						chooseMembers.remove(newMembers.get(position));
					}
				}
			});
		}
	}

	@Override
	public void showContent() {

	}

	/**
	 * Shows the given text as a toast.
	 */
	private void tellUserNetRequestFailure(String string) {
		ToastUtils.showToast(string);
		
	}
}
