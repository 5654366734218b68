/*
 * Lists pushed goods stored in the local database for the driver to review. showData rewrites rows
 * tagged 6, loads rows tagged 7, deletes the ones its date test marks as old, sorts the rest and
 * binds them to a GoodsListAdapter, showing the empty view when nothing remains. One broadcast
 * receiver listens for two push actions, and showPushGoodsDialog pops a full-screen dialog and
 * then reloads the list. Lifecycle hooks write status codes to the application object, and every
 * stop broadcasts an icon-count action.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.GoodsListAdapter;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.Goods;
import com.draverel.driver.beans.KamoPushGoods;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.utils.BroadcastUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.views.PushGoodsDialog;
import com.draverel.driver.views.PushGoodsDialogListener;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ApplingListActivity extends BaseActivity implements
		View.OnClickListener {

	@SuppressWarnings("rawtypes")
	private List goodsList;
	private ImageView backButton;
	private ListView listView;
	private LinearLayout emptyView;
	private GoodsListAdapter adapter;
	private PushGoodsDialog pushDialog;
	Goods goods;
	private Intent intent;
	Bundle bundle;
	private KamoApplication app;
	private Date currentDate;

	/**
	 * 显示推送货物对话框
	 */
	void showPushGoodsDialog(Goods goods) {
		Logger.debug("ApplingListActivity", "setPushGoodsDialog");
		if (goods != null) {
			pushDialog = new PushGoodsDialog(this, goods, pushDialogListener);
			pushDialog.show();

			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = pushDialog.getWindow().getAttributes();
			p.width = d.getWidth();
			p.height = d.getHeight();
			pushDialog.getWindow().setAttributes(p);

			// The list is reloaded after the dialog appears so the rows behind it match the
			// current database contents.
			showData();
		}
	}

	/**
	 * 打开货物详情
	 */
	final void openGoodsDetail(Goods goods) {
		intent = new Intent();
		intent.setClass(this, PushGoodsDetailActivity.class);
		bundle = new Bundle();
		bundle.putSerializable("TAG_ACTIVITY_PUSHGOODS_DETAIL_STRING",
				new KamoPushGoods(goods));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 广播监听器
	 */
	private ActionReceiver actionReceiver = new ApplingListActionReceiver(this);

	/**
	 * 推送货物对话框监听器
	 */
	private PushGoodsDialogListener pushDialogListener = new ApplingListDialogListener(
			this);

	@Override
	public void initLayout() {
		// A working state of 1 launches OrderDetailActivity and calls finish(), but finish() does
		// not return, so receiver registration and setContentView still run for this instance.
		if (UserManager.getInstance().getUser().getWorkingState() == 1) {
			intent = new Intent();
			intent.setClass(this, OrderDetailActivity.class);
			startActivity(intent);
			finish();
		}
		// Both push actions are delivered to the same actionReceiver.
		addBroadcastActions("RECEIVER_ACTION_PUSH_GOODS_USELESS",
				"RECEIVER_ACTION_PUSH_GOODS");
		listenBroadcast(actionReceiver);
		app = (KamoApplication) this.getApplication();
		setContentView(2130903044);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.appling_list_back_button);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.main_list_view);
		emptyView = (LinearLayout) findViewById(R.id.main_empty_view);
	}

	@Override
	public void initData() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void showData() {
		// Rows tagged 6 are rewritten with RECEIVED_NOTICE_YES_AND_SHOWED_YES and saved one by one
		// before the tag-7 query runs, so any that this constant moves into tag 7 appear in the
		// same pass.
		List list = XUtilsDBUtils.getDBUtils(this).queryListByWhere(
				KamoPushGoods.class, "showTag", "6");
		if (list != null && list.size() != 0) {
			for (int i = 0; list != null && i < list.size(); i++) {
				KamoPushGoods srcGoods = (KamoPushGoods) list.get(i);
				srcGoods.setShowTag(KamoPushGoods.RECEIVED_NOTICE_YES_AND_SHOWED_YES);
				XUtilsDBUtils.getDBUtils(this).updateObj(srcGoods);
			}
		}
		goodsList = XUtilsDBUtils.getDBUtils(this).queryListByWhere(
				KamoPushGoods.class, "showTag", "7");
		if (goodsList != null && goodsList.size() != 0) {
			emptyView.setVisibility(View.GONE);
			for (int i = 0; i < goodsList.size(); i++) {
				KamoPushGoods srcGoods = (KamoPushGoods) goodsList.get(i);
				currentDate = new Date();
				// Because && binds tighter than ||, the test is four alternatives: delete when
				// today's day of month is later; or earlier with a later month; or earlier with an
				// earlier month and a later year; or equal with a different month or year.
				// Example: received 5 March, today 6 March, 6 > 5, deleted; received today, every
				// clause is false, kept.
				if ((currentDate.getDate() > srcGoods.getReceiveTime().getDate())
						|| (currentDate.getDate() < srcGoods.getReceiveTime()
								.getDate())
						&& (currentDate.getMonth() > srcGoods.getReceiveTime()
								.getMonth())
						|| (currentDate.getDate() < srcGoods.getReceiveTime()
								.getDate())
						&& (currentDate.getMonth() < srcGoods.getReceiveTime()
								.getMonth())
						&& (currentDate.getYear() > srcGoods.getReceiveTime()
								.getYear())
						|| (currentDate.getDate() == srcGoods.getReceiveTime()
								.getDate())
						&& (currentDate.getMonth() != srcGoods.getReceiveTime()
								.getMonth() || currentDate.getYear() != srcGoods
								.getReceiveTime().getYear())) {
					// The row is removed from the database and from the in-memory list together.
					XUtilsDBUtils.getDBUtils(this).delByObj(srcGoods);
					goodsList.remove(srcGoods);
					// the next element has moved into this index
					i--;
				}
			}
			// Visibility is re-checked after deletions because they may have emptied the list; the
			// sort uses the elements' natural ordering.
			emptyView.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
			Collections.sort(goodsList);
			adapter = new GoodsListAdapter(this, goodsList);
			listView.setAdapter(adapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void goBack() {
		// Back reopens ApplingActivity explicitly rather than relying on the back stack.
		intent = new Intent();
		intent.setClass(this, ApplingActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appling_list_back_button:
			goBack();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroy, resume and stop write 309, 307 and 308 respectively.
		app.setStatusCode(309);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setStatusCode(307);
	}

	@Override
	protected void onStop() {
		super.onStop();
		app.setStatusCode(308);
		// Sent on every stop, so it also fires when another activity, such as the goods detail,
		// covers this one.
		BroadcastUtils.send(this,
				"APP_ICON_MSG_NUM_RECEIVER_INTENT_ACTION");
	}
}
