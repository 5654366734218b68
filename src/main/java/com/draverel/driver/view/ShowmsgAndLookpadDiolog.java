/*
 * Modal message dialog with two choices. The re-input button only closes it, while the
 * view-password button opens ResetPassWordActivity from the host activity and then closes it. It
 * is built from the host activity and the message text, with its views set up in onCreate, and
 * TiXianPasswordDialog shows it when the withdrawal server answers code 103.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.ui.tixian.ResetPassWordActivity;

/**
 * @ClassName: ShowmsgAndLookpadDiolog
 * @Description: 提示框
 */
public class ShowmsgAndLookpadDiolog extends Dialog implements
		View.OnClickListener {
	private String msg;
	private Activity activity;

	public ShowmsgAndLookpadDiolog(Activity activity, String msg) {
		super(activity);
		this.msg = msg;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diolog_showmsg_lookcode);
		// Touches outside the window do not close it, so only the buttons or the back key can.
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Runs after setContentView, because the view lookups need the inflated layout.
		setVeiw();
	}

	private TextView showmsg;// 提示内容
	private Button reinput;// 重新输入
	private Button lookpsd;// 查看密码

	private void setVeiw() {
		showmsg = (TextView) findViewById(R.id.show_msg);
		reinput = (Button) findViewById(R.id.re_input);
		reinput.setOnClickListener(this);
		lookpsd = (Button) findViewById(R.id.look_password);
		lookpsd.setOnClickListener(this);
		showmsg = (TextView) findViewById(R.id.show_msg);
		showmsg.setText(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_input:
			dismiss();
			break;
		case R.id.look_password:
			Intent intent = new Intent();
			intent.setClass(activity, ResetPassWordActivity.class);
			activity.startActivity(intent);
			dismiss();
			break;
		}
	}

}
