/*
 * Shows a driver's hauling statistics. getData posts the signed-in user's phone to the driver-data
 * endpoint, copies five string fields from the parsed PullData into activity fields, and then
 * calls showContent to render them. showContent writes to the views assigned in findViews, so it
 * can only run after those are set. Missing counts and fees show as "0". The top-region and
 * other-region entries each arrive as one "region,income" string, which is split between a name
 * view and an income view.
 */
package com.draverel.driver.ui.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.PullData;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 司机拉货数据
 */
public class CargoDataActivity extends BaseActivity {

	private ImageView iv_back;

	private TextView textView_singular; // 拉货总单量
	private TextView textView_money; // 节约运输费
	private TextView textView_total; // 运单总额

	private TextView textView_address; // 第一名地区
	private TextView textView_cost; // 第一名地区收入

	private TextView textView_orther; // 其他地区
	private TextView textView_orther_data; // 其他地区收入

	private PullData pull_data;

	private String firstDat; // 第一名数据
	private String ortherData; // 其他地区

	private String address;
	private String cost;
	private String orther;
	private String orther_data;

	private String saveFee; // 节省运输费
	private String totalFee; // 运单总额
	private String orderCount; // 总单量

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_pull_data_);
	}

	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView_singular = (TextView) findViewById(R.id.textView_singular);
		textView_money = (TextView) findViewById(R.id.textView_money);
		textView_total = (TextView) findViewById(R.id.textView_total);
		textView_address = (TextView) findViewById(R.id.address);
		textView_cost = (TextView) findViewById(R.id.cost);
		textView_orther = (TextView) findViewById(R.id.orther);
		textView_orther_data = (TextView) findViewById(R.id.orther_data);
	}

	@Override
	public void getData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		startLoadingStatus("正在获取司机拉货数据，请稍后...");
		Xutils.Post("http://api.example/user/getDriverData", map,
				new MyCallBack<JSONObject>() {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						stopLoadingStatus();
						try {
							// getInt throws JSONException when "code" is absent, which lands in
							// the server-error toast below. A reply whose code is not 0 only ends
							// the loading state and shows nothing.
							if (result.getInt("code") == 0) {
								// optJSONObject returns null when "object" is missing or is not an
								// object. That case is reported as no statistics yet, not as an
								// error.
								if (result.optJSONObject("object") != null) {
									pull_data = GsonBeanFactory.getBean(
											result.getJSONObject("object")
													.toString(), PullData.class);

									orderCount = pull_data.getOrderCount();
									saveFee = pull_data.getSaveFee();
									totalFee = pull_data.getTotalFee();
									firstDat = pull_data.getFirstData();
									ortherData = pull_data.getOrther();
									// showContent is called only after all five fields are copied,
									// so it never renders a half-filled result.
									showContent();
								} else {
									ToastUtils.showToast("暂时没有您的数据统计");
								}
							}
						} catch (JSONException e) {
							ToastUtils.showToast("服务器异常，请稍后再试！");
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						stopLoadingStatus();
						ToastUtils.showToast("获取数据失败" + ex.getMessage());
					}
				});
	}

	@Override
	public void showContent() {

		// 拉货总单量
		if (orderCount != null) {
			textView_singular.setText(orderCount);
		} else {
			textView_singular.setText("0");
		}

		// 节省运输费
		if (saveFee != null) {
			textView_money.setText(saveFee);
		} else {
			textView_money.setText("0");
		}

		// 运单总额
		if (totalFee != null) {
			textView_total.setText(totalFee);
		} else {
			textView_total.setText("0");
		}

		// 数据格式为 "地区,收入"
		if (firstDat != null) {

			// Without a comma the whole value is the region name, and the income view is hidden.
			if (!firstDat.contains(",")) {
				textView_address.setText(firstDat);
				textView_cost.setVisibility(View.GONE);
			} else {
				String[] fD = firstDat.split(",");
				if (fD.length == 1) {
					address = fD[0];
					cost = null;
				} else {
					address = fD[0];
					cost = fD[1];
				}

				if (address != null) {
					textView_address.setText(address);
					// The income view is set back to VISIBLE because an earlier branch may have
					// hidden it.
					textView_cost.setVisibility(View.VISIBLE);
					if (cost != null) {
						textView_cost.setText(cost );
					} else {
						textView_cost.setText("0 元");
					}
				} else {
					textView_address
							.setText("暂无数据，请使用本平台进行配货，以便为您提供最精准的数据统计");
					textView_cost.setVisibility(View.GONE);
				}
			}

		} else {
			textView_address.setText("暂无数据，请使用本平台进行配货，以便为您提供最精准的数据统计");
			textView_cost.setVisibility(View.GONE);
		}

		// 其他拉货地区
		if (ortherData != null) {
			// Follows the same parsing as the top region, but its fallback text is the short
			// "暂无数据".
			if (!ortherData.contains(",")) {
				textView_orther.setText(ortherData);
				textView_orther_data.setVisibility(View.GONE);
			} else {

				String[] OD = ortherData.split(",");
				if (OD.length == 1) {
					orther = OD[0];
					orther_data = null;
				} else {
					orther = OD[0];
					orther_data = OD[1];
				}

				if (orther != null) {
					textView_orther.setText(orther);
					textView_orther_data.setVisibility(View.VISIBLE);
					if (orther_data != null) {
						textView_orther_data.setText(orther_data);
					} else {
						textView_orther_data.setText("0 元");
					}
				} else {
					textView_orther.setText("暂无数据" );
					textView_orther_data.setVisibility(View.GONE);
				}
			}
		} else {
			textView_orther.setText("暂无数据" );
			textView_orther_data.setVisibility(View.GONE);
		}

	}

	/**
	 * Only finishes the activity; no result is returned to the caller.
	 */
	@Override
	public void setClose() {
		finish();
	}
}
