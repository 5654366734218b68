/*
 * Custom toggle view that draws a speaker on or off image over a blank background bitmap and flips
 * its state on each click. Every constructor reaches init through the three-argument one, and init
 * loads the three bitmaps and their full-size rects once. onMeasure sizes the view to the on image
 * and onDraw picks the image from mSwitchOn. onClick toggles the flag, notifies the optional
 * listener and requests a redraw.
 */
package com.draverel.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.draverel.driver.R;

public class SpeakSwitchButton extends View implements View.OnClickListener {

	/**
	 * Starts in the on state.
	 */
	private boolean mSwitchOn = true;
	private Bitmap bitmapOn;
	private Bitmap bitmapOff;
	private Bitmap bitmapBlank;

	private Rect rectOn;
	private Rect rectOff;
	private Rect rectBlank;

	private OnChangeListener mListener = null;

	public SpeakSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SpeakSwitchButton(Context context) {
		this(context, null);
	}

	public SpeakSwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public boolean ismSwitchOn() {
		return mSwitchOn;
	}

	/**
	 * Changes the state without calling the listener; the new image appears at the next draw.
	 */
	public void setmSwitchOn(boolean mSwitchOn) {
		this.mSwitchOn = mSwitchOn;
	}

	public void setOnChangeListener(OnChangeListener mListener) {
		this.mListener = mListener;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		bitmapOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.speak_on);
		bitmapOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.speak_off);
		bitmapBlank = BitmapFactory.decodeResource(getResources(),
				R.drawable.speak_blank);
		rectOn = new Rect(0, 0, bitmapOn.getWidth(), bitmapOn.getHeight());
		rectOff = new Rect(0, 0, bitmapOff.getWidth(), bitmapOff.getHeight());
		rectBlank = new Rect(0, 0, bitmapBlank.getWidth(),
				bitmapBlank.getHeight());
		setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs, so the view is always the on bitmap's size whatever
		// the layout params ask for.
		setMeasuredDimension(bitmapOn.getWidth(), bitmapOn.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Source and destination rects are both the bitmap bounds, so each image is drawn unscaled
		// at the top-left corner.
		canvas.drawBitmap(bitmapBlank, rectBlank, rectBlank, null);
		if (mSwitchOn)
			canvas.drawBitmap(bitmapOn, rectOn, rectOn, null);
		else
			canvas.drawBitmap(bitmapOff, rectOff, rectOff, null);
	}

	@Override
	public void onClick(View v) {
		mSwitchOn = !mSwitchOn;
		if (mListener != null)
			mListener.onChange(this, mSwitchOn);
		invalidate();
	}

	public interface OnChangeListener {
		public void onChange(SpeakSwitchButton speakSwitchButton,
				boolean switchOn);
	}
}
