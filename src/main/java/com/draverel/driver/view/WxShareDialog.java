/*
 * A dialog that shares one freight listing as a webpage card to a WeChat chat, the same card to
 * the WeChat timeline, or a prefilled SMS. The constructor stores the listing fields, and onCreate
 * inflates the layout and wires every button to this dialog's onClick. onClick builds the share
 * text from the stored fields, sends it, and then dismisses the dialog.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.utils.wxapi.WXShareUtils;

public class WxShareDialog extends Dialog implements View.OnClickListener {
	private TextView share_cancel;
	LinearLayout share_sms, wx_friend, wx_friend_circle;
	private View view;
	private Context mContext;
	/**
	 * These fields are kept as given and concatenated straight into the share text, so a null
	 * value appears as the word null.
	 */
	private String mGoodsNo;
	private String mFrom;
	private String mTo;
	private String mTvPrice;
	private String mTvLoadingFeeT;
	private String mTvUnLoadingFee;
	private String mGoodsType;
	private String mTvRemaindNum;

	public WxShareDialog(Context context, String gooodsNo, String from,
			String to, String tvPrice, String tvLoadingFee,
			String tvUnLoadingFee, String goodsType, String tvRemaindNum) {
		super(context);
		mContext=context;
		mGoodsNo = gooodsNo;
		mFrom = from;
		mTo = to;
		mTvPrice = tvPrice;
		mTvLoadingFeeT = tvLoadingFee;
		mTvUnLoadingFee = tvUnLoadingFee;
		mGoodsType = goodsType;
		mTvRemaindNum = tvRemaindNum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the inflated layout's own drawing show.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.activity_wx_share_dialog,
				null);
		setContentView(view);
		// This runs after setContentView because findViewById searches the content view that was
		// just set.
		setViews();
	}

	private void setViews() {
		wx_friend = (LinearLayout) findViewById(R.id.wx_friend);
		wx_friend_circle = (LinearLayout) findViewById(R.id.wx_friend_circle);
		share_sms = (LinearLayout) findViewById(R.id.share_sms);
		share_cancel = (TextView) findViewById(R.id.share_cancel);

		wx_friend.setOnClickListener(this);
		wx_friend_circle.setOnClickListener(this);
		share_sms.setOnClickListener(this);
		share_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx_friend:
			// The link carries the goods number as a query parameter. The title is origin to
			// destination, and the description is price per ton, goods type and the remaining
			// truck count.
			WXShareUtils.getInstance().shareWebpageToFriend(
					"http://www.freight-share.example/analysis/goodsDetail?goodsNo="
							+ mGoodsNo, mFrom + "到" + mTo, "运费：" + mTvPrice
							+ "元/吨\n货物类型：" + mGoodsType + "\n还需：" + mTvRemaindNum
							+ "车");
			dismiss();
			break;
		case R.id.wx_friend_circle:
			WXShareUtils.getInstance().shareWebpageToTimeline(
					"http://www.freight-share.example/analysis/goodsDetail?goodsNo="
							+ mGoodsNo, mFrom + "到" + mTo, "运费：" + mTvPrice
							+ "元/吨\n货物类型：" + mGoodsType + "\n还需：" + mTvRemaindNum
							+ "车");
			dismiss();
			break;
		case R.id.share_sms:
			// A smsto URI with no number opens the SMS app with no recipient. The sms_body extra
			// prefills the text, which, unlike the WeChat cards, also lists the loading and
			// unloading fees.
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", "我在速达货运上找到了一条优质货源，赶紧去抢单吧。从"+mFrom+"到"+mTo+"，运费"+mTvPrice+"元/吨，装车费"+mTvLoadingFeeT+"元，卸车费"+mTvUnLoadingFee+"\nhttp://www.freight-share.example/analysis/goodsDetail?goodsNo="+ mGoodsNo);
			// The context stored by the constructor launches the SMS app, and the dialog closes
			// afterwards.
			mContext.startActivity(mIntent);
			dismiss();
			break;
		case R.id.share_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
