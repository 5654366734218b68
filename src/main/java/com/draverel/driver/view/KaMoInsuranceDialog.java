/*
 * Confirmation dialog with a sure button and a text link. The button runs the MySureDialogCallBack
 * and then dismisses. The text opens OrderInsuranceActivity and leaves the dialog showing.
 * Touching outside does not close it.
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
import com.draverel.driver.ui.setting.OrderInsuranceActivity;

public class KaMoInsuranceDialog extends Dialog implements View.OnClickListener {
	private View view;
	private MySureDialogCallBack mySureDialogCallBack;
	private Button btSure;
	private Activity mActivity;
	private TextView textView;

	public KaMoInsuranceDialog(Activity activity, MySureDialogCallBack mySureDialogCallBack) {
		super(activity);
		this.mySureDialogCallBack = mySureDialogCallBack;
		this.mActivity = activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Dialog头标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		view = getLayoutInflater().inflate(R.layout.dialog_kamo_insurance, null);

		setContentView(view);
		// Only outside touches are blocked; cancelability is left unchanged, so the back key can
		// still close the dialog without running the callback.
		setCanceledOnTouchOutside(false);

		setViews();
	}

	private void setViews() {
		// view is the content view, so searching it finds the same children that the dialog's own
		// lookup would.
		btSure = (Button) view.findViewById(R.id.dialog_sure);
		btSure.setOnClickListener(this);

		textView = (TextView) view.findViewById(R.id.textView);
		textView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.dialog_sure:
			// The callback runs before dismiss and is called without a null check, so the
			// constructor needs a non-null one.
			mySureDialogCallBack.myDialogCallBackToDo();
			dismiss();
			break;
		case R.id.textView:
			// Started from the activity passed in. The dialog is not dismissed, so it is still
			// there when the user comes back.
			mActivity.startActivity(new Intent(mActivity, OrderInsuranceActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 确认按钮的回调接口
	 * 
	 */
	public interface MySureDialogCallBack {
		public void myDialogCallBackToDo();

	}
}
