/*
 * Lists the stored KamoMessage records read from the local database, sorted by their natural
 * order, with a placeholder layout shown when there are none. showContent rebuilds the list and
 * adapter, and runs again when a matching EventBus event arrives or after the clear dialog deletes
 * every record. Registration with EventBus happens in setContentView and is undone in onDestroy,
 * which also writes state 2 back for each message held in the list. Closing either returns to the
 * main screen or sets RESULT_OK for the caller, depending on the launch extra.
 */
package com.draverel.driver.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.KamoMessageAdapter;
import com.draverel.driver.beans.KamoMessage;
import com.draverel.driver.event.Event;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.mian.MainFragmentActivity;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.XUtilsDBUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.MyDialog;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息界面
 */
public class KamoMessageActivity extends BaseActivity implements View.OnClickListener {

	private TextView btClearMessage;
	private ListView lv;
	private List<KamoMessage> list;
	private KamoMessageAdapter mAdapter;
	private LinearLayout nullDataLayout;
	private DisplayMetrics dm;
	private Bundle mBundle;
	/**
	 * Selects the close behaviour in setClose: it stays 1 when the activity starts without extras;
	 * with extras but no "KamoMessageActivity" key, Bundle.getInt yields 0, so closing takes the
	 * setResult branch.
	 */
	private int TAG = 1;

	/**
	 * 收到系统消息事件时刷新列表
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void EventBus(Event message) {
		if (message.getStr().equals("卡漠系统消息")) {
			Rlog.d("-----KaMoMessageActivity中接收到系统消息---");
			showContent();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_message);
		EventBus.getDefault().register(this);
	}

	@Override
	public void findViews() {
		lv = (ListView) findViewById(R.id.listView);
		btClearMessage = (TextView) findViewById(R.id.kamo_message_empty);
		btClearMessage.setOnClickListener(this);
		findViewById(R.id.kamo_message_backs).setOnClickListener(this);
		nullDataLayout = (LinearLayout) findViewById(R.id.message_activity_linearLayout);
	}

	@Override
	public void getData() {
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			TAG = mBundle.getInt("KamoMessageActivity");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setKamoMsgIsRead();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void showContent() {
		dm = new DisplayMetrics();
		// The screen width in pixels measured here is handed to the adapter below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		list = XUtilsDBUtils.getDBUtils(this).queryAll(KamoMessage.class);
		if (list == null || list.size() == 0) {
			nullDataLayout.setVisibility(View.VISIBLE);
			// Returning here keeps whatever adapter was set before, so a caller that empties the
			// data must refresh that adapter itself.
			return;
		} else {
			nullDataLayout.setVisibility(View.GONE);
		}
		Collections.sort(list);
		mAdapter = new KamoMessageAdapter(this, dm.widthPixels, list);
		lv.setAdapter(mAdapter);
	}

	/**
	 * 设置消息为已读的状态
	 */
	private void setKamoMsgIsRead() {
		if (list == null || list.size() == 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			KamoMessage readMsg = list.get(i);
			readMsg.setState(2);
			XUtilsDBUtils.getDBUtils(this).updateObj(readMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kamo_message_backs:
			setClose();
			break;
		case R.id.kamo_message_empty:
			if (list == null || list.size() == 0) {
				ToastUtils.showToast("没有系统消息");
				return;
			}
			String content = "您确定要清空系统消息么？";
			String title = "提示";
			new MyDialog(this, R.style.DialogTheme, title, content,
					new MyDialog.MyDialogCallBack() {

						@Override
						public void myDialogCallBackToDo() {
							if (list != null && list.size() != 0) {
								XUtilsDBUtils.getDBUtils(
										KamoMessageActivity.this).delAll(
										KamoMessage.class);
								list.clear();
								// The old adapter is refreshed first because showContent returns
								// early on an empty table without replacing it.
								mAdapter.notifyDataSetChanged();
								showContent();
							}
						}
					}).show();

			break;

		default:
			break;
		}

	}

	/**
	 * 关闭当前页面，返回
	 */
	@Override
	public void setClose() {
		if (TAG == 1) {
			startActivity(new Intent(this, MainFragmentActivity.class));
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
}
