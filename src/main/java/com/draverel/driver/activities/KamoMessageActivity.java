/*
 * Lists the system messages stored in the local database and lets the user clear them after a
 * confirmation dialog. refreshView loads every stored message and either shows the empty panel or
 * binds a sorted MessageAdapter sized to the screen width. Lifecycle hooks set an order code on
 * the application object. onStop marks each loaded message as read in the database and then sends
 * two broadcasts.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapters.MessageAdapter;
import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.receiver.ActionReceiver;
import com.draverel.driver.utils.BroadcastUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.views.ConfirmDialog;
import com.draverel.driver.views.ConfirmListener;

import java.util.Collections;
import java.util.List;

/** 系统消息界面
 */
public class KamoMessageActivity extends BaseActivity implements
		View.OnClickListener {

	// 清空消息
	private TextView clearButton;

	// 从哪里启动的该Activity
	private int fromSource;

	List messages;

	private KamoApplication app;

	private ListView messageList;

	private LinearLayout emptyLayout;

	private MessageAdapter messageAdapter;

	ConfirmDialog clearDialog;

	private DisplayMetrics metrics;

	private Intent intent;

	private Bundle extras;

	private ConfirmListener clearListener = new ClearMessagesListener(this);
	
	private ActionReceiver messageReceiver = new MessageUpdateReceiver(this);

	@Override
	public void initLayout() {

		app = (KamoApplication) getApplication();
		// Listens for actionKamoMsgNum, the same action that markAllRead sends.
		listenBroadcastAction("actionKamoMsgNum", messageReceiver);
		
		setContentView(R.layout.activity_system_message);
	}

	@Override
	public void initView() {
		messageList = (ListView) findViewById(R.id.list_message_in_system_message_activity);
		clearButton = (TextView) findViewById(R.id.button_delete_in_system_message_activity);
		clearButton.setOnClickListener(this);
		findViewById(R.id.btn_back_in_system_message_activity).setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_view_for_listview);
	}

	@Override
	public void initData() {
		intent = getIntent();
		extras = intent.getExtras();
		// Opening from the user center gives 19; no extras, or extras without that key, give 10.
		if (null != extras) {
			if (extras
					.containsKey("TAG_ACTIVITY_USER_CENTER_STRING")) {
				fromSource = 19;
			} else {
				fromSource = 10;
			}
		} else {
			fromSource = 10;
		}
	}

	@Override
	public void refreshView() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		messages = XUtilsDBUtils.getDBUtils(this).queryAll(
				KamoMessage.class);

		// A null or empty result shows the empty panel and leaves any adapter set earlier on the
		// list.
		if (null == messages || messages.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			// Sorting in place needs KamoMessage to be Comparable.
			Collections.sort(messages);
			messageAdapter = new MessageAdapter(this, metrics.widthPixels,
					messages);
			messageList.setAdapter(messageAdapter);
		}
	}

	@Override
	public void finishPage() {
		// initData only ever sets 10 or 19, and both cases just finish.
		switch (fromSource) {
		case 10:
			finish();
			break;
		case 19:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_in_system_message_activity:
			finishPage();
			break;
		case R.id.button_delete_in_system_message_activity:
			// Checks the list from the last refreshView, not the database.
			if (null == messages || messages.size() == 0) {
				ToastUtils.show("没有系统消息");
			} else {
				clearDialog = new ConfirmDialog(this, "提示",
						"您确定要清空系统消息么？", clearListener);
				clearDialog.show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The order codes are 304 on resume, 305 on stop and 306 on destroy, each set after the
		// superclass call.
		app.setOrderCode(306);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setOrderCode(304);
	}

	@Override
	protected void onStop() {
		super.onStop();
		app.setOrderCode(305);

		markAllRead();

	}

	// 标记所有消息为已读
	private void markAllRead() {
		if (null != messages && messages.size() != 0) {
			// Each message gets state 2 and its own database update, so there is one write per
			// message.
			for (int i = 0; i < messages.size(); i++) {
				KamoMessage message = (KamoMessage) messages.get(i);
				message.setState(2);
				XUtilsDBUtils.getDBUtils(this).updateObj(message);
			}
		}
		// 通知消息数更新
		BroadcastUtils.sendBroadcastAction(this,
				"actionKamoMsgNum");

		// 更新APP图标
		BroadcastUtils.sendBroadcastAction(this,
				"APP_ICON_MSG_NUM_RECEIVER_INTENT_ACTION");
	}
}
