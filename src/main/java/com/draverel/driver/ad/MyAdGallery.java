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
 * Looping ad gallery with an auto-scroll timer and one indicator dot per image. When imageUrls is
 * non-null it wins over resourceIds.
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

	List imageViews;// 广告图片
	private Timer autoScrollTimer;// 自动滚动的定时器
	private int currentPosition = 0;// 当前拖动或自动滚动到的页面索引
	private int lastIndicatorPosition = 0;// 上次选中的indicatorPosition
	private int imageCount;// 广告图片的数量

	// 图片点击接口
	private MyOnItemClickListener itemClickListener;

	public MyAdGallery(Context paramContext) {
		super(paramContext);
	}

	public MyAdGallery(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public MyAdGallery(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	// Returns true when the finger moved more than 50 px to the right.
	private boolean isScrollingLeft(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2) {
		return (paramMotionEvent2.getX() > (paramMotionEvent1.getX() + 50.0F));
	}

	private void initImageViews() {
		imageViews = new ArrayList();

		if (imageUrls != null) {
			imageCount = imageUrls.size();
		} else {
			// resourceIds must be non-null whenever imageUrls is null.
			imageCount = resourceIds.size();
		}

		for (int i = 0; i < imageCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// -1 is MATCH_PARENT for both width and height.
			imageView.setLayoutParams(new LayoutParams(-1, -1));
			if (imageUrls == null) {
				imageView.setImageResource((Integer) resourceIds.get(i));
			} else {
				ImageLoader.getInstance().displayImage((String) imageUrls.get(i), imageView);
			}

			imageViews.add(imageView);
		}

	}

	private void initIndicators() {
		// With fewer than two images, the indicator row collapses to height 0 and no dots are
		// added.
		if ((indicatorLayout != null) && (imageViews.size() < 2)) {
			indicatorLayout.getLayoutParams().height = 0;
			return;
		}

		if (indicatorLayout != null) {
			// Each dot is 70% of the row height, with a 20% margin on each side. A 20 px row gives
			// 14 px dots with 4 px side margins.
			int i = (int) (0.7D * indicatorLayout.getLayoutParams().height);
			int j = (int) (0.2D * indicatorLayout.getLayoutParams().height);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					i, i);
			localLayoutParams.setMargins(j, 0, j, 0);

			for (int k = 0; k < imageCount; k++) {
				View localView = new View(context);
				localView.setLayoutParams(localLayoutParams);
				localView.setBackgroundResource(normalIndicatorRes);
				indicatorLayout.addView(localView);
			}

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
			// A cancelled Timer cannot be rescheduled, so the field is cleared to let
			// startAutoScroll create a new one.
			autoScrollTimer = null;
		}
	}

	/**
	 * 初始化gallery
	 * 
	 * @param paramContext
	 * @param paramList1
	 *            图片URL
	 * @param paramList2
	 *            图片Id
	 * @param paramInt1
	 *            autoScrollInterval
	 * @param paramLinearLayout
	 *            indicatorLayout
	 * @param paramInt2
	 *            selectedIndicatorRes
	 * @param paramInt3
	 *            normalIndicatorRes
	 */

	public void start(Context paramContext, List paramList1,
			List paramList2, int paramInt1, LinearLayout paramLinearLayout,
			int paramInt2, int paramInt3) {
		context = paramContext;
		imageUrls = paramList1;
		resourceIds = paramList2;
		autoScrollInterval = paramInt1;
		indicatorLayout = paramLinearLayout;
		selectedIndicatorRes = paramInt2;
		normalIndicatorRes = paramInt3;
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
		// Starts at the largest multiple of the image count that is not above half the adapter
		// count, so the first image shows with room to scroll both ways. A count of 1000 with 3
		// images gives 498. At least one image is needed, or this divides by zero.
		setSelection(getCount() / 2 / imageViews.size() * imageViews.size());
		setFocusableInTouchMode(true);
		startAutoScroll();
	}
	
 Handler scrollHandler = new GalleryHandler(this);   

	public void startAutoScroll() {
		// The null check keeps repeated calls from starting a second timer. The first tick comes
		// one interval after the start.
		if ((autoScrollTimer == null) && (imageViews.size() > 1)
				&& (autoScrollInterval > 0)) {
			autoScrollTimer = new Timer();
			TimerTask localTimerTask = new AutoScrollTask(this);
			autoScrollTimer.schedule(localTimerTask, autoScrollInterval,
					autoScrollInterval);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (imageViews != null) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		scrollHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		// 21 and 22 are KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT, so each fling moves exactly one
		// item whatever its speed. Returning true stops Gallery's own fling.
		int i = isScrollingLeft(paramMotionEvent1, paramMotionEvent2) ? 21 : 22;
		onKeyDown(i, null);
		return true;
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		if (itemClickListener != null) {
			// The listener receives the image index, not the looping adapter position.
			itemClickListener.onItemClick(this.currentPosition);
		}
	}

	@Override
	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Adapter positions wrap modulo the image count.
		currentPosition = (paramInt % imageViews.size());
		if ((indicatorLayout != null) && (imageViews.size() > 1)) {
			// Only the previous dot is reset, so exactly one dot stays highlighted.
			indicatorLayout.getChildAt(lastIndicatorPosition)
					.setBackgroundResource(normalIndicatorRes);
			indicatorLayout.getChildAt(currentPosition).setBackgroundResource(
					selectedIndicatorRes);
			this.lastIndicatorPosition = this.currentPosition;
		}
	}

	@Override
	public void onNothingSelected(AdapterView paramAdapterView) {

	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {

		return super.onScroll(paramMotionEvent1, paramMotionEvent2,
				paramFloat1, paramFloat2);
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// 1 is ACTION_UP and 3 is ACTION_CANCEL. Auto-scroll pauses while a finger is down and
		// resumes on release. Returning false lets Gallery still handle the touch.
		if ((1 == paramMotionEvent.getAction())
				|| (3 == paramMotionEvent.getAction()))
			startAutoScroll();
		else
			stopAutoScroll();
		return false;
	}

	/**
	 * 设置自定义接口
	 * 
	 * @param paramItemClickListener
	 */

	public void setMyOnItemClickListener(MyOnItemClickListener paramItemClickListener) {
		this.itemClickListener = paramItemClickListener;
	}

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
			View view = (View) gallery.imageViews.get(position % gallery.imageViews.size());
			if (view.getParent() != null) {
				// The shared view is already on screen, so a second view shows the same image.
				ImageView copy = new ImageView(parent.getContext());
				copy.setScaleType(ImageView.ScaleType.FIT_XY);
				copy.setLayoutParams(new LayoutParams(-1, -1));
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
			gallery.scrollHandler.sendEmptyMessage(0);
		}
	}

}
