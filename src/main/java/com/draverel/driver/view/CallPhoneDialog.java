/*
 * Shows a name and phone number with cancel and dial buttons. Dialing tries a direct call first
 * and falls back to opening the dialer with the number filled in.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draverel.driver.R;

public class CallPhoneDialog extends Dialog implements View.OnClickListener {

	private View view;
	private TextView Mname, Mphone;
	Button btDailCancel, btDailSure;
	private String name, phone;
	private Context context;

	/**
	 * The constructor only stores its values; the views are built in onCreate from these fields
	 * when the dialog is first shown.
	 */
	public CallPhoneDialog(Context context, String name, String phone) {
		super(context);
		this.context = context;
		this.name = name;
		this.phone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater localLayoutInflater = getLayoutInflater();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = localLayoutInflater.inflate(R.layout.dail_control_center_alertdialog, null);
		setContentView(view);
		setViews();
	}

	public void setViews() {
		Mname = (TextView) view.findViewById(R.id.dial_alertdialog_content_tv);
		Mphone = (TextView) view.findViewById(R.id.dial_alertdialog_number_tv);
		btDailCancel = (Button) view.findViewById(R.id.dail_alertdialog_phone_cancle);
		btDailSure = (Button) view.findViewById(R.id.dail_alertdialog_phone_dail);

		Mname.setText(name);
		Mphone.setText(phone);
		btDailCancel.setOnClickListener(this);
		btDailSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dail_alertdialog_phone_cancle:
			dismiss();
			break;
		case R.id.dail_alertdialog_phone_dail:
			Uri telUri = Uri.parse("tel:" + phone);
			// ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws
			// SecurityException, and the catch starts ACTION_DIAL with the same tel: URI instead.
			// Either way the dialog is dismissed afterwards.
			Intent intent = new Intent(Intent.ACTION_CALL, telUri);
			try {
				context.startActivity(intent);
			} catch (SecurityException e) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, telUri));
			}
			dismiss();
			break;
		}

	}
}
