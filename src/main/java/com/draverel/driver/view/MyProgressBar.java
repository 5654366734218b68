/*
 * A dialog with no title bar and a transparent background that shows a loading message; the text
 * is fixed when onCreate first runs.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.utils.MyTextUtil;

public class MyProgressBar extends Dialog {
	private Context context;
	private String msg;
	private View view;
	private TextView textView;

	public MyProgressBar(Context context, String msg) {
		super(context);
		this.context = context;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.my_progressbar, null);
		setContentView(view);
		setViews();
	}

	public void setViews() {
		textView = (TextView) view.findViewById(R.id.text);
		// A null or empty msg falls back to the default loading text, so callers can pass null to
		// get that text.
		if (MyTextUtil.isNullOrEmpty(msg)) {
			textView.setText("正在加载数据...");
		} else {
			textView.setText(msg);
		}
	}
}
