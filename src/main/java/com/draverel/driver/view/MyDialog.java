/*
 * A generic two-button confirmation dialog with caller-supplied title and content text and a
 * transparent window background. Each constructor only stores its arguments, and one also passes a
 * theme to Dialog. onCreate inflates the layout, and setViews binds the text and listeners.
 * Confirm runs the callback and then dismisses, cancel only dismisses, and a touch listener
 * recolours the pressed button.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draverel.driver.R;

@SuppressLint({ "ClickableViewAccessibility" })
public class MyDialog extends Dialog implements View.OnClickListener {
	private View view;
	private MyDialogCallBack myDialogCallBack;
	private Activity mActivity;
	private String title;
	private String content;
	private TextView tvTitle;
	private TextView tvContent;
	private Button btSure;
	private Button btCancel;

	// Takes a theme resource id and passes it straight to Dialog. The other constructor uses the
	// default theme and accepts only a FragmentActivity.
	public MyDialog(Activity activity, int theme, String title, String content,
			MyDialogCallBack myDialogCallBack) {

		super(activity, theme);

		this.myDialogCallBack = myDialogCallBack;
		this.mActivity = activity;
		this.title = title;
		this.content = content;

	}

	public MyDialog(FragmentActivity activity, String title, String content,
			MyDialogCallBack myDialogCallBack) {
		super(activity);
		this.myDialogCallBack = myDialogCallBack;
		this.mActivity = activity;
		this.title = title;
		this.content = content;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.common_alertdialog, null);
		setContentView(view);
		setViews();
	}

	private void setViews() {
		tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		tvContent = (TextView) view.findViewById(R.id.dialog_content);
		btSure = (Button) view.findViewById(R.id.dialog_bt_confirm);
		btCancel = (Button) view.findViewById(R.id.dialog_bt_cancel);

		// The text is applied only here, during the first onCreate, so changing the title or
		// content fields later does not update the views.
		tvTitle.setText(title);
		tvContent.setText(content);

		btSure.setOnClickListener(this);
		btCancel.setOnClickListener(this);

		btSure.setOnTouchListener(new MyOnTouchListener());
		btCancel.setOnTouchListener(new MyOnTouchListener());
	}

	@Override
	public void onClick(View v) {
		// Only the two button ids are handled. Confirm fires the callback before dismiss, and
		// cancel closes the dialog without any callback.
		switch (v.getId()) {
		case R.id.dialog_bt_cancel:
			dismiss();
			break;
		case R.id.dialog_bt_confirm:
			myDialogCallBack.myDialogCallBackToDo();
			dismiss();
			break;
		}
	}

	// 对话框确认的回调函数
	public interface MyDialogCallBack {
		public void myDialogCallBackToDo();
	}

	// Only ACTION_DOWN and ACTION_UP change the colours. Returning false after recolouring lets
	// the click listener still receive the tap.
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((Button) v).setBackgroundColor(Color.parseColor("#999999"));
				((Button) v).setTextColor(Color.parseColor("#ffffffff"));
				break;
			case MotionEvent.ACTION_UP:
				((Button) v).setBackgroundColor(Color.parseColor("#ffffffff"));
				((Button) v).setTextColor(Color.parseColor("#2484e8"));
				break;
			}
			return false;
		}

	}

}
