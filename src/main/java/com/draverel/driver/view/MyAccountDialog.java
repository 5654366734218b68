/*
 * Shows a confirmation dialog that sums up one AccountList: route, profit, income, receivables,
 * spending, payables, principal and balance, with bank and cash figures on their own lines. The
 * constructor only stores the activity, bean and callback. onCreate inflates the layout, and
 * setViews fills every label from the bean. Confirm runs the callback and then dismisses, cancel
 * only dismisses, and a shared touch listener recolours either button while it is pressed.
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
import com.draverel.driver.beans.AccountList;
import com.draverel.driver.utils.MyTextUtil;

@SuppressLint("ClickableViewAccessibility")
public class MyAccountDialog extends Dialog implements View.OnClickListener {
	private Button btSure;
	private Button btCancel;
	private TextView address;
	private TextView profits;
	private TextView income;
	private TextView AccountsReceivable;
	private TextView spending;
	private TextView ToCopeWith;
	private TextView ThePrincipal;
	private TextView bankAndMoney;
	private TextView TheBalanceOf;
	private TextView moneyAndBank;
	private TextView jinglirun;

	private MyDialogCallBack myDialogCallBack;
	private Activity mActivity;
	private View view;

	/**
	 * Read only in setViews, which runs when the dialog is first created, so changes made to the
	 * bean after that do not reach the labels.
	 */
	private AccountList accountList;

	public MyAccountDialog(Activity activity, AccountList accountList,
			MyDialogCallBack myDialogCallBack) {
		super(activity);
		this.myDialogCallBack = myDialogCallBack;
		this.mActivity = activity;
		this.accountList = accountList;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.account_alertdialog, null);
		setContentView(view);
		setViews();
	}

	private void setViews() {
		btSure = (Button) view.findViewById(R.id.dialog_bt_confirm);
		btCancel = (Button) view.findViewById(R.id.dialog_bt_cancel);

		btSure.setOnClickListener(this);
		btCancel.setOnClickListener(this);

		btSure.setOnTouchListener(new MyOnTouchListener());
		btCancel.setOnTouchListener(new MyOnTouchListener());
		
		// These views are found on the dialog rather than on view, which gives the same result
		// because view is the dialog's content.
		address = (TextView) findViewById(R.id.address);
		
		profits = (TextView) findViewById(R.id.profits);
		
		income = (TextView) findViewById(R.id.income);
		
		AccountsReceivable = (TextView) findViewById(R.id.AccountsReceivable);
		
		spending = (TextView) findViewById(R.id.spending);
		
		ToCopeWith = (TextView) findViewById(R.id.ToCopeWith);
		
		ThePrincipal = (TextView) findViewById(R.id.ThePrincipal);
		
		bankAndMoney = (TextView) findViewById(R.id.bankAndMoney);
		
		TheBalanceOf = (TextView) findViewById(R.id.TheBalanceOf);
		
		moneyAndBank = (TextView) findViewById(R.id.moneyAndBank);
		
		jinglirun = (TextView) findViewById(R.id.jinglirun);
		
		// If either end of the route is null or empty, the address line is filled with spaces so
		// no half route is shown. Otherwise it reads start-target, for example A-B.
		if(MyTextUtil.isNullOrEmpty(accountList.getStart()) || MyTextUtil.isNullOrEmpty(accountList.getTarget())){
			address.setText("               ");
		}else{
			address.setText(accountList.getStart()+"-"+accountList.getTarget());
		}
		
		jinglirun.setText("净利润:");
		
		// Values are appended as they are, with no number formatting, so whatever text the getter
		// yields is shown after the prefix.
		profits.setText("￥"+accountList.getProfit()+"");
		
		income.setText("收入:"+accountList.getIncome()+"");
		
		// The amount due comes first on this line, then the amount received.
		AccountsReceivable.setText("应收："+accountList.getInDebt()+" 实收:"+accountList.getIn());
		
		spending.setText("支出:"+accountList.getOutput());
		
		// This line lists the amount paid first and then the amount due, the reverse order of the
		// receivables line.
		ToCopeWith.setText("实付:"+accountList.getOut()+" 应付:"+accountList.getOutDebt());
		
		ThePrincipal.setText("本金:"+accountList.getOriginalTotal());
		
		bankAndMoney.setText("银行卡:"+accountList.getOriginalBankTotal()+" 现金:"+accountList.getOriginalCashTotal());
		
		TheBalanceOf.setText("余额:"+accountList.getTotal());
		
		moneyAndBank.setText(" 银行卡:"+accountList.getBankTotal()+" 现金:"+accountList.getCashTotal());
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_bt_cancel:
			dismiss();
			break;
		// The caller's action runs first and then the dialog closes. Other ids fall to default and
		// do nothing.
		case R.id.dialog_bt_confirm:
			myDialogCallBack.myDialogCallBackToDo();
			dismiss();
			break;
		default:
			break;
		}
	}

	// 对话框确认的回调函数
	public interface MyDialogCallBack {
		public void myDialogCallBackToDo();
	}

	/**
	 * On ACTION_DOWN the button switches to its pressed colours, and on ACTION_UP it switches
	 * back. Returning false leaves the event unconsumed, so the button's click listener still
	 * fires.
	 */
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
