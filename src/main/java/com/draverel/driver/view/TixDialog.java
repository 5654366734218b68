/*
 * Simple informational dialog built from the host activity, a title and a content string. onCreate
 * inflates the layout and setViews fills both texts. Tapping the zhidaole button or the root
 * layout closes it, and no result or callback is reported.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;

public class TixDialog extends Dialog implements View.OnClickListener {
	private TextView mTitle;
	private TextView mContent;
	private Button zhidaole;
	private LinearLayout linearLayout;// 控制点击空白处关闭
	private Activity mActivity;
	private View view;
	private String title;
	private String content;

	public TixDialog(Activity activity, String title, String content) {
		super(activity);
		mActivity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.tixiandialog, null);
		setContentView(view);
		setViews();

	}

	private void setViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
		zhidaole = (Button) findViewById(R.id.zhidaole);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		zhidaole.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		mTitle.setText(title);
		mContent.setText(content);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The root layout, acting as the outside area, and the button share one path: they just
		// dismiss.
		case R.id.linearLayout:
		case R.id.zhidaole:
			dismiss();
			break;

		}

	}
}
