/*
 * Shows a title and a message with a single acknowledgement button. Tapping that button or the
 * outer layout closes the dialog, and nothing is reported back to the caller.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;

/**
 * 我知道了
 * 
 */
public class PromptDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mActivity;

	private View view;

	private LinearLayout linearLayout;

	private TextView mTitle;
	private TextView mContent;
	private Button zhidaole;
	private String title;
	private String content;

	public PromptDialog(Context activity, String title, String content) {
		super(activity);
		mActivity=activity;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which Android requires for window
		// features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 下面这一句是设置整体布局的背景为透明的
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		view = this.getLayoutInflater().inflate(
				com.draverel.driver.R.layout.dialog_prompt, null);
		this.setContentView(view);

		setViews();
	}

	private void setViews() {
		mTitle = (TextView) findViewById(R.id.title);

		mContent = (TextView) findViewById(R.id.content);

		zhidaole = (Button) findViewById(R.id.zhidaole);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

		zhidaole.setOnClickListener(this);
		linearLayout.setOnClickListener(this);

		// The texts are applied here, not in the constructor, because the views exist only after
		// setContentView in onCreate.
		mTitle.setText(title);
		mContent.setText(content);

	}

	@Override
	public void onClick(View view) {
		// Both ids lead to the same dismiss, and any other view id is ignored.
		switch (view.getId()) {
		case R.id.zhidaole:
			dismiss();
			break;
		case R.id.linearLayout:
			dismiss();
			break;
		}
	}
}
