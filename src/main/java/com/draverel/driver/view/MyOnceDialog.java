/*
 * Shows one line of caller-supplied text that also serves as the only button: tapping it runs the
 * callback and then dismisses the dialog. The constructor stores the text and callback, and
 * onCreate inflates the layout and binds them.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draverel.driver.R;

@SuppressLint("InflateParams")
public class MyOnceDialog extends Dialog implements View.OnClickListener {
	private View view;
	private MyDialogCallBack myDialogCallBack;
	private Activity mActivity;
	private String oneString;
	private TextView tvOne;

	public MyOnceDialog(Activity activity, String oneString,
			MyDialogCallBack myDialogCallBack) {
		super(activity);
		this.myDialogCallBack = myDialogCallBack;
		this.mActivity = activity;
		this.oneString = oneString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.do_once_dialog, null);
		setContentView(view);
		setViews();
	}

	private void setViews() {
		tvOne = (TextView) view.findViewById(R.id.dialog_do_one);
		// The text view itself takes the click, and it is the only view this dialog listens to.
		tvOne.setOnClickListener(this);
		tvOne.setText(oneString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_do_one:
			// The callback runs before dismiss; other ids are ignored.
			myDialogCallBack.myDialogCallBackToDo();
			dismiss();
			break;
		}
	}

	// 对话框确认的回调函数
	public interface MyDialogCallBack {
		public void myDialogCallBackToDo();
	}

}
