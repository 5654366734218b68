/*
 * A one-button acknowledgement dialog showing a caller-supplied title and message. onCreate
 * removes the title bar, makes the window background transparent, inflates the layout and binds
 * the text. The single button runs MySureDialogCallBack and then dismisses. Its touch listener
 * changes only the text colour while pressed, not the background.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draverel.driver.R;

@SuppressLint("InflateParams")
public class MySureDialog extends Dialog implements View.OnClickListener {
	private View view;
	private MySureDialogCallBack mySureDialogCallBack;
	private Activity mActivity;
	private String title;
	private String content;
	private TextView tvTitle;
	private TextView tvContent;
	private Button btSure;

	public MySureDialog(Activity activity, String title, String content,
			MySureDialogCallBack myDialogCallBack) {
		super(activity);
		this.mySureDialogCallBack = myDialogCallBack;
		this.mActivity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.common_sure_alertdialog,
				null);
		setContentView(view);
		setViews();
	}

	private void setViews() {
		tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		tvContent = (TextView) view.findViewById(R.id.dialog_content);
		btSure = (Button) view.findViewById(R.id.dialog_sure);

		tvTitle.setText(title);
		tvContent.setText(content);

		// The touch listener returns false, so the tap still reaches onClick whatever order the
		// two listeners are set in.
		btSure.setOnTouchListener(new MyOnTouchListener());
		btSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The callback runs before dismiss. onClick has no cancel path, so leaving by the back key
		// skips the callback.
		case R.id.dialog_sure:
			mySureDialogCallBack.myDialogCallBackToDo();
			dismiss();
			break;
		}
	}

	// 对话框确认的回调函数
	public interface MySureDialogCallBack {
		public void myDialogCallBackToDo();
	}

	/**
	 * Only the text colour toggles between the pressed and normal values; the background is left
	 * as the layout defines it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((Button) v).setTextColor(Color.parseColor("#ffffffff"));
				break;
			case MotionEvent.ACTION_UP:
				((Button) v).setTextColor(Color.parseColor("#2484e8"));
				break;
			}
			return false;
		}

	}

}
