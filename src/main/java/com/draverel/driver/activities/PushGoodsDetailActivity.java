/*
 * Shows one pushed goods offer and lets the driver grab it or phone its contact. initData reads
 * the user's id and state and the KamoPushGoods from the intent extras. showData parses the goods
 * JSON inside the push, turns nulls into defaults and fills the text views, showing a fixed label
 * in place of zero amounts. Either grab button must pass two checks, user state 3 and a working
 * state other than 1, before requestGrab sends the goods number. The call button checks user state
 * 3 only.
 */
package com.draverel.driver.activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.User;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.JsonUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.PriceFormatter;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmDialog2;
import com.draverel.driver.views.ConfirmListener;
import com.draverel.driver.views.ConfirmListener2;
import com.lidroid.xutils.http.RequestParams;

public class PushGoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String receiveTime, goodsType, fromAddress, toAddress, remark,
			paymentText, contactPhone;
	/**
	 * Zero here means the value was missing or was zero; showData shows the same label in both
	 * cases.
	 */
	private double price, loadingFee, unloadingFee;
	/**
	 * quantity is the goods number cut toward zero, e.g. 3.7 becomes 3.
	 */
	private int quantity, remainingQuantity;
	/**
	 * Boxed, but only ever given non-null values: 0 when the payment field is missing.
	 */
	private Integer paymentType;

	private ImageView backButton;
	private LinearLayout tipLayout, actionLayout;
	private RelativeLayout feeLayout;
	private Button primaryGrabButton, secondaryGrabButton, callButton;
	private TextView receiveTimeView, goodsTypeView, fromAddressView,
			toAddressView, quantityView, remainingView, priceView,
			loadingFeeView, unloadingFeeView, remarkView, paymentView,
			priceHint, loadingFeeHint, unloadingFeeHint;

	Intent intent;
	Bundle extras;

	/**
	 * Null when the activity starts without TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING; showData then
	 * fills no goods views.
	 */
	KamoPushGoods pushGoods; // 推送货源
	/**
	 * Parsed in showData from the JSON string carried by pushGoods; stays null whenever pushGoods
	 * is null.
	 */
	private Goods goods; // 货源基本信息

	ConfirmDialog alertDialog;
	ConfirmDialog2 waitDialog;

	protected NotificationManager notificationManager;

	private RequestParams requestParams;
	private String requestUrl;
	private HttpRequest detailTask;
	private ResponseCallback detailCallback;

	int userId;// 用户id
	User user;// 用户
	/**
	 * 3 is the only state that allows grabbing or calling; a missing state becomes 4.
	 */
	int userState;// 用户状态
	/**
	 * 1 blocks grabbing with a toast; a missing value becomes 3.
	 */
	private int workingState;

	String goodNo;// 货源编号

	/**
	 * Sends user_id and goods_no to the grab endpoint. Requires goods, which showData sets only
	 * when pushGoods was present. goodNo takes the raw value here, not the empty-string default
	 * from showData.
	 */
	private void requestGrab() {
		goodNo = goods.getGoodNo();
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("user_id",
				String.valueOf(userId));
		requestParams.addQueryStringParameter("goods_no", goodNo);
		requestUrl = ApiUrls.GRAB_GOODS_URL;
		// Each request gets a new handler that holds this activity.
		detailCallback = new GoodsDetailResponseHandler(this);
		
		detailTask = new HttpRequest(this, requestParams, requestUrl, detailCallback,true);
		detailTask.send();
	}

	/**
	 * Used as the confirm action of the dialog shown to users whose state is not 3.
	 */
	private ConfirmListener dialogOkListener = new DialogOkHandler(this);
	ConfirmListener2 dialogCancelListener = new DialogCancelHandler(
			this);
	private ActionReceiver userUpdateReceiver = new UserUpdateHandler(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_push_goods_detail);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.imageView_push_detail_back);
		backButton.setOnClickListener(this);
		receiveTimeView = (TextView) findViewById(R.id.textView_push_detail_goods_receive_time_content);
		goodsTypeView = (TextView) findViewById(R.id.textView_push_detail_goods_type_content);
		fromAddressView = (TextView) findViewById(R.id.textView_push_detail_goods_from_content);
		toAddressView = (TextView) findViewById(R.id.textView_push_detail_goods_to_content);
		quantityView = (TextView) findViewById(R.id.textView_push_detail_goods_quantity_content);
		remainingView = (TextView) findViewById(R.id.textView_push_detail_goods_remaining_content);
		priceView = (TextView) findViewById(R.id.textView_push_detail_goods_price_content);
		loadingFeeView = (TextView) findViewById(R.id.textView_push_detail_goods_loading_fee_content);
		unloadingFeeView = (TextView) findViewById(R.id.textView_push_detail_goods_unloading_fee_content);
		remarkView = (TextView) findViewById(R.id.textView_push_detail_goods_remark_content);
		priceHint = (TextView) findViewById(R.id.textView_push_detail_goods_price_title_hint);
		loadingFeeHint = (TextView) findViewById(R.id.textView_push_detail_goods_loading_fee_title_hint);
		unloadingFeeHint = (TextView) findViewById(R.id.textView_push_detail_goods_unloading_fee_title_hint);
		primaryGrabButton = (Button) findViewById(R.id.button_push_detail_goods_grab_primary);
		primaryGrabButton.setOnClickListener(this);
		primaryGrabButton.setOnTouchListener(new GrabTouchListener(this));
		feeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_push_detail_fee);
		// The fee and tip sections and the primary grab button start hidden, and nothing in this
		// class makes them visible again.
		feeLayout.setVisibility(View.GONE);
		tipLayout = (LinearLayout) findViewById(R.id.linearLayout_push_detail_tip);
		tipLayout.setVisibility(View.GONE);
		paymentView = (TextView) findViewById(R.id.textView_push_detail_content_payment_other);
		primaryGrabButton.setVisibility(View.GONE);
		actionLayout = (LinearLayout) findViewById(R.id.linearLayout_push_detail_action);
		secondaryGrabButton = (Button) findViewById(R.id.button_push_detail_goods_grab_secondary);
		callButton = (Button) findViewById(R.id.button_push_detail_goods_call);
		secondaryGrabButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The user fields below are a snapshot taken at this point.
		listenBroadcastAction("RECEIVER_ACTION_USER_UPDATE", userUpdateReceiver);
		user = UserManager.getInstance().getUser();
		// A missing id becomes 0, and requestGrab sends that value as user_id.
		userId = user.getId() == null ? 0 : user.getId().intValue();
		userState = user.getState() == null ? 4 : user.getState().intValue();

		intent = getIntent();
		extras = intent.getExtras();
		if (extras != null
				&& extras
						.containsKey("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING")) {
			pushGoods = (KamoPushGoods) extras
					.getSerializable("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING");
		}
	}

	@Override
	public void showData() {
		if (pushGoods != null) {
			receiveTime = DateUtils.format(DateUtils.DEFAULT_PATTERN, pushGoods.getReceiveTime());
			// The goods come from the JSON string inside the push, not from a separate request.
			goods = JsonUtils.fromJson(pushGoods.getGoodsJSONString(), Goods.class);
			// Null text fields become empty strings so setText never gets null; the two addresses
			// are used as returned.
			goodNo = (goods.getGoodNo() == null) ? "" : goods.getGoodNo();
			goodsType = (goods.getType() == null) ? "" : goods.getType();
			fromAddress = goods.getfromAddrDetail();
			toAddress = goods.gettargetAddrDetail();
			quantity = (goods.getNumbers() == null) ? 0 : (int) goods
					.getNumbers().floatValue();
			remainingQuantity = goods.getRemainderNumbers();
			price = (goods.getPrice() == null) ? 0.0d : goods.getPrice()
					.doubleValue();
			loadingFee = (goods.getLoadingFee() == null) ? 0.0d : goods
					.getLoadingFee().doubleValue();
			unloadingFee = (goods.getUnloadingFee() == null) ? 0.0d : goods
					.getUnloadingFee().doubleValue();
			remark = (goods.getRemark() == null) ? "" : goods.getRemark();
			paymentType = (goods.getPayment() == null) ? 0 : goods.getPayment()
					.intValue();
			// Codes 1 to 4 map to fixed payment labels; any other code, including the 0 used when
			// the field is missing, shows empty text.
			switch (paymentType) {
			case 1:
				paymentText = "货到付现";
				break;
			case 2:
				paymentText = "货到转账";
				break;
			case 3:
				paymentText = "货到回结";
				break;
			case 4:
				paymentText = "预付运费";
				break;
			default:
				paymentText = "";
				break;
			}
			// A missing phone falls back to a fixed number, so the call button always has
			// something to dial.
			contactPhone = (goods.getContactPhone() == null) ? "4000000000"
					: goods.getContactPhone();
			Logger.debug("PushGoodsDetailActivity", "contactPhone=" + contactPhone);
			paymentView.setText(paymentText);
			receiveTimeView.setText(receiveTime);
			goodsTypeView.setText(goodsType);
			fromAddressView.setText(fromAddress);
			toAddressView.setText(toAddress);
			// The spaces pad the numbers inside their text views.
			quantityView.setText(" " + quantity + " ");
			remainingView.setText(" " + remainingQuantity + " ");
			// A zero price shows the fixed label and hides its hint; a price of 12.5 is instead
			// shown through PriceFormatter.format("12.5").
			if (price == 0) {
				priceView.setText("正常");
				priceHint.setVisibility(View.GONE);
			} else {
				priceView.setText(PriceFormatter.format(String.valueOf(price)));
			}
			if (loadingFee == 0) {
				loadingFeeView.setText("正常");
				loadingFeeHint.setVisibility(View.GONE);
			} else {
				loadingFeeView.setText(PriceFormatter.format(String
						.valueOf(loadingFee)));
			}
			if (unloadingFee == 0) {
				unloadingFeeView.setText("正常");
				unloadingFeeHint.setVisibility(View.GONE);
			} else {
				// Unlike the other amounts, the unloading fee string gets a trailing space before
				// formatting, e.g. "8.0 ".
				unloadingFeeView.setText(PriceFormatter.format(String
						.valueOf(unloadingFee) + " "));
			}
			remarkView.setText(remark);
		}
		// Set even when pushGoods is null, so the grab checks always have a value; a missing value
		// becomes 3.
		workingState = user.getWorkingState() == null ? 3 : user.getWorkingState().intValue();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_push_detail_back:
			goBack();
			break;
		case R.id.button_push_detail_goods_grab_primary:
			// Both grab buttons run the same checks. Users whose state is not 3 get a dialog,
			// users with working state 1 get a toast, and only the rest send a grab request.
			if (userState == 3) {
				if(workingState==1){
					ToastUtils.show("您有进行中的订单，如有疑问，请联系客服！");
				}else{
					requestGrab();
				}
			} else {
				alertDialog = new ConfirmDialog(this, "提示",
						"您没有通过认证，不能抢单！", dialogOkListener);
				alertDialog.show();
			}
			break;
		case R.id.button_push_detail_goods_grab_secondary:
			if (userState == 3) {
				if(workingState==1){
					ToastUtils.show("您有进行中的订单，如有疑问，请联系客服！");
				}else{
					requestGrab();
				}
			} else {
				alertDialog = new ConfirmDialog(this, "提示",
						"您没有通过认证，不能抢单！", dialogOkListener);
				alertDialog.show();
			}
			break;
		case R.id.button_push_detail_goods_call:
			if (userState == 3) {
				// ACTION_CALL places the call at once and needs the CALL_PHONE permission. Without
				// it startActivity throws SecurityException, and the code falls back to
				// ACTION_DIAL, which only opens the dialer with the number filled in.
				Uri uri = Uri.parse("tel:" + contactPhone);
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					startActivity(new Intent(Intent.ACTION_DIAL, uri));
				}
			} else {
				// Users whose state is not 3 see the same dialog text here as when they try to
				// grab.
				alertDialog = new ConfirmDialog(this, "提示",
						"您没有通过认证，不能抢单！", dialogOkListener);
				alertDialog.show();
			}
			break;
		}
	}

	@Override
	public void goBack() {
		// Finishes at once, with no flag check.
		PushGoodsDetailActivity.this.finish();
	}

}
