/*
 * Shows a looping, auto-advancing banner of images on top of Gallery. start builds one ImageView
 * per URL, or per resource id when there are no URLs, and installs an adapter that reports a huge
 * count and maps each position to image position % n. It then selects a position near the middle
 * that is a multiple of n, so the first image shows with room to scroll both ways. A Timer tick
 * posts a message to a main-thread handler, which moves one image right. Touches pause the timer,
 * and a row of indicator dots follows the selected image.
 */
package com.draverel.driver.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Raw List types are used throughout, and Gallery itself is deprecated.
 */
@SuppressWarnings({ "rawtypes", "deprecation" })
public class MyAdGallery extends Gallery implements
		android.view.View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	private Context context;
	private List imageUrls;// 广告图片的资源路径，URL地址
	private List resourceIds;// 广告图片的资源路径，本地资源id
	private int autoScrollInterval;// 自动滚动的间隔时间，为0时不自动滚动
	private LinearLayout indicatorLayout;// 自动滚动时indicator横向排列的图片集合
	private int selectedIndicatorRes;// 自动滚动时 选中图片
	private int normalIndicatorRes;// 自动滚动时 未选中图片

	// Package-private so GalleryAdapter can read it. It holds one view per image and is null until
	// start runs.
	List imageViews;// 广告图片
	private Timer autoScrollTimer;// 自动滚动的定时器
	// Holds the image index from 0 to n-1, never the adapter position.
	private int currentPosition = 0;// 当前拖动或自动滚动到的页面索引
	private int lastIndicatorPosition = 0;// 上次选中的indicatorPosition
	private int imageCount;// 广告图片的数量

	// 图片点击接口
	private MyOnItemClickListener itemClickListener;

	public MyAdGallery(Context context) {
		super(context);
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAdGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// True only when the finger ended more than 50 pixels right of where it started. For example,
	// a move from 100 to 160 gives true, while a move from 100 to 130, or any leftward move, gives
	// false and so advances right.
	private boolean isScrollingLeft(MotionEvent e1,
			MotionEvent e2) {
		return (e2.getX() > (e1.getX() + 50.0F));
	}

	// URLs win whenever imageUrls is non-null, and resourceIds is read only otherwise, so at least
	// one of the two lists must be set. Resource ids are cast to Integer.
	private void initImageViews() {
		imageViews = new ArrayList();

		if (imageUrls != null) {
			imageCount = imageUrls.size();
		} else {
			imageCount = resourceIds.size();
		}

		for (int i = 0; i < imageCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			if (imageUrls == null) {
				imageView.setImageResource((Integer) resourceIds.get(i));
			} else {
				ImageLoader.getInstance().displayImage((String) imageUrls.get(i), imageView);
			}

			imageViews.add(imageView);
		}

	}

	private void initIndicators() {
		// With fewer than two images the dot row collapses to zero height and no dots are made.
		if ((indicatorLayout != null) && (imageViews.size() < 2)) {
			indicatorLayout.getLayoutParams().height = 0;
			return;
		}

		if (indicatorLayout != null) {
			// Sizes come from the layout's own params height, so it needs a fixed pixel height.
			// For example, a height of 20 gives 14-pixel dots with 4-pixel margins on each side.
			int dotSize = (int) (0.7D * indicatorLayout.getLayoutParams().height);
			int dotMargin = (int) (0.2D * indicatorLayout.getLayoutParams().height);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					dotSize, dotSize);
			dotParams.setMargins(dotMargin, 0, dotMargin, 0);

			for (int k = 0; k < imageCount; k++) {
				View dot = new View(context);
				dot.setLayoutParams(dotParams);
				dot.setBackgroundResource(normalIndicatorRes);
				indicatorLayout.addView(dot);
			}

			// Marks the first dot, which matches the first image chosen by the selection in start.
			indicatorLayout.getChildAt(0).setBackgroundResource(
					selectedIndicatorRes);

		}

	}

	/**
	 * 关闭自动播放
	 */

	public void stopAutoScroll() {
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			// Nulling the field lets startAutoScroll build a fresh Timer, since a cancelled Timer
			// cannot take new tasks.
			autoScrollTimer = null;
		}
	}

	/**
	 * 初始化gallery
	 * 
	 * @param context
	 * @param imageUrls
	 *            图片URL
	 * @param resourceIds
	 *            图片Id
	 * @param autoScrollInterval
	 *            autoScrollInterval
	 * @param indicatorLayout
	 *            indicatorLayout
	 * @param selectedIndicatorRes
	 *            selectedIndicatorRes
	 * @param normalIndicatorRes
	 *            normalIndicatorRes
	 */

	public void start(Context context, List imageUrls,
			List resourceIds, int autoScrollInterval, LinearLayout indicatorLayout,
			int selectedIndicatorRes, int normalIndicatorRes) {
		// Must run before auto-scroll or the adapter can work. With no images, the selection
		// arithmetic below divides by zero.
		this.context = context;
		this.imageUrls = imageUrls;
		this.resourceIds = resourceIds;
		this.autoScrollInterval = autoScrollInterval;
		this.indicatorLayout = indicatorLayout;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.normalIndicatorRes = normalIndicatorRes;
		initImageViews();
		setAdapter(new GalleryAdapter(this));
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0F);
		setSpacing(0);
		initIndicators();
		// Example with 3 images: getCount is 1073741823, half of that is 536870911, and 536870911
		// / 3 * 3 gives 536870910. Since 536870910 % 3 = 0, the first image is selected with about
		// half a billion positions on each side.
		setSelection(getCount() / 2 / imageViews.size() * imageViews.size());
		setFocusableInTouchMode(true);
		startAutoScroll();
	}
	
 // Built during construction and bound to the main looper, so steps posted from the Timer thread
 // run on the UI thread.
 Handler scrollHandler = new GalleryHandler(this);   

	public void startAutoScroll() {
		// The null check stops a second timer when touch release and window attach both call this.
		// One image or an interval of 0 disables scrolling. The first tick comes after one
		// interval, then one comes every interval.
		if ((autoScrollTimer == null) && (imageViews.size() > 1)
				&& (autoScrollInterval > 0)) {
			autoScrollTimer = new Timer();
			autoScrollTimer.schedule(new AutoScrollTask(this), autoScrollInterval,
					autoScrollInterval);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// imageViews is set only by start, so a view attached before start does not begin
		// scrolling.
		if (imageViews != null) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		// Clears step messages already queued, so none moves the gallery after it leaves the
		// window.
		scrollHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// Each fling moves exactly one item whatever its speed. Returning true stops Gallery's own
		// fling.
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (itemClickListener != null) {
			// Reports the image index rather than the clicked adapter position.
			itemClickListener.onItemClick(this.currentPosition);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Maps the adapter position to an image; for example, position 536870911 with 3 images
		// gives 1.
		currentPosition = (position % imageViews.size());
		if ((indicatorLayout != null) && (imageViews.size() > 1)) {
			// Resets the previously marked dot and marks the new one, then remembers it for the
			// next change.
			indicatorLayout.getChildAt(lastIndicatorPosition)
					.setBackgroundResource(normalIndicatorRes);
			indicatorLayout.getChildAt(currentPosition).setBackgroundResource(
					selectedIndicatorRes);
			this.lastIndicatorPosition = this.currentPosition;
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {

		return super.onScroll(e1, e2,
				distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Auto-scroll pauses while a finger is down and resumes on release. Returning false lets
		// Gallery still handle the touch.
		if ((MotionEvent.ACTION_UP == event.getAction())
				|| (MotionEvent.ACTION_CANCEL == event.getAction()))
			startAutoScroll();
		else
			stopAutoScroll();
		return false;
	}

	/**
	 * 设置自定义接口
	 * 
	 * @param listener
	 */

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	// curIndex is the image index from 0 to n-1.
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	/** Loops the images: a very large count, each position showing image position % count. */
	static class GalleryAdapter extends BaseAdapter {
		private final MyAdGallery gallery;

		GalleryAdapter(MyAdGallery gallery) {
			this.gallery = gallery;
		}

		@Override
		public int getCount() {
			// Far more positions than any user can scroll through, which makes the list appear
			// endless.
			return Integer.MAX_VALUE / 2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For example, with 3 images positions 4, 7 and 10 all map to image 1, so the same
			// view can be asked for while it is still shown.
			View view = (View) gallery.imageViews.get(position % gallery.imageViews.size());
			if (view.getParent() != null) {
				// The shared view is already on screen, so a second view shows the same image.
				ImageView copy = new ImageView(parent.getContext());
				copy.setScaleType(ImageView.ScaleType.FIT_XY);
				copy.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				copy.setImageDrawable(((ImageView) view).getDrawable());
				return copy;
			}
			return view;
		}
	}

	/**
	 * Runs on the UI thread and moves one image to the right, as a fling does. The one-pixel
	 * scroll first lays out the next image, which a full-width image otherwise keeps off.
	 */
	static class GalleryHandler extends Handler {
		private final MyAdGallery gallery;

		GalleryHandler(MyAdGallery gallery) {
			super(Looper.getMainLooper());
			this.gallery = gallery;
		}

		@Override
		public void handleMessage(Message msg) {
			gallery.onScroll(null, null, 1, 0);
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}

	/** Timer tick: hands the step over to the UI thread. */
	static class AutoScrollTask extends TimerTask {
		private final MyAdGallery gallery;

		AutoScrollTask(MyAdGallery gallery) {
			this.gallery = gallery;
		}

		@Override
		public void run() {
			// The message content is ignored, since handleMessage reacts the same to any message.
			gallery.scrollHandler.sendEmptyMessage(0);
		}
	}

}
