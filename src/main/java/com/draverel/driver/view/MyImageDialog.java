/*
 * Lets the user choose between camera, photo library and cancel, reports the choice through
 * MyImageDialogCallBack, and then dismisses. onCreate sets a window animation and a transparent
 * background, inflates the layout, sizes the window to the screen and then wires the click
 * targets. Tapping the outer layout counts the same as cancel.
 */
package com.draverel.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.draverel.driver.R;

public class MyImageDialog extends Dialog implements View.OnClickListener {
	private RelativeLayout btFromCamera;
	private RelativeLayout btFromPhotos;
	private RelativeLayout btCancel;
	private RelativeLayout relativeLayout;
	private Activity mActivity;
	private View view;
	private Window window;
	private MyImageDialogCallBack mImageDialogCallBack;

	public MyImageDialog(Activity activity, MyImageDialogCallBack MyDialogCallBack) {
		super(activity);
		mImageDialogCallBack = MyDialogCallBack;
		this.mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		window = getWindow();
		window.setWindowAnimations(R.style.image_dialog_anim);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.get_image_dialog, null);
		setContentView(view);
		setFillScreem();
		setViews();
	}

	private void setViews() {

		btFromCamera = (RelativeLayout) view
				.findViewById(R.id.layout_image_selector_camera);
		btFromPhotos = (RelativeLayout) view
				.findViewById(R.id.layout_image_selector_photos);
		btCancel = (RelativeLayout) view
				.findViewById(R.id.layout_image_selector_cancel);
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.relativeLayout);

		btFromCamera.setOnClickListener(this);
		btFromPhotos.setOnClickListener(this);
		btCancel.setOnClickListener(this);

		// The outer layout is clickable too, so a tap outside the three options is reported as a
		// cancel.
		relativeLayout.setOnClickListener(this);

	}

	/**
	 * Sizes the window to the display's full width and its height less 20 pixels; for example, a
	 * 1080x1920 display gives a 1080x1900 window. It runs after setContentView in onCreate.
	 */
	private void setFillScreem() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		getWindow().setLayout(mDisplayMetrics.widthPixels,
				mDisplayMetrics.heightPixels - 20);
	}

	@Override
	public void onClick(View v) {
		// Each branch calls exactly one callback method before dismiss. A back press, allowed by
		// setCancelable(true), closes the dialog without any callback.
		switch (v.getId()) {
		case R.id.layout_image_selector_camera:
			mImageDialogCallBack.doFromCameraCallBack();
			dismiss();
			break;
		case R.id.layout_image_selector_photos:
			mImageDialogCallBack.doFromPhotosCallBack();
			dismiss();
			break;
		case R.id.layout_image_selector_cancel:
			mImageDialogCallBack.doCancelCallBack();
			dismiss();
			break;
		case R.id.relativeLayout:
			mImageDialogCallBack.doCancelCallBack();
			dismiss();
			break;
		}
	}

	// 对话框确认的回调函数
	public interface MyImageDialogCallBack {
		public void doCancelCallBack();

		public void doFromCameraCallBack();

		public void doFromPhotosCallBack();
	}

}
