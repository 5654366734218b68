/*
 * Non-cancelable app update dialog that first offers confirm and cancel, then after confirm swaps
 * the buttons for a progress bar that the caller drives. The caller sets the total size with
 * setDMax and then feeds downloaded amounts through setDProgress. Both values are scaled to
 * kilobytes or megabytes, and each progress update posts a message so the Handler redraws the bar,
 * the amount text and the percentage. The Handler redraws only when the whole-number percentage
 * changes from the value held in prev.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.utils.update.HorizontalProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * @describe 自定义dialog
 */
@SuppressLint("ClickableViewAccessibility")
public class UpDateVersionDialog extends Dialog implements
		View.OnClickListener {
	private Activity mActivity;
	private View view;

	public UpDateVersionDialog(Activity activity, String title, String content,
			MyUpDateDialogCallBack myUpDateDialogCallBack) {
		super(activity);
		this.myDialogCallBack = myUpDateDialogCallBack;
		this.mActivity = activity;
		this.title = title;
		this.content = content;
	}

	private String title;
	private String content;
	private MyUpDateDialogCallBack myDialogCallBack;
	private TextView tvTitle;
	private TextView tvContent;
	private Button btSure, btCancel;
	private LinearLayout twoButtonLinearLayout;
	private LinearLayout showHorizontalProgressBar;
	private static final NumberFormat nf = NumberFormat.getPercentInstance();
	/**
	 * Prints up to two decimals with no trailing zeros, for example 1.5 and 3.
	 */
	private static final DecimalFormat df = new DecimalFormat("###.##");
	public static final int M = 1024 * 1024;
	public static final int K = 1024;
	/**
	 * Unit divisor chosen by setDMax and reused by setDProgress, so setDMax must be called first.
	 */
	private int middle = K;
	private HorizontalProgressBar mProgress;// 进度条
	private TextView mProgressNumber;// 下载进度文字显示信息
	private TextView mProgressPercent;// 百分比显示

	private double dMax;// 进度条的最大长度
	private double dProgress;// 正常下载时进度条显示的数据大小

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.update_version_dialog, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setViews();
		// Posts an initial update; with prev at 0 and progress at 0, nothing is redrawn until the
		// percentage moves.
		onProgressChanged();
	}

	private int prev = 0;

	private void onProgressChanged() {
		mViewUpdateHandler.sendEmptyMessage(0);
	}

	private Handler mViewUpdateHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.d("------dProgress  ==-", dProgress + "");
			Log.d("------dMax  ==-", dMax + "");
			// Values are read when the message is handled, not when it was sent, so several quick
			// updates show the latest numbers.
			double precent = dProgress / dMax;
			// Skips redraws when the truncated percentage is unchanged; for example, 50.2% and
			// 50.9% both give 50.
			if (prev != (int) (precent * 100)) {

				mProgress.setProgress((int) (precent * 100));

				mProgressNumber.setText(df.format(dProgress) + "/"
						+ df.format(dMax) + (middle == K ? "K" : "M"));
				mProgressPercent.setText(nf.format(precent));

				prev = (int) (precent * 100);
			}
		};
	};

	public double getDMax() {
		return dMax;
	}

	public void setDMax(double dMax) {
		// Totals above one megabyte use M and others use K. For example, 3,145,728 gives middle M
		// and dMax 3.0, while exactly 1,048,576 stays in K as 1024.0.
		if (dMax > M) {
			middle = M;
		} else {
			middle = K;
		}

		this.dMax = dMax / middle;
	}

	public double getDProgress() {
		return dProgress;
	}

	public void setDProgress(double dProgress) {
		// Scaled by the same divisor as the total. For example, 1,572,864 against the 3 MB total
		// gives 1.5, so the handler shows 1.5/3M and, for example, 50%.
		this.dProgress = dProgress / middle;
		onProgressChanged();
	}

	private void setViews() {
		tvTitle = (TextView) view.findViewById(R.id.dialog_title);
		tvContent = (TextView) view.findViewById(R.id.dialog_content);
		btSure = (Button) view.findViewById(R.id.dialog_bt_confirm);
		btCancel = (Button) view.findViewById(R.id.dialog_bt_cancel);
		twoButtonLinearLayout = (LinearLayout) view
				.findViewById(R.id.twoButtonLinearLayout);
		showHorizontalProgressBar = (LinearLayout) view
				.findViewById(R.id.showHorizontalProgressBar);
		tvTitle.setText(title);
		// Turns literal backslash-n sequences in the content into real line breaks.
		tvContent.setText(content.replace("\\n", "\n"));
		btSure.setOnClickListener(this);
		btCancel.setOnClickListener(this);

		mProgress = (HorizontalProgressBar) view.findViewById(R.id.pb);
		mProgress.setMax(100);
		mProgress.setPadding(0);
		mProgress.setBgColor(Color.parseColor("#cccccc"));
		mProgress.setProgressColor(Color.parseColor("#2484e8"));
		mProgressNumber = (TextView) view
				.findViewById(R.id.progress_number);
		mProgressPercent = (TextView) view
				.findViewById(R.id.progress_percent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_bt_cancel:
			myDialogCallBack.myDialogcancelToDo();
			dismiss();
			break;
		case R.id.dialog_bt_confirm:
			// Confirm keeps the dialog open and switches it into download mode before the callback
			// starts work. Since the dialog cannot be cancelled, the caller has to dismiss it.
			showHorizontalProgressBar.setVisibility(View.VISIBLE);
			twoButtonLinearLayout.setVisibility(View.GONE);
			myDialogCallBack.myDialogCallBackToDo();
			break;

		}

	}

	public interface MyUpDateDialogCallBack {
		/**
		 * @describe 用于处理点击事件
		 */
		public abstract void myDialogCallBackToDo();

		public abstract void myDialogcancelToDo();
	}
}
