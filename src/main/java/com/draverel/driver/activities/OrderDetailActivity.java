/*
 * Shows one delivery order to the driver and sends them to the next screen according to the
 * order's numeric state. initData picks an OrderDetailVo from whichever intent extra is present,
 * or from the order cached in UserManager, and records which screen opened this one in tagActivity
 * and appraiseTag. bindDetail copies the order into display strings and into orderState. showData
 * switches on orderState to one of four view builders (states 3, 4, 5 and 7), three of which share
 * showSameViews. Every click handler reads the same orderState, tagActivity and appraiseTag
 * fields, and each navigation serializes the order into a Bundle, starts the target activity and
 * finishes this one.
 */
package com.draverel.driver.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Address;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.Order;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.beans.User;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.ui.appraise.AppraiseActivity;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.NumberFormatter;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.view.CallPhoneDialog;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmDialog2;
import com.draverel.driver.views.ConfirmListener;
import com.draverel.driver.views.ConfirmListener2;
import com.lidroid.xutils.http.RequestParams;

import java.util.Date;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The state views set these two icons in pairs, one VISIBLE and the other GONE; goBack decides
	 * between navigating and backgrounding from backIcon's visibility alone.
	 */
	private ImageView userCenterIcon, backIcon;

	private TextView step1Text, step2Text, step3Text;
	private TextView fromRegionText, toRegionText, goodsTypeText,
			loadingNumberText, priceText, loadingFeeText, unloadingFeeText,
			paymentTypeText, remarkText;

	private TextView senderNameText, senderAddressText, orderNoText,
			pickTimeText;
	private TextView receiverNameText, receiverAddressText, loadingTimeText,
			signTimeText;
	private ImageView senderCallIcon, receiverCallIcon;
	/**
	 * Doubles as a status label: in the arrived state it is a clickable "去评价" link or an inert
	 * "已评价" label, in the cancelled state it reads "已取消", and otherwise it is hidden.
	 */
	TextView actionLink;
	private TextView toQiangOrderText;
	/**
	 * Its text is set per state, but its visibility follows the user's working state (arrived and
	 * cancelled views) or the age of pickTime (loading view).
	 */
	private Button actionButton;
	private RelativeLayout infoLayout;
	private RelativeLayout loadingLayout;
	private ImageView step1Icon, step2Icon;
	/**
	 * Holds leftButton and rightButton. onClick gives them a meaning only for orderState 3 and 4.
	 */
	private LinearLayout bottomBar;
	private Button leftButton, rightButton;
	ConfirmDialog appointDialog;// 运送途中的提示对话框
	ConfirmDialog2 loadingDialog;
	/**
	 * Each raw value below is paired with a display string; the views render only the strings,
	 * which bindDetail rebuilds on every successful bind.
	 */
	private Address fromAddress, targetAddress;
	private Goods goods;
	private Order order;
	private String fromRegion, toRegion;
	private String goodsTypeString;
	private Float loadingNumber;
	private String loadingNumberString;
	private Float price;
	private String priceString;
	private Float loadingFee;
	private String loadingFeeString;
	private Float unloadingFee;
	private String unloadingFeeString;
	private int paymentType;
	private String paymentTypeName;
	private String remark;
	private String senderName, senderPhone, senderAddress;// 发件人信息
	private String receiverName, receiverPhone, receiverAddress;// 收件人信息
	private Long orderNoValue;// 订单编号
	private String orderNoString;
	private Date pickTime, loadingTime, signTime;
	private String pickTimeString;
	private String loadingTimeString;
	private String signTimeString;

	Context context; // 当前的上下文
	Intent intent;// 意图
	Bundle bundle;// 数据Map结构
	/**
	 * Set by bindDetail and sent as order_id by requestCancelOrder; it stays 0 if no bind has
	 * succeeded.
	 */
	private long orderId;
	private Integer orderStateValue;// 订单状态值
	/**
	 * Stays 0 until bindDetail succeeds; 0 matches no case in showData, setConfirmByState or the
	 * bottom-bar switches, so nothing renders and those buttons do nothing.
	 */
	private int orderState;// 订单状态
	OrderDetailVo orderDetail;
	/**
	 * initData sets it to 7, 8, 14, 13, 11, 21, 24, 23 or 20 depending on the extra present.
	 * openAppraise acts only on 11, 14 and 20, and back navigation and the arrived view's top bar
	 * test only for 11.
	 */
	private int tagActivity;// 标记从哪个页面过来
	/**
	 * Only set when the ORDER_APPRAISE_ACTIVITY_BUNDLE extra is present: 3056 or 3046 depending on
	 * which appraise key came with it, otherwise 0.
	 */
	private int appraiseTag;// 当处于评论状态时标记从哪个页面进入评论页面
	User user;
	/**
	 * workingState falls back to 2 when the user has none and is only compared with 1 in initData;
	 * the arrived and cancelled views read user.getWorkingState() directly instead.
	 */
	private int userId, workingState;// 当前用户信息

	/**
	 * These three are overwritten by each request method, so only the most recent request's task
	 * and parameters are held.
	 */
	private HttpRequest requestTask;
	private RequestParams requestParams;
	private String requestUrl;

	private ConfirmDialog confirmDialog;

	/**
	 * Each listener, callback, receiver and runnable below is constructed with this activity so it
	 * can act on it when fired.
	 */
	private ConfirmListener cancelDialogListener = new CancelDialogListener(
			OrderDetailActivity.this);// 取消订单的对话框回调

	private ResponseCallback cancelOrderCallback = new CancelOrderCallback(
			OrderDetailActivity.this);// 确认取消订单的结果回调

	private ResponseCallback orderDetailCallback = new OrderDetailCallback(
			OrderDetailActivity.this);// 请求订单详情的结果回调

	ConfirmListener2 loadingViewListener = new LoadingViewListener(
			OrderDetailActivity.this);

	/**
	 * Registered in initLayout under the action "RECEIVER_ORDER_LOAD_COMPLETE".
	 */
	private ActionReceiver orderLoadReceiver = new OrderLoadReceiverListener(
			OrderDetailActivity.this);// 接收装货完成事件的广播

	/**
	 * A Handler built with no arguments binds to the looper of the thread constructing the
	 * activity, which is the main thread.
	 */
	private Handler mainHandler = new Handler();// 主线程handler;
	private Runnable hideLoadingTask = new HideLoadingRunnable(
			OrderDetailActivity.this);

	/**
	 * These keys go out to AppraiseActivity in openAppraise and are tested again in initData when
	 * that screen hands control back; 3056 and 3046 are the values appraiseTag then stores.
	 */
	public static String FINISH_TO_APPRAISE_KEY = "FINISH_ORDER_TO_APPRAISE";
	public static String MAIN_TO_APPRAISE_KEY = "MAIN_ACTIVITY_TO_APPRAISE_KEY";
	private ConfirmListener appointDialogListener = new AppointDialogListener(
			OrderDetailActivity.this);// 运送途中提示对话框回调

	/**
	 * Describe:绑定详情到成员变量
	 */
	void bindDetail(OrderDetailVo orderDetail) {
		// Any missing part leaves every field at its previous value. On a fresh activity
		// orderState stays 0, so showData matches no case and the screen keeps its initial
		// layout. Rendering code relies on these parts being non-null only after this check
		// passes.
		if (orderDetail == null || orderDetail.getFromAddress() == null
				|| orderDetail.getGoods() == null
				|| orderDetail.getOrder() == null
				|| orderDetail.getTargetAddress() == null
				|| orderDetail.getOrder().getOrderNo() == null
				|| orderDetail.getOrder().getState() == null) {
			return;
		}
		// Past the guard, all four parts plus the order number and state are non-null, so the
		// reads below need no further checks on them.
		fromAddress = orderDetail.getFromAddress();
		targetAddress = orderDetail.getTargetAddress();
		goods = orderDetail.getGoods();
		order = orderDetail.getOrder();
		Logger.info("OrderActivity", order.toString());
		fromRegion = fromAddress.getProvinceAndCity();
		fromRegion = NumberFormatter.format(fromRegion);
		toRegion = targetAddress.getProvinceAndCity();
		toRegion = NumberFormatter.format(toRegion);
		// Concatenating with "" turns whatever type the goods type has into text; a null type
		// becomes "" before formatting.
		goodsTypeString = goods.getType() != null ? goods.getType() + "" : "";
		goodsTypeString = NumberFormatter.format(goodsTypeString);
		loadingNumber = order.getLoadingNumber();
		loadingNumberString = NumberFormatter.format(loadingNumber);
		price = order.getPrice();
		// A Float renders through string concatenation, so a price of 120.5f becomes "120.5" and
		// later "120.5元/吨"; a null price gives "" and the view shows just "元/吨".
		priceString = price != null ? price + "" : "";
		loadingFee = order.getLoadingFee();
		// Fees follow the same rule: 50f becomes "50.0". The empty string is the marker the views
		// test to show "正常" or a blank instead of an amount.
		loadingFeeString = loadingFee != null ? loadingFee + "" : "";
		unloadingFee = order.getUnloadingFee();
		unloadingFeeString = unloadingFee != null ? unloadingFee + "" : "";
		// A null payment clears the name but leaves the int paymentType at its previous value.
		if (order.getPayment() == null) {
			paymentTypeName = "";
		} else {
			paymentType = order.getPayment();
			Logger.info("OrderActivity", "priceType");
			// A code outside the four cases leaves paymentTypeName at whatever it held before,
			// which is null on a first bind.
			switch (paymentType) {
			case Goods.ARRIVE_CASH:// 货到付现
				paymentTypeName = "货到付现";
				break;
			case Goods.ARRIVE_TRANSFER:// 货到转账
				paymentTypeName = "货到转账";
				break;
			case Goods.ARRIVE_RETURN_PAY:// 货到回结
				paymentTypeName = "货到回结";
				break;
			case Goods.ARRIVE_DISCUSS:// 预付运费
				paymentTypeName = "预付运费";
				break;
			}
		}
		remark = goods.getRemark();
		// Normalized to "", so the views never receive a null remark from here.
		remark = remark == null ? "" : remark;
		senderName = fromAddress.getName();
		senderName = NumberFormatter.format(senderName);
		senderPhone = fromAddress.getPhone();
		senderPhone = NumberFormatter.format(senderPhone);
		senderAddress = fromAddress.getCompleteAddress();
		senderAddress = NumberFormatter.format(senderAddress);
		receiverName = targetAddress.getName();
		receiverName = NumberFormatter.format(receiverName);
		receiverPhone = targetAddress.getPhone();
		receiverPhone = NumberFormatter.format(receiverPhone);
		receiverAddress = targetAddress.getCompleteAddress();
		receiverAddress = NumberFormatter.format(receiverAddress);
		orderNoValue = order.getOrderNo();
		orderNoString = NumberFormatter.format(orderNoValue);
		pickTime = order.getPickTime();
		pickTimeString = NumberFormatter.format(pickTime);
		loadingTime = order.getLoadingTime();
		loadingTimeString = NumberFormatter.format(loadingTime);
		signTime = order.getSignTime();
		signTimeString = NumberFormatter.format(signTime);
		orderStateValue = order.getState();
		// Unboxing cannot throw here because the guard rejected a null state. This is the only
		// place orderState changes, so a failed bind leaves the previous state in charge of the
		// views and buttons.
		orderState = orderStateValue;
		orderId = order.getId();
	}

	/**
	 * Describe:显示已取消的状态视图
	 */
	private void showCancelOrderViews() {
		Logger.info("OrderActivity", "showCancelOrderViews");
		// Showing the back icon makes goBack and the back icon navigate instead of moving the task
		// to the background.
		userCenterIcon.setVisibility(View.GONE);
		backIcon.setVisibility(View.VISIBLE);
		step1Text.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step1_cancel_order_bc));
		step2Text.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step2_cancel_order_bc));
		step3Text.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step3_cancel_order_bc));
		step1Icon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step_cancel_order));
		step2Icon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.step_cancel_order));
	
		fromRegionText.setText(fromRegion);
		toRegionText.setText(toRegion);
		priceText.setText(priceString + "元/吨");
		goodsTypeText.setText(goodsTypeString);
		// Unlike showSameViews, an empty fee shows blank here rather than "正常".
		if (loadingFeeString.equals("")) {
			loadingFeeText.setText("");
		} else {
			loadingFeeText.setText(loadingFeeString + "元");
		}
		if (unloadingFeeString.equals("")) {
			unloadingFeeText.setText("");
		} else {
			unloadingFeeText.setText(unloadingFeeString + "元");
		}
		paymentTypeText.setText(paymentTypeName);
		remarkText.setText(remark == null ? "" : remark);
		senderNameText.setText(senderName);
		senderAddressText.setText(senderAddress);
		orderNoText.setText("D" + orderNoString);
		pickTimeText.setText(pickTimeString);
		// Receiver details are hidden, and the loading and signing times are cleared, because a
		// cancelled order has none to show.
		infoLayout.setVisibility(View.GONE);
		loadingTimeText.setText("");
		signTimeText.setText("");
		actionLink.setVisibility(View.VISIBLE);
		actionLink.setText("已取消");
		actionLink.setTextColor(Color.parseColor("#666666"));
		actionLink.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.order_details_continue_bc));
		// Integer.valueOf(1).equals(...) tolerates a null working state: only exactly 1 hides the
		// button, and null or any other value shows "继续抢单".
		if (Integer.valueOf(1).equals(user.getWorkingState())) {
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setText("继续抢单");
			actionButton.setVisibility(View.VISIBLE);
		}
		loadingNumberText.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the top-bar space occupied while hiding the shortcut.
		toQiangOrderText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Describe:显示已送达的状态视图
	 */
	private void showArrivedViews() {
		Logger.info("OrderActivity", "showArrivedViews");
		// Entered from the finished list (tag 11) or from an appraise flow that began there
		// (3056): show back navigation. Otherwise show the user-centre icon and the grab-order
		// shortcut.
		if (tagActivity == 11 || appraiseTag == 3056) {
			userCenterIcon.setVisibility(View.GONE);
			backIcon.setVisibility(View.VISIBLE);
			toQiangOrderText.setVisibility(View.INVISIBLE);
		} else {
			userCenterIcon.setVisibility(View.VISIBLE);
			backIcon.setVisibility(View.GONE);
			toQiangOrderText.setVisibility(View.VISIBLE);
		}
		Logger.info("OrderActivity", "showArrivedViews");
		actionLink.setVisibility(View.VISIBLE);
		// A null or empty owner comment means not yet evaluated, so the label becomes a tappable
		// link that onClick routes to openAppraise.
		if (order.getOwnerComment() == null
				|| order.getOwnerComment().equals("")) {
			actionLink.setText("去评价");
			actionLink.setOnClickListener(this);
			actionLink.setTextColor(Color.parseColor("#2484e8"));
			actionLink.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_details_evaluation_bc));
			actionLink.setOnTouchListener(new ActionTouchListener(this));
		} else {
			// Already evaluated: the label is made unclickable and styled grey.
			actionLink.setClickable(false);
			actionLink.setText("已评价");
			actionLink.setTextColor(Color.parseColor("#666666"));
			actionLink.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.order_details_evaluation_bc));
		}
		// Fills the shared fields first; the lines after it add the tonnage, receiver and time
		// fields specific to the arrived state.
		showSameViews();
		loadingNumberText.setVisibility(View.VISIBLE);
		loadingNumberText.setText(loadingNumberString + "吨");
		priceText.setText(priceString + "元/吨");
		infoLayout.setVisibility(View.VISIBLE);
		receiverNameText.setText(receiverName);
		receiverAddressText.setText(receiverAddress);
		loadingTimeText.setText(loadingTimeString);
		signTimeText.setText(signTimeString);
		step1Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step1));
		step2Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step2));
		step3Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step3));
		// The same null-tolerant working-state test as the cancelled view decides whether "继续抢单"
		// is offered.
		if (Integer.valueOf(1).equals(user.getWorkingState())) {
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setText("继续抢单");
			actionButton.setVisibility(View.VISIBLE);
		}
		bottomBar.setVisibility(View.GONE);
	}

	/**
	 * Describe:显示运送途中的状态视图
	 */
	private void showSendingViews() {
		Logger.info("OrderActivity", "showSendingViews");
		showSameViews();
		// The action button gets a label but is hidden further down; in this state the bottom
		// bar's right button carries the same action.
		actionButton.setText("点击送达");
		loadingNumberText.setVisibility(View.VISIBLE);
		loadingNumberText.setText(loadingNumberString + "吨");
		priceText.setText(priceString + "元/吨");
		infoLayout.setVisibility(View.VISIBLE);
		receiverNameText.setText(receiverName);
		receiverAddressText.setText(receiverAddress);
		loadingTimeText.setText(loadingTimeString);
		// No signing time exists yet, so a placeholder replaces signTimeString.
		signTimeText.setText("暂未送达");
		step1Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step1));
		step2Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step2));
		step3Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step_send));
		actionLink.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		toQiangOrderText.setVisibility(View.VISIBLE);
		leftButton.setText("在路上");
		rightButton.setText("点击送达");
	}

	/**
	 * Describe:显示正在装货的状态
	 */
	private void showLoadingViews() {
		Logger.info("OrderActivity", "showLoadingViews");
		showSameViews();
		actionButton.setText("装货完成");
		// The whole tonnage row is hidden while loading, not only the number text.
		loadingLayout.setVisibility(View.GONE);
		priceText.setText(priceString + "元/吨");
		infoLayout.setVisibility(View.GONE);
		loadingTimeText.setText("暂未取货");
		signTimeText.setText("暂未送达");
		step1Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step1));
		step2Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step_hd_loading));
		step3Text
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.step_send));
		actionLink.setVisibility(View.GONE);
		bottomBar.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.GONE);
		// 如果超时30分钟
		if (System.currentTimeMillis() - DateUtils.toMillis(pickTime) > 1800000) {
			bottomBar.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
		}
		toQiangOrderText.setVisibility(View.VISIBLE);
		// In this state the left button asks to cancel and the right button opens the
		// loading-complete screen (see onClick).
		leftButton.setText("取消订单");
		rightButton.setText("装货完成");
	}

	/**
	 * Describe:三种状态共用的视图
	 */
	private void showSameViews() {
		// Shared by states 3, 4 and 5 for the top fields. An empty fee string shows "正常" here,
		// whereas the cancelled view fills the same fields itself with blanks.
		Logger.info("OrderActivity", "showSameViews");
		fromRegionText.setText(fromRegion);
		toRegionText.setText(toRegion);
		goodsTypeText.setText(goodsTypeString);
		if (loadingFeeString.equals("")) {
			loadingFeeText.setText("正常");
		} else {
			loadingFeeText.setText(loadingFeeString + "元");
		}
		if (unloadingFeeString.equals("")) {
			unloadingFeeText.setText("正常");
		} else {
			unloadingFeeText.setText(unloadingFeeString + "元");
		}
		paymentTypeText.setText(paymentTypeName);
		remarkText.setText(remark == null ? "" : remark);
		senderNameText.setText(senderName);
		senderAddressText.setText(senderAddress);
		orderNoText.setText("D" + orderNoString);
		pickTimeText.setText(pickTimeString);
	}

	/**
	 * Describe:打开评论页面
	 */
	private void openAppraise() {
		// Tag 11 (finished list) forwards FINISH_TO_APPRAISE_KEY=3056. Tag 14 forwards
		// MAIN_TO_APPRAISE_KEY=3046, and tag 20 forwards the key that started the appraise flow.
		// Any other tag does nothing, so the link is inert for those entry points.
		switch (tagActivity) {
		case 11:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt(FINISH_TO_APPRAISE_KEY, 3056);
			bundle.putSerializable("AppraiseActivity",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(context, AppraiseActivity.class);
			startActivity(intent);
			// finish() drops this screen, so returning from AppraiseActivity relies on the extras
			// it is handed rather than on the back stack.
			finish();
			break;
		case 14:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt(MAIN_TO_APPRAISE_KEY, 3046);
			bundle.putSerializable("AppraiseActivity",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(context, AppraiseActivity.class);
			startActivity(intent);
			finish();
			break;
		case 20:
			intent = new Intent();
			bundle = new Bundle();
			// appraiseTag 3056 forwards the finished-list key. Both 3046 and the default 0 fall
			// through to the main key.
			if (appraiseTag == 3056) {
				bundle.putInt(FINISH_TO_APPRAISE_KEY, 3056);
			} else {
				bundle.putInt(MAIN_TO_APPRAISE_KEY, 3046);
			}
			bundle.putSerializable("AppraiseActivity",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(context, AppraiseActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Describe:根据订单状态执行点击动作
	 */
	private void setConfirmByState() {
		Logger.info("OrderActivity", "setConfirmByState");
		// Handles the single action button. State 3 opens the loading-complete screen and state 4
		// the receipt-code screen, each with the order; states 5 and 7 open the grab-order screen
		// with tag 1 and no order. Any other state does nothing.
		switch (orderState) {
		case 3:// 进入装货完成页面
			intent = new Intent();
			bundle = new Bundle();
			bundle.putSerializable("COMPLETION_ACTIVITY_BUNDLE_CODE",
					orderDetail);
			intent.putExtras(bundle);
			intent.setClass(context, CompletionOfLoadingActivity.class);
			startActivity(intent);
			finish();
			break;
		case 4:// 进入出示收货码页面
			intent = new Intent();
			bundle = new Bundle();
			bundle.putSerializable("ORDER_RECEIVED_RECIEVED_CODE", orderDetail);
			intent.putExtras(bundle);
			intent.setClass(context, ReceivedCodeActivity.class);
			startActivity(intent);
			finish();
			break;
		case 5:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
			intent.putExtras(bundle);
			intent.setClass(context, QiangOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		case 7:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
			intent.putExtras(bundle);
			intent.setClass(context, QiangOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Describe:请求订单数据
	 */
	final void requestData() {
		Logger.info("OrderActivity", "requestData");
		// Params are rebuilt on every call, so only user_id is sent; the server picks the order
		// and the reply goes to orderDetailCallback.
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("user_id", userId + "");
		requestUrl = ApiUrls.CURRENT_ORDER_URL;
		requestTask = new HttpRequest(context, requestParams, requestUrl,
				orderDetailCallback, true);
		requestTask.execute();
	}

	/**
	 * Describe:显示取消订单确认框
	 */
	private void requestCancelOrderDialog() {
		Logger.info("OrderActivity", "requestCancelOrderDialog");
		// The cast holds because initLayout sets context to this activity. The user's choice is
		// delivered to cancelDialogListener.
		confirmDialog = new ConfirmDialog((Activity) context, "提示",
				"当前取消三次订单您就不能继续抢单了！确定要这么做吗？", cancelDialogListener);
		confirmDialog.show();
	}

	/**
	 * Describe:请求取消订单
	 */
	final void requestCancelOrder() {
		Logger.info("OrderActivity", "requestCancelOrder");
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("user_id", userId + "");
		// Sends the orderId from the last successful bindDetail, together with the current user's
		// id; the result goes to cancelOrderCallback.
		requestParams.addQueryStringParameter("order_id", orderId + "");
		requestUrl = ApiUrls.CANCEL_ORDER_URL;
		requestTask = new HttpRequest(context, requestParams, requestUrl,
				cancelOrderCallback, true);
		requestTask.execute();
	}

	@Override
	public void initLayout() {
		// Expects UserManager to already hold a user, since getId() is read from it straight away.
		user = UserManager.getInstance().getUser();
		userId = user.getId();
		workingState = user.getWorkingState() == null ? 2 : user
				.getWorkingState();
		// context is this activity; later code uses it both as a Context and, in
		// requestCancelOrderDialog, cast back to Activity.
		context = this;
		setContentView(R.layout.activity_order);
		listenBroadcastAction("RECEIVER_ORDER_LOAD_COMPLETE",
				orderLoadReceiver);// 监听装货完成广播
	}

	@Override
	public void initViews() {
		Logger.info("OrderActivity", "findViews");
		userCenterIcon = (ImageView) findViewById(R.id.order_details_top_bar_user_center_icon);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		// Starts INVISIBLE, not GONE. goBack treats anything but VISIBLE as "move to
		// background".
		backIcon.setVisibility(View.INVISIBLE);
		step1Text = (TextView) findViewById(R.id.order_order_activity_step1);
		step2Text = (TextView) findViewById(R.id.order_order_activity_step2);
		step3Text = (TextView) findViewById(R.id.order_order_activity_step3);

		fromRegionText = (TextView) findViewById(R.id.order_details_from_region_text);
		toRegionText = (TextView) findViewById(R.id.order_details_target_region_text);
		goodsTypeText = (TextView) findViewById(R.id.order_details_goods_type_text);
		loadingNumberText = (TextView) findViewById(R.id.order_details_loading_number_text);
		loadingLayout = (RelativeLayout) findViewById(R.id.order_details_loading_number_relativelayout);
		priceText = (TextView) findViewById(R.id.order_detials_price_text);
		loadingFeeText = (TextView) findViewById(R.id.order_details_bill_of_loading_fees_text);
		unloadingFeeText = (TextView) findViewById(R.id.order_details_bill_of_unloading_fees_text);
		paymentTypeText = (TextView) findViewById(R.id.order_details_payment_type_text);
		remarkText = (TextView) findViewById(R.id.order_details_remark_text);
		senderNameText = (TextView) findViewById(R.id.order_details_sender_name_text);
		senderAddressText = (TextView) findViewById(R.id.order_details_sender_address_text);
		receiverNameText = (TextView) findViewById(R.id.order_details_receiver_name_text);
		receiverAddressText = (TextView) findViewById(R.id.order_details_receiver_address_text);
		orderNoText = (TextView) findViewById(R.id.order_details_order_no_text);
		pickTimeText = (TextView) findViewById(R.id.order_details_pick_time_text);
		loadingTimeText = (TextView) findViewById(R.id.order_details_loading_time_text);
		signTimeText = (TextView) findViewById(R.id.order_details_sign_time_text);

		senderCallIcon = (ImageView) findViewById(R.id.order_details_sender_call_icon);
		receiverCallIcon = (ImageView) findViewById(R.id.order_details_receiver_call_icon);
		actionButton = (Button) findViewById(R.id.order_details_action_button);
		infoLayout = (RelativeLayout) findViewById(R.id.order_details_info_relativelayout);

		actionLink = (TextView) findViewById(R.id.order_details_loading_number_text_action_link);
		step1Icon = (ImageView) findViewById(R.id.order_order_activity_step1_icon);
		step2Icon = (ImageView) findViewById(R.id.order_order_activity_step2_icon);
		userCenterIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		senderCallIcon.setOnClickListener(this);
		receiverCallIcon.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		// The link stays hidden until the arrived or cancelled view reveals it.
		actionLink.setVisibility(View.GONE);
		bottomBar = (LinearLayout) findViewById(R.id.order_details_bottom_bar);
		leftButton = (Button) findViewById(R.id.order_details_left_button);
		rightButton = (Button) findViewById(R.id.order_details_right_button);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		toQiangOrderText = (TextView) findViewById(R.id.order_detail_top_bar_to_qiang_order_text);
		toQiangOrderText.setOnClickListener(this);
		toQiangOrderText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		Logger.info("OrderActivity", "getData");
		intent = getIntent();
		bundle = intent.getExtras();
		// The keys are tested one after another without else, so when several are present the last
		// match wins for both orderDetail and tagActivity.
		if (bundle != null) {
			if (bundle.containsKey("TAG_ACTIVITY_LOGIN_STRING")) {// 登录进入已有订单
				orderDetail = UserManager.getInstance().getOrderDetail();
				tagActivity = 7;
				// Login with no cached order: the user is switched to working state 3 and sent to
				// the grab-order screen. finish() does not return, so the method continues and
				// bindDetail(null) then leaves every field unset.
				if (orderDetail == null) {
					// 更新状态，变为抢单菜单
					user.setWorkingState(3);
					UserManager.getInstance().setUser(user);
					intent = new Intent();
					intent.setClass(context, QiangOrderActivity.class);
					bundle = new Bundle();
					bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
					intent.putExtras(bundle);
					context.startActivity(intent);
					finish();
				}
			}
			if (bundle.containsKey("ORDER_MAIN_ACTIVITY_BUNDLE")) {// 主页状态进入
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_MAIN_ACTIVITY_BUNDLE");
				tagActivity = 8;
			}
			if (bundle.containsKey("ORDER_CODE_AUTH_ACTIVITY_BUNDLE")) {// 主动出示收货码进入
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_CODE_AUTH_ACTIVITY_BUNDLE");
				tagActivity = 14;
			}
			if (bundle.containsKey("ORDER_CODE_ACTIVITY_BUNDLE")) {// 用户选择了运送途中的订单主动出示收货码进入
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_CODE_ACTIVITY_BUNDLE");
				tagActivity = 13;
			}
			if (bundle.containsKey("ORDER_FINISH_ACTIVITY_BUNDLE")) {// 点击完成已完成订单进入
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_FINISH_ACTIVITY_BUNDLE");
				tagActivity = 11;
			}
			if (bundle.containsKey("COMPLETION_ACTIVITY_BUNDLE")) {// 从装货完成页面进入
				orderDetail = (OrderDetailVo) bundle
						.get("COMPLETION_ACTIVITY_BUNDLE");
				tagActivity = 21;
			}
			// Tag 24 carries no order of its own; orderDetail stays null unless an earlier key set
			// it, leaving the cache fallback below.
			if (bundle
					.containsKey("TAG_ACTIVITY_QIANG_ORDER_STRING")) {// 抢单页面进入
				tagActivity = 24;
			}
			if (bundle.containsKey("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING")) {// 推送点击进入
				tagActivity = 23;// 表示上个页面是推送界面
				// 直接获取UserManager中的当前订单
				orderDetail = UserManager.getInstance().getOrderDetail();
			}
			if (bundle.containsKey("ORDER_APPRAISE_ACTIVITY_BUNDLE")) {// 评论页面取消进入
				orderDetail = (OrderDetailVo) bundle
						.get("ORDER_APPRAISE_ACTIVITY_BUNDLE");
				tagActivity = 20;
				// If both appraise keys are present, the later check wins and appraiseTag ends as
				// 3046.
				if (bundle.containsKey(FINISH_TO_APPRAISE_KEY)) {// 如果是从已完成页面过来的
					appraiseTag = 3056;
				}
				if (bundle.containsKey(MAIN_TO_APPRAISE_KEY)) {// 如果是从主页面过来的
					appraiseTag = 3046;
				}
			}
		}
		// The cache is consulted only when nothing from the intent supplied an order and the
		// working state is 1. If the cache is empty too, hideLoadingTask is posted to the main
		// thread.
		if (orderDetail == null) {
			if (workingState == 1) {// 工作状态为1时，从用户缓存里获取订单信息
				orderDetail = UserManager.getInstance().getOrderDetail();
				if (orderDetail == null) {
					mainHandler.post(hideLoadingTask);
				}
			}
		}
		// Called even when orderDetail is still null; bindDetail's guard then keeps orderState at
		// 0.
		bindDetail(orderDetail);
		Logger.info("OrderActivity", tagActivity + "==tagActivity");
	}

	@Override
	public void showData() {
		Logger.info("OrderActivity", "showContent");
		// States other than 3, 4, 5 and 7, including the 0 left by a failed bind, change nothing
		// on screen.
		switch (orderState) {// 根据订单状态显示对应视图
		case 3:
			showLoadingViews();
			break;
		case 4:
			showSendingViews();
			break;
		case 5:
			showArrivedViews();
			break;
		case 7:
			showCancelOrderViews();
			break;
		}
	}

	@Override
	public void goBack() {
		// The branch depends on backIcon visibility, which the state views set. initViews starts it
		// INVISIBLE, and only the arrived (from the finished list) and cancelled views make it
		// VISIBLE. Every other state sends the task to the background instead of navigating.
		if (backIcon.getVisibility() == View.VISIBLE) {// 返回图标此时显示，则走忙碌或者已完成
			if (tagActivity == 11 || appraiseTag == 3056) {
				intent = new Intent();
				intent.setClass(this, OrderFinishActivity.class);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent();
				intent.setClass(this, QiangOrderActivity.class);
				bundle = new Bundle();
				bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		} else {// 退到后台
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a hideLoadingTask still queued from initData so it cannot run after the activity
		// is gone.
		mainHandler.removeCallbacks(hideLoadingTask);// 去掉不执行任务
	}

	@Override
	public void onClick(View v) {
		Logger.info("OrderActivity", "onClick");
		switch (v.getId()) {
		case R.id.order_details_top_bar_user_center_icon:// 用户中心
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
			intent.setClass(this, UserCenterActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// Same two destinations as goBack's visible branch: the finished list for tag 11 or
		// appraiseTag 3056, and the grab-order screen otherwise.
		case R.id.back_icon:// 忙碌中或者已完成
			if (tagActivity == 11 || appraiseTag == 3056) {
				intent = new Intent();
				intent.setClass(this, OrderFinishActivity.class);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent();
				intent.setClass(this, QiangOrderActivity.class);
				bundle = new Bundle();
				bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.order_details_sender_call_icon:// 发货人打电话
			new CallPhoneDialog(context, senderName, senderPhone).show();
			break;
		case R.id.order_details_receiver_call_icon:// 收货人打电话
			new CallPhoneDialog(context, receiverName, receiverPhone).show();
			break;
		case R.id.order_details_loading_number_text_action_link:// 去评价
			openAppraise();// 打开评论页面
			break;
		case R.id.order_details_action_button:// 点击执行按钮事件
			setConfirmByState();
			break;
		case R.id.order_details_left_button:
			// The left button is cancel in state 3 (confirmed through a dialog first) and an
			// information dialog in state 4; other states ignore it.
			switch (orderState) {
			case 3:// 执行取消订单事件
				requestCancelOrderDialog();
				break;
			case 4: // 在路上不给予进一步操作
				appointDialog = new ConfirmDialog(OrderDetailActivity.this, "提示",
						"更多在运煤途中的便捷和优惠服务正在开发中，敬请期待。", appointDialogListener);
				appointDialog.show();
				break;
			}
			break;
		case R.id.order_details_right_button:
			// Repeats setConfirmByState for states 3 and 4 only; in other states the right button
			// does nothing.
			switch (orderState) {
			case 3:// 进入装货完成页面
				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("COMPLETION_ACTIVITY_BUNDLE_CODE",
						orderDetail);
				intent.putExtras(bundle);
				intent.setClass(context, CompletionOfLoadingActivity.class);
				startActivity(intent);
				finish();
				break;
			case 4:// 进入出示收货码页面
				intent = new Intent();
				bundle = new Bundle();
				bundle.putSerializable("ORDER_RECEIVED_RECIEVED_CODE",
						orderDetail);
				intent.putExtras(bundle);
				intent.setClass(context, ReceivedCodeActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			break;
		// The top-bar shortcut always goes to the grab-order screen with tag 1, whatever the order
		// state.
		case R.id.order_detail_top_bar_to_qiang_order_text:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putInt("TAG_ACTIVITY_ORDER_DETAIL_STRING", 1);
			intent.putExtras(bundle);
			intent.setClass(context, QiangOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
