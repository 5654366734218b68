/*
 * Shows an untitled dialog on a transparent window with a password field, and submits the entry as
 * soon as its length reaches six. onCreate inflates the layout and then calls setVeiw to wire the
 * listeners. The text watcher dismisses the dialog and then passes the typed text to the
 * DeleteBankCilck given to the constructor. Tapping the linearLayout view closes the dialog
 * without calling back.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draverel.driver.R;
import com.draverel.driver.utils.log.Rlog;

public class DeleteBankPsDialog extends Dialog implements View.OnClickListener  {
	private View view;
	private Activity mActivity;
	private EditText at_password;
	private LinearLayout linearLayout;
	/**
	 * Receives the entered password. It is called without a null check, so the constructor must be
	 * given a non-null callback.
	 */
	private DeleteBankCilck deleteBankCilck;

	public DeleteBankPsDialog(Activity activity, DeleteBankCilck deleteBankCilck) {
		super(activity);
		mActivity = activity;
		this.deleteBankCilck = deleteBankCilck;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Dialog头标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		view = getLayoutInflater().inflate(R.layout.delete_bank_dialog, null);

		setContentView(view);

		setVeiw();
	}

	/**
	 * 各种view
	 */
	private void setVeiw() {
		// These lookups go through the content view, so they work only after setContentView in
		// onCreate; that is why setVeiw runs last there.
		at_password = (EditText) findViewById(R.id.at_et_password);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		linearLayout.setOnClickListener(this);
		at_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Rlog.d("输入的内容长度为"+s.length());
				// 输满6位密码后自动提交
				if(s.length()==6){
					// trim can make the string shorter than six: for example " 12345" becomes
					// "12345".
					String mPassword = s.toString().trim();
					dismiss();
					deleteBankCilck.deleteBank(mPassword);			
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.linearLayout:
			dismiss();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 
	 * 密码输入完成的回调接口
	 * 
	 */
	public interface DeleteBankCilck {
		/**
		 * Called after dismiss has already been requested.
		 */
		public void deleteBank(String psord);
	}

}
