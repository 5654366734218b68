/*
 * Overlay that switches among loading, failure and hidden states. init inflates loading_mask into
 * this LinearLayout and starts in the loading look: spinner and top text shown, image and bottom
 * tip hidden. setLoadingState shows the mask with the spinner and a message. setFailureState swaps
 * the spinner for the image and the bottom tip. setSuccessState hides the whole view. Tapping the
 * bottom tip calls the Refresh set through setOnImageButtonClick, so that must be set before a
 * failure state can be tapped.
 */
package com.draverel.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.view.progressbar.CircularProgress;

public class LoadingMaskView extends LinearLayout {
	private CircularProgress circularProgress;
	private ImageView loading_mask_imageView;
	private TextView tips,tips_top;
	private Refresh refresh;
	private Context mContext;

	public LoadingMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public LoadingMaskView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	private void init(Context context) {
		mContext = context;
		// With attachToRoot true, the layout's children are added to this view and the returned
		// view is this view itself, so the lookups below search those children.
		View relativeLayout = LayoutInflater.from(context).inflate(
				R.layout.loading_mask, this,true);
		tips_top = (TextView) relativeLayout.findViewById(R.id.loading_mask_tips_top);
		tips_top.setVisibility(View.VISIBLE);
		tips = (TextView) relativeLayout.findViewById(R.id.loading_mask_tips_bottom);
		tips.setVisibility(VISIBLE);
		circularProgress = (CircularProgress) relativeLayout.findViewById(R.id.loading_mask_circularProgress);
		circularProgress.setVisibility(View.VISIBLE);
		loading_mask_imageView = (ImageView) relativeLayout.findViewById(R.id.loading_mask_imageView);
		loading_mask_imageView.setVisibility(View.GONE);
		// This runs after the VISIBLE call above, so the bottom tip starts hidden.
		tips.setVisibility(View.GONE);
		tips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh.refreshClick();
			}
		});
	}
	/**
	 * This constructor is used when the view is created in code; it sets up the child views the
	 * same way as the other constructors.
	 */
	public LoadingMaskView(Context context) {
		super(context);
		init(context);
	}
	public interface Refresh{
		public void refreshClick();
	}
	public void setOnImageButtonClick(Refresh mImageButtonClick) {
		this.refresh = mImageButtonClick;
	}
	/**
	 * 加载状态
	 */
	public void setLoadingState() {
		// Passes its own text, so the fallback below is not used on this path.
		setLoadingState("正在刷新数据，请稍后...");
	}
	/**
	 * 加载状态
	 */
	public void setLoadingState(String str) {
		this.setVisibility(View.VISIBLE);
		circularProgress.setClickable(false);
		circularProgress.setVisibility(View.VISIBLE);
		tips.setVisibility(View.GONE);
		loading_mask_imageView.setVisibility(View.GONE);
		// Null or empty text falls back to a default message, so the top text never stays blank.
		if(MyTextUtil.isNullOrEmpty(str)){
			tips_top.setText("正在加载数据，请稍后...");
		}else{
			tips_top.setText(str);
		}
		circularProgress.onAttachedToWindow();
	}
	/**
	 * 成功状态
	 */
	public void setSuccessState() {
		// GONE hides the mask and frees its layout space. Only setLoadingState makes it visible
		// again.
		this.setVisibility(GONE);
	}
	/**
	 * 失败状态
	 */
	public void setFailureState() {
		setFailureState("获取数据失败...");
	}
	/**
	 * 失败状态
	 */
	public void setFailureState(String str) {
	     // This does not change the mask's own visibility. After setSuccessState, a failure state
	     // stays hidden until setLoadingState runs.
	     tips.setVisibility(VISIBLE);
			circularProgress.setVisibility(GONE);
			loading_mask_imageView.setVisibility(VISIBLE);
			if(MyTextUtil.isNullOrEmpty(str)){
				tips_top.setText("获取数据失败...");
				}else{
			tips_top.setText(str);
		}
			// The reverse of setLoadingState, which sets the spinner non-clickable.
			circularProgress.setClickable(true);
	}
}
