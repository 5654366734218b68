/*
 * Fills a dialog without a title from one Goods when it is created, and reports which of its two
 * buttons was pressed to a PushGoodsDialogListener, closing itself first.
 */
package com.draverel.driver.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.Goods;

/** A pushed goods over the whole screen: its route, kind, price and what is left, with details and close. */
public class PushGoodsDialog extends Dialog implements View.OnClickListener {
	private final Goods goods;
	private final PushGoodsDialogListener listener;

	public PushGoodsDialog(Activity activity, Goods goods, PushGoodsDialogListener listener) {
		super(activity);
		this.goods = goods;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_push_goods);
		((TextView) findViewById(R.id.push_goods_dialog_route)).setText(goods.getFrom() + " → " + goods.getTarget());
		((TextView) findViewById(R.id.push_goods_dialog_type)).setText(goods.getType());
		((TextView) findViewById(R.id.push_goods_dialog_price)).setText(goods.getPrice() + "元/" + goods.getUnit());
		((TextView) findViewById(R.id.push_goods_dialog_remainder)).setText("剩余" + goods.getRemainderNumbers() + "车");
		// Both buttons are handled by onClick below.
		findViewById(R.id.push_goods_dialog_detail).setOnClickListener(this);
		findViewById(R.id.push_goods_dialog_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is gone before the listener runs; any clicked view other than the detail
		// button counts as close.
		dismiss();
		if (v.getId() == R.id.push_goods_dialog_detail) {
			listener.onDetail();
		} else {
			listener.onClose();
		}
	}
}
