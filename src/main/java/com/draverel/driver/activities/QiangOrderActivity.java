/*
 * Shows cargo orders pushed to the driver and stored in a local database, filtered by the origin
 * and destination cities saved for the user, with goods of type 1 listed first. initData reads the
 * current user and the launching extras, registers pushReceiver for five push and user actions,
 * and may queue the goods-loading runnable. showData then chooses the back or user-center button
 * from workingState and queries the database. The lifecycle methods report codes 313, 314 and 315
 * to the application, and onStop also marks rows read, deletes rows with state 3 and broadcasts an
 * icon-count change.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draverel.driver.R;
import com.draverel.driver.adapters.GoodsAdapter;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.beans.User;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.BroadcastUtils;
import com.draverel.driver.utils.CityCacheUtils;
import com.draverel.driver.utils.JsonUtils;
import com.draverel.driver.utils.ListConverter;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;
import com.draverel.driver.view.SpeakSwitchButton;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明:抢货单界面
 */

public class QiangOrderActivity extends BaseActivity implements View.OnClickListener {

	// 调试用的log的Tag
	static final String TAG = QiangOrderActivity.class.getSimpleName();

	/**
	 * Shown instead of goodsListView when there is nothing to list; showGoods makes exactly one of
	 * the two visible.
	 */
	private LinearLayout emptyView;
	// 来源页面标记
	private int tagActivity;

	/**
	 * Cast from getApplication in initData; onStart, onStop and onDestroy report their data codes
	 * through it.
	 */
	private KamoApplication app;

	/**
	 * Request objects shared by requestCancel and requestGoodsListToGrab; each call replaces all
	 * three, so they only ever hold the latest request.
	 */
	HttpRequest requestTask;
	RequestParams requestParams;
	String requestUrl;

	// 用户中心按钮
	private ImageView userCenterButton;

	// 收工按钮
	private ImageView finishButton;

	// 返回按钮
	private ImageView backButton;

	// 过滤按钮
	private View filterButton;

	// 货单列表视图
	private ListView goodsListView;

	// 货单列表Adapter
	private GoodsAdapter goodsAdapter;

	// 用户实体
	User currentUser;

	// 用户ID
	private int userId;

	File downloadedFile;

	/**
	 * Sent as the phone query parameter of the grab-list request; it is an empty string when the
	 * user has no phone.
	 */
	private String phone;

	// 语音开关
	private SpeakSwitchButton speakSwitch;

	// 当前工作状态
	private int workingState;

	int pendingCount;

	// 收工确认对话框
	private ConfirmDialog confirmDialog;

	// 收工确认回调接口
	private ConfirmListener confirmListener = new ConfirmDialogListener(this);

	// 取消请求回调
	private ResponseCallback cancelListener = new RequestCancelListener(this);

	// 货单页面Handler
	Handler goodsHandler = new GoodsHandler(this);

	// 货单&订单 Receiver
	private ActionReceiver pushReceiver = new PushActionReceiver(this);

	/**
	 * Removed from goodsHandler in onDestroy.
	 */
	Runnable goodsRefreshTask = new GoodsRefreshTask(this);

	// 刷新Handler
	Handler refreshHandler = new RefreshHandler(this);

	// 刷新Runnable
	private Runnable refreshRunnable = new RefreshRunnable2(this);

	/**
	 * Removed from refreshHandler in onDestroy, together with refreshRunnable.
	 */
	Runnable grabRunnable = new GrabRunnable(this);

	// 货单获取回调接口
	private ResponseCallback goodsListListener = new GoodsListListener(this);

	/**
	 * Posted to goodsHandler from initData for the login and identification keys, and for the
	 * receive-code-auth key when workingState is not 1.
	 */
	private Runnable loadGoodsRunnable = new LoadGoodsRunnable(this);

	/**
	 * Carries stopRunnable and finishRunnable, and onDestroy removes both from it.
	 */
	Handler loadHandler = new LoadHandler(this);

	Runnable stopRunnable = new StopRunnable(this);

	Runnable finishRunnable = new FinishRunnable(this);
	// 未读货单
	private List unreadGoods;
	List goodsList;
	// 状态为3的货单
	private List expiredGoods;

	// 货单类型
	private int goodsType;

	// 从数据库中读取的货单
	private List goodsFromDb;

	// 出发地过滤条件
	private String fromCities;

	// 目的地过滤条件
	private String targetCities;

	// 出发地List
	private List fromCityList;

	// 目的地List
	private List targetCityList;
	// 用于存放目的省份
	private List targetProvinces;

	// 优质货单置顶后的数据源
	private List priorityGoods;

	int loginRedirect;
	/**
	 * Set to 1 on every initData branch that also queues loadGoodsRunnable.
	 */
	int unusedCount;

	/**
	 * Reused for the incoming extras in initData and for the outgoing extras in each open method,
	 * so their values change on every navigation.
	 */
	Intent intent;
	Bundle bundle;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_main);

	}

	@Override
	public void initViews() {
		// 收工按钮
		this.finishButton = (ImageView) findViewById(R.id.finish_button_main_activity);
		// The click listener is attached even though the button starts hidden; a click on it opens
		// the finish confirmation dialog.
		this.finishButton.setOnClickListener(this);
		this.finishButton.setVisibility(View.GONE);

		// 列表相关视图
		this.goodsListView = (ListView) findViewById(R.id.goods_list_main_activity);
		this.emptyView = (LinearLayout) findViewById(R.id.empty);
		// The list and the empty view both start hidden, and showGoods later reveals exactly one
		// of them.
		this.goodsListView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);

		this.backButton = (ImageView) findViewById(R.id.back_arrow_goods_item_for_order_activity);
		this.backButton.setOnClickListener(this);
		// Starts hidden; showData makes it visible only when workingState is 1.
		this.backButton.setVisibility(View.GONE);

		// 用户中心按钮
		this.userCenterButton = (ImageView) findViewById(R.id.user_center_button_main_activity);
		this.userCenterButton.setOnClickListener(this);

		// 过滤按钮
		this.filterButton = findViewById(R.id.filter_button_main_activity);
		this.speakSwitch = (SpeakSwitchButton) findViewById(R.id.speak_switch_main_activity);
		this.filterButton.setOnClickListener(this);

		// 语音开关
		this.speakSwitch = (SpeakSwitchButton) findViewById(R.id.speak_switch_main_activity);
		// The switch starts in the state stored by UserManager, and SpeakSwitchListener handles
		// later changes.
		this.speakSwitch.setmSwitchOn(UserManager.getInstance().isSpeakSwitchOn());

		this.speakSwitch.setOnChangeListener(new SpeakSwitchListener(this));

	}

	@Override
	public void initData() {
		// refreshRunnable is posted to refreshHandler rather than run inline, so it runs when the
		// handler processes it and not in the middle of initData.
		refreshHandler.post(refreshRunnable);

		// 应用上下文
		this.app = (KamoApplication) this.getApplication();

		// The five actions are added before listenBroadcast registers pushReceiver on the next
		// step.
		addBroadcastActions("RECEIVER_ACTION_PUSH_GOODS_USELESS",
				"RECEIVER_ACTION_PUSH_GOODS",
				"RECEIVER_ACTION_USER_UPDATE",
				"RECEIVER_ACTION_PUSH_GOODS_DEL",
				"RECEIVER_ACTION_PUSH_GOODS_LIST");
		// 注册Broadcast
		this.listenBroadcast(pushReceiver);

		currentUser = UserManager.getInstance().getUser();

		// With no user, userId and workingState keep their default 0 and phone stays null; a
		// workingState of 0 still takes the non-1 paths in showData and goBack.
		if (currentUser != null) {

			userId = currentUser.getId();
			// A missing working state is treated as 3, which is not 1, so showData shows the
			// user-center button and goBack moves the task to the background. Only the value 1
			// selects the order-detail path.
			workingState = currentUser.getWorkingState() == null ? 3
					: currentUser.getWorkingState();
			// A missing phone becomes an empty string, so the grab-list request never sends null
			// here.
			phone = currentUser.getPhone() == null ? "" : currentUser.getPhone();
		}

		/* 拿到上个Activity传过来的数据 */
		intent = this.getIntent();
		// getExtras returns null when the Intent carries no extras; tagActivity then stays 0 and
		// nothing is queued here.
		bundle = intent.getExtras();
		// 判断有内容
		if (bundle != null) {
			// The checks are independent ifs, so when several keys are present the last match sets
			// tagActivity; login plus order-detail keys, for example, end with 1. Only the login,
			// identification and receive-code-auth keys queue loadGoodsRunnable and message 101.
			if (bundle.containsKey("TAG_ACTIVITY_LOGIN_STRING")) {
				tagActivity = 7;
				unusedCount = 1;
				goodsHandler.post(loadGoodsRunnable);
				refreshHandler.sendEmptyMessage(101);
			}
			if (bundle
					.containsKey("TAG_ACTIVITY_IDENTIFICATION_STRING")) {
				tagActivity = 6;
				unusedCount = 1;
				goodsHandler.post(loadGoodsRunnable);
				refreshHandler.sendEmptyMessage(101);
			}
			if (bundle.containsKey("TAG_ACTIVITY_APPRAISE_STRING")) {
				tagActivity = 20;

			}
			if (bundle.containsKey("TAG_ACTIVITY_MAIN_STRING")) {
				tagActivity = 8;
			}
			if (bundle
					.containsKey("TAG_ACTIVITY_ORDER_DETAIL_STRING")) {
				tagActivity = 1;
			}

			if (bundle
					.containsKey("TAG_ACTIVITY_RECEIVE_CODE_AUTH_STRING")) {
				tagActivity = 14;
				// Arriving from the receive-code auth screen loads goods only when workingState is
				// not 1; when it is 1 the screen just records tag 14.
				if (workingState != 1) {
					unusedCount = 1;
					goodsHandler.post(loadGoodsRunnable);
					refreshHandler.sendEmptyMessage(101);
				}
			}
			
			if (bundle.containsKey("TAG_ACTIVITY_PUSH_FILTER_STRING")) {
				tagActivity = 25;
			}
			
			if (bundle
					.containsKey("TAG_ACTIVITY_POINTS_EXCHANGE_RECORDS_STRING")) {
				tagActivity = 29;
			}
			
			if (bundle.containsKey("TAG_ACTIVITY_USER_ACTIVITY_CENTER_ACTIVITY_STRING")){
				tagActivity = 26;
			}		
			
		}
		 Logger.debug(TAG, "tagActivity" + tagActivity);
	}

	@Override
	public void showData() {
		// 工作状态为1时显示返回按钮
		if (workingState == 1) {
			userCenterButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
			userCenterButton.setVisibility(View.VISIBLE);
		}

		// 加载&刷新
		loadGoodsFromDb();

	}

	@Override
	public void goBack() {
		if (workingState == 1) {
			// openOrderDetail finishes this activity after starting the detail screen, while any
			// other state only sends the task to the background and keeps the activity.
			this.openOrderDetail();
		} else {
			this.moveTaskToBack(true);
		}
	}

	/**
	 * 系统返回Key
	 */
	@Override
	public void onBackPressed() {
		// Because the back key goes through goBack, it never simply finishes this screen.
		this.goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_button_main_activity:
			// The dialog only asks the question; confirmListener handles the answer.
			confirmDialog = new ConfirmDialog(this, "提示", "您确定要收工么？",
					confirmListener);
			confirmDialog.show();
			break;
		case R.id.back_arrow_goods_item_for_order_activity:
			this.goBack();
			break;
		case R.id.user_center_button_main_activity:
			this.openUserCenter();
			break;

		case R.id.filter_button_main_activity:
			this.openPushFilter();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		app.setDataCode(315);
		// Removing the queued runnables keeps them from running against this activity after it is
		// destroyed.
		loadHandler.removeCallbacks(stopRunnable);
		loadHandler.removeCallbacks(finishRunnable);
		goodsHandler.removeCallbacks(goodsRefreshTask);

		refreshHandler.removeCallbacks(refreshRunnable);
		refreshHandler.removeCallbacks(grabRunnable);
		goodsHandler.removeCallbacks(loadGoodsRunnable);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		app.setDataCode(313);

	}

	@Override
	protected void onStop() {
		super.onStop();

		app.setDataCode(314);

		// 已读状态更新
		unreadGoods = XUtilsDBUtils.getDBUtils(this).queryListByWhere(
				KamoPushGoods.class, "isRead", "2");
		// Each row whose isRead column is "2" is set to IS_READ_YES and written back one row at a
		// time.
		if (unreadGoods != null && unreadGoods.size() != 0) {
			for (int i = 0; i < unreadGoods.size(); i++) {
				((KamoPushGoods) unreadGoods.get(i)).setIsRead(KamoPushGoods.IS_READ_YES);
				XUtilsDBUtils.getDBUtils(this).updateObj(unreadGoods.get(i));
			}
		}

		// 从数据库中删除state为3的货单
		expiredGoods = XUtilsDBUtils.getDBUtils(this).queryListByWhere(
				KamoPushGoods.class, "state", "3");
		// Rows with state 3 are deleted each time the screen stops, so they are gone before the
		// next load unless new ones arrive.
		XUtilsDBUtils.getDBUtils(this).delByList(expiredGoods);

		// 通知图标消息数变化
		BroadcastUtils.sendBroadcast(this,
				"APP_ICON_MSG_NUM_RECEIVER_INTENT_ACTION");
	}


	// 加载货单
	final void loadGoodsFromDb() {
		// 拿到用户设置的出发地,目的地
		fromCities = UserManager.getInstance().getFromCities();
		targetCities = UserManager.getInstance().getTargetCities();
		// 转为List
		fromCityList = ListConverter.toList(fromCities);
		// Either list may be null or empty, and an empty list means no filter on that side.
		targetCityList = ListConverter.toList(targetCities);
		// 判断被选中的城市是否有省份
		targetProvinces = new ArrayList();
		// Destination names that are keys of the province map move to targetProvinces and are
		// removed from targetCityList. For example, with targets [P, C] where only P is a province
		// key, the lists become provinces [P] and cities [C].
		if (targetCityList != null && targetCityList.size() != 0) {
			// 查表获取有所有省份
			Map<String, String> targetCityMap = CityCacheUtils.getInstance(this)
					.getProvinceMap();
			for (int i = 0; i < targetCityList.size(); i++) {
				String name = (String) targetCityList.get(i);
				// key值是否包含
				if (targetCityMap.containsKey(name)) {
					targetProvinces.add(name);
					Logger.debug(TAG, i + name);
				}
			}
			// 抛出list中省份
			targetCityList.removeAll(targetProvinces);
		}

		// 连接数据库
		DbUtils db = XUtilsDBUtils.getDBUtils(this).getDb();
		// A DbException is only printed and showGoods is skipped, so the list and empty views keep
		// their previous visibility.
		try {
			// 出发地不为null,目的地不为null,目的省份不为null
			if (fromCityList != null && fromCityList.size() != 0
					&& targetCityList != null && targetCityList.size() != 0
					&& targetProvinces != null && targetProvinces.size() != 0) {
				// Exactly one of the eight branches below matches, one for each empty or non-empty
				// combination of origins, destination cities and destination provinces. An empty
				// list drops its condition, and the two destination lists are joined by OR, so
				// this branch means fromCity in the origins AND (targetCity in the cities OR
				// targetProvince in the provinces).
				goodsFromDb = db.findAll(Selector
						.from(KamoPushGoods.class)
						.where("fromCity", "in", fromCityList)
						.and(WhereBuilder.b("targetCity", "in", targetCityList)
								.or("targetProvince", "in", targetProvinces)));
			}
			// 出发地不为null,目的地不为null,目的省份为null
			if (fromCityList != null && fromCityList.size() != 0
					&& targetCityList != null && targetCityList.size() != 0
					&& (targetProvinces == null || targetProvinces.size() == 0)) {
				goodsFromDb = db.findAll(Selector
						.from(KamoPushGoods.class)
						.where("fromCity", "in", fromCityList)
						.and(WhereBuilder.b("targetCity", "in", targetCityList)));
			}
			// 出发地不为null,目的地为null,目的省份不为null
			if (fromCityList != null && fromCityList.size() != 0
					&& (targetCityList == null || targetCityList.size() == 0)
					&& targetProvinces != null && targetProvinces.size() != 0) {
				// Only provinces are left as destinations, for example when every chosen
				// destination was a province key.
				goodsFromDb = db.findAll(Selector
						.from(KamoPushGoods.class)
						.where("fromCity", "in", fromCityList)
						.and(WhereBuilder.b("targetProvince", "in", targetProvinces)));
			}
			
			// 出发地为null,目的地不为null,目的省份不为null
			if ((fromCityList == null || fromCityList.size() == 0)
					&& targetCityList != null && targetCityList.size() != 0
					&& targetProvinces != null && targetProvinces.size() != 0) {
				goodsFromDb = db.findAll(Selector
						.from(KamoPushGoods.class)
						.where(WhereBuilder.b("targetCity", "in", targetCityList)
								.or("targetProvince", "in", targetProvinces)));
			}
			
			// 出发地为null,目的地不为null,目的省份为null
			if ((fromCityList == null || fromCityList.size() == 0)
					&& targetCityList != null && targetCityList.size() != 0
					&& (targetProvinces == null || targetProvinces.size() == 0)) {
				goodsFromDb = db.findAll(Selector.from(KamoPushGoods.class)
						.where("targetCity", "in", targetCityList));
			}
			
			// 出发地为null,目的地为null,目的省份不为null
			if ((fromCityList == null || fromCityList.size() == 0)
					&& (targetCityList == null || targetCityList.size() == 0)
					&& targetProvinces != null && targetProvinces.size() != 0) {
				goodsFromDb = db.findAll(Selector.from(KamoPushGoods.class)
						.where("targetProvince", "in", targetProvinces));
			}
			
			// 出发地不为null,目的地为null,目的省份为null
			if ((fromCityList != null && fromCityList.size() != 0)
					&& (targetCityList == null || targetCityList.size() == 0)
					&& (targetProvinces == null || targetProvinces.size() == 0)) {
				goodsFromDb = db.findAll(Selector.from(KamoPushGoods.class)
						.where("fromCity", "in", fromCityList));
			}
			
			// 出发地为null,目的地为null,目的省份为null
			if ((fromCityList == null || fromCityList.size() == 0)
					&& (targetCityList == null || targetCityList.size() == 0)
					&& (targetProvinces == null || targetProvinces.size() == 0)) {
				// With no filter at all, every stored row is listed.
				goodsFromDb = db.findAll(Selector.from(KamoPushGoods.class));
			}

			// 展示货单
			this.showGoods(goodsFromDb);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 下载文件
	private void downloadFile(String url, String saveFilePath, RequestCallBack callBack) {
		Logger.debug(TAG, "downLoad");
		HttpUtils http = new HttpUtils();
		http.download(url, saveFilePath, callBack);
	}

	// 展示最新货单
	private void showGoods(List goodsList) {
		// goodsList here is the goodsFromDb list itself, so the removals below change that field's
		// contents too; a null or empty list shows the empty view.
		if (goodsList == null || goodsList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			goodsListView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			// Collections.sort on the next step relies on the natural ordering of KamoPushGoods,
			// and that order is kept inside both the priority group and the rest.
			goodsListView.setVisibility(View.VISIBLE);
			// 排序
			Collections.sort(goodsList);
			// 优质货单缓存
			priorityGoods = new ArrayList();
			// 货单类型:1优质

			for (int i = 0; i < goodsList.size(); i++) {
				KamoPushGoods pushGoods = (KamoPushGoods) goodsList.get(i);
				// sizeBefore records whether this pass removed the current element, which drives
				// the index step-back below.
				int sizeBefore = goodsList.size();
				if (pushGoods != null) {
					// The stored JSON is parsed for each row; a row whose JSON yields no Goods
					// goes to the else branch and is deleted from the list and the database.
					Goods goods = JsonUtils.fromJson(
							pushGoods.getGoodsJSONString(),
							Goods.class);
					if (goods != null) {
						// goodsType defaults to 0 when absent, so only an explicit 1 promotes the
						// row.
						goodsType = goods.getGoodsType() == null ? 0 : goods.getGoodsType();
						// Goods with a remaining count of zero or less are dropped from both the
						// list and the database.
						if (goods.getRemainderNumbers() <=0 ){
							goodsList.remove(pushGoods);
							// 删除无效货单
							XUtilsDBUtils.getDBUtils(this).delByObj(pushGoods);
						}
						// remove both checks membership and takes the row out, so a row already
						// dropped for having none remaining is not promoted, and a promoted row
						// leaves goodsList.
						if (goodsType == 1 && goodsList.remove(pushGoods)) {
							priorityGoods.add(pushGoods);
						}
					} else {
						// 删除无效货单
						goodsList.remove(pushGoods);
						XUtilsDBUtils.getDBUtils(this).delByObj(pushGoods);
					}

				}
				// 当前项被移除后下标回退,避免跳过下一项
				if (goodsList.size() < sizeBefore) {
					// Example: for [a of type 1, b of type 0, c with 0 remaining], i=0 moves a out
					// and the size drops from 3 to 2, so i steps back and the next pass sees b at
					// index 0. b stays and i=1 reaches c, which is deleted, giving a final order
					// of [a, b].
					i--;
				}

			}
			// 优质货单置顶
			Logger.debug(TAG, "优质货单==" + priorityGoods.size());
			// Appending the remaining rows after the priority rows puts type 1 goods on top.
			priorityGoods.addAll(goodsList);
			Logger.debug(TAG, "全部货单" + priorityGoods.size());
			// If every row was removed above, the empty view is shown instead; otherwise a new
			// adapter replaces any earlier one.
			if (priorityGoods.size() != 0) {
				goodsAdapter = new GoodsAdapter(this, priorityGoods);
				goodsListView.setAdapter(goodsAdapter);
			} else {
				goodsListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

		}

	}

	// 打开订单详情
	private void openOrderDetail() {
		intent = new Intent();
		bundle = new Bundle();
		// The int 24 under TAG_ACTIVITY_QIANG_ORDER_STRING marks this screen as the origin for the
		// screen it opens.
		bundle.putInt("TAG_ACTIVITY_QIANG_ORDER_STRING", 24);
		intent.putExtras(bundle);
		intent.setClass(this, OrderDetailActivity.class);
		startActivity(intent);
		// Unlike openUserCenter and openPushFilter, this method finishes the activity.
		this.finish();

	}

	// 打开用户信息页
	private void openUserCenter() {
		intent = new Intent();
		bundle = new Bundle();
		bundle.putInt("TAG_ACTIVITY_QIANG_ORDER_STRING", 24);
		intent.putExtras(bundle);
		intent.setClass(this, UserCenterActivity.class);
		startActivity(intent);
		// The user center slides in from the right while this screen stays in place and is not
		// finished.
		this.overridePendingTransition(R.anim.translate_right_in,
				R.anim.translate_no);

	}

	// 打开过滤页
	private void openPushFilter() {
		intent = new Intent();
		bundle = new Bundle();
		bundle.putInt("TAG_ACTIVITY_QIANG_ORDER_STRING", 24);
		intent.putExtras(bundle);
		intent.setClass(this, PushFilterActivity.class);
		// Starts the filter screen without finishing this one.
		this.startActivity(intent);

	}

	// 取消请求(回调处理)
	final void requestCancel() {
		Logger.debug(TAG, "requestCancel");
		// Sends only user_id to CANCEL_URL, and cancelListener receives the response.
		requestParams = new RequestParams();
		// userId
		requestParams.addQueryStringParameter("user_id", userId
				+ "");
		requestUrl = ApiUrls.CANCEL_URL;
		requestTask = new HttpRequest(this, requestParams, requestUrl,
				cancelListener, true);

		requestTask.execute();
	}

	// 获取推送货单
	final void requestGoodsListToGrab() {
		Logger.debug(TAG, "getGoodsListToGrab");
		String phoneString = phone;
		requestParams = new RequestParams();
		// Only the first page is requested; phone is empty when the user has none, or null when
		// initData found no user.
		requestParams.addQueryStringParameter("page", "1");
		requestParams.addQueryStringParameter("phone", phoneString);

		requestUrl = ApiUrls.GOODS_LIST_TO_GRAB_URL;

		requestTask = new HttpRequest(this, requestParams, requestUrl,
				goodsListListener, false);

		requestTask.execute();

	}

}
