/*
 * A tap-to-toggle switch drawn from bitmaps. init decodes the images once, onMeasure sizes the
 * view to the on image and ignores the measure specs, and onDraw paints a base image and then the
 * on or off image according to mSwitchOn. Each click flips mSwitchOn, tells the optional
 * OnChangeListener the new value, and calls invalidate so that onDraw runs again. setmSwitchOn
 * changes only the flag: it neither notifies the listener nor requests a redraw.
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

public class FromCityView extends View implements View.OnClickListener {
    /**
     * Decoded in init and kept for the life of the view. onMeasure and onDraw use them without
     * null checks, so every drawable must decode.
     */
    private Bitmap bitmapOn, bitmapOff, bitmapBlank;
    /**
     * Each rect spans its whole bitmap from (0,0). It is passed as both source and destination, so
     * each image is drawn unscaled at the top-left.
     */
    private Rect rectOn, rectOff, rectBlank;

    private boolean mSwitchOn = false;//判断开关 

    /**
     * The two shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public FromCityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FromCityView(Context context) {
        this(context, null);
    }

    public FromCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility") 
    private void init() {

        // 读取bitmap资源
        bitmapOn = BitmapFactory.decodeResource(getResources(), R.drawable.from_city_on);
        bitmapOff = BitmapFactory.decodeResource(getResources(), R.drawable.from_city_off);
        bitmapBlank = BitmapFactory.decodeResource(getResources(), R.drawable.from_city_off);

        // 获取各图片的绘制区域
        rectOn = new Rect(0, 0, bitmapOn.getWidth(), bitmapOn.getHeight());
        rectOff = new Rect(0, 0, bitmapOff.getWidth(), bitmapOff.getHeight());
        rectBlank = new Rect(0, 0, bitmapBlank.getWidth(), bitmapBlank.getHeight());

        //监听点击事件
        setOnClickListener(this);
    }

    //系统调用该方法来测量控件的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	//以on图的宽高作为控件的宽高
    	setMeasuredDimension(bitmapOn.getWidth(), bitmapOn.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //开关图片以及中间的图片切换 
        canvas.drawBitmap(bitmapBlank, rectBlank, rectBlank, null);
        // The chosen image is drawn at the same origin after the base image, so it covers the base
        // wherever the two overlap.
        if (mSwitchOn) {
            canvas.drawBitmap(bitmapOn, rectOn, rectOn, null);
        } else {
            canvas.drawBitmap(bitmapOff, rectOff, rectOff, null);
        }

    }
    
    @Override
    public void onClick(View v) {
        // The flag is flipped before the listener is called, so the listener's argument and
        // ismSwitchOn agree.
        mSwitchOn = !mSwitchOn;
        if (mListener != null) {
            mListener.onChange(this, mSwitchOn);
        }
        //重绘该控件,相当于重新调用ondraw
        invalidate();
    }

    public boolean ismSwitchOn() {
        return mSwitchOn;
    }

    public void setmSwitchOn(boolean mSwitchOn) {
        this.mSwitchOn = mSwitchOn;
    }

    public OnChangeListener getmListener() {
        return mListener;
    }

    public void setmListener(OnChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * While this is null, a click only toggles and redraws.
     */
    private OnChangeListener mListener = null;

    public interface OnChangeListener {
        void onChange(FromCityView switchView, boolean isChecked);
    }
}
