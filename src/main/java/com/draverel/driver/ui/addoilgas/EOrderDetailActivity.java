/*
 * Loads one gas order by its trade number and then lets the user go on to pay it. getData signs
 * app_id, trade_no and the user's phone with MD5.getSign and posts them to the consume-detail
 * endpoint. When the response has an errcode of 0, the "data" object becomes the order field and
 * refreshListView fills the four labels. The pay button in onClick depends on that order: while it
 * is null the button only shows an error toast, and otherwise it passes the fee and trade_no on to
 * PayDetail.
 */
package com.draverel.driver.ui.addoilgas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.LngOrder;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MD5;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.xuitls.XUtilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView amount;
	private TextView car_number;
	private TextView score;
	private TextView total_fee;
	/**
	 * Stays null until a successful response is parsed; the pay button checks it before anything
	 * else.
	 */
	private LngOrder order;

	private XUtilsHttpUtils myHttpUtil;
	private RequestParams requestParams;
	private String trade_no;
	private Button button;

	private Intent intent;
	private Bundle bundle;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_e_order_detail);

	}

	@Override
	public void findViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		amount = (TextView) findViewById(R.id.amount);
		car_number = (TextView) findViewById(R.id.car_number);
		score = (TextView) findViewById(R.id.score);
		total_fee = (TextView) findViewById(R.id.total_fee);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void getData() {


		// trade_no stays null when the activity was started without extras, and that null is then
		// put into the request map.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			trade_no = bundle.getString("trade_no");

		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", KamoDao.E_GAS_APP_ID);
		map.put("trade_no", trade_no);
		map.put("phone", UserAccount.getInstance()
				.getUser().getPhone());

		// If signing throws, the exception is only printed and requestParams keeps its previous
		// value, which is null on a first load.
		try {
			// 将请求参数封装如requestParams内
			requestParams = MD5.getSign(map);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String uri = KamoDao.E_GAS_LNG_CONSUME_DETAIL;
		this.myHttpUtil = new XUtilsHttpUtils(this, requestParams, uri,
				new XUtilsHttpUtils.MyHttpUtilsCallback() {

					@Override
					public void onLoadingToDo(long total, long current,
							boolean isUploading) {


					}

					@Override
					public void onFailureToDo(HttpException error, String msg) {
						ToastUtils.showToast("网络连接失败，请稍候再试！");
						// A network failure closes this screen after the toast.
						finish();
					}

					@Override
					public void onSuccessToDo(ResponseInfo<String> responseInfo) {
						JSONObject jobjt2;
						try {
							jobjt2 = new JSONObject(responseInfo.result);
							// An errcode other than 0 is ignored without a message and leaves
							// order null; a JSON error is only printed.
							if (jobjt2.getInt("errcode") == 0) {

								// 更新UI
								JSONObject jobjt3 = jobjt2.getJSONObject("data");

								order = GsonBeanFactory.getBean(jobjt3.toString(),
										LngOrder.class);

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

		if (order == null) {
			ToastUtils.showToast("数据加载失败，请重新加载！");
			return;
		} else {

			car_number.setText(order.getCar_number());
			// Units are appended to the raw values: an amount of 12.5 shows as "12.5 kg" and a fee
			// of 80 as "80 元".
			amount.setText(order.getAmount() + " kg");
			score.setText(order.getScore());
			total_fee.setText(order.getTotal_fee() + " 元");
		}
	}

	@Override
	public void showContent() {
	}

	@Override
	public void setClose() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setClose();
			break;
		case R.id.button:

			if (order == null) {
				ToastUtils.showToast("二维码错误，请扫描正确的二维码\n如有疑问，请联系客服！");
				return;
			}
			// Payment is refused here only when both the label and the order carry the "N/A" fee;
			// the label reads "N/A 元" whenever getTotal_fee returned "N/A", since refreshListView
			// appends " 元".
			if (total_fee.getText().toString().equals("N/A 元")
					&& order.getTotal_fee().equals("N/A")) {
				ToastUtils.showToast("金额有误，请联系客服！");
				return;
			}
			// The fee goes to PayDetail as "money", together with the same trade_no used for the
			// detail request; the intent and bundle fields are replaced on each press.
			intent = new Intent();
			bundle = new Bundle();
			intent.setClass(this, PayDetail.class);
			bundle.putString("money", order.getTotal_fee());
			bundle.putString("trade_no", trade_no);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		default:
			break;
		}

	}
}
