/*
 * Bottom-sliding picker dialog that lets the user choose one town from a list with a WheelView.
 * The constructors copy the caller's list. onCreate inflates the layout, finds the views, attaches
 * listeners and then loads the wheel, in that order because each step needs the views found before
 * it. mTown tracks the selected entry through onChanged, and only the confirm button passes it to
 * the callback before closing; cancel or a tap on the outer layout closes without a callback.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.draverel.driver.R;
import com.draverel.driver.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TownWheelViewDialog
 * @Description: 包含Wheel的对话框
 */
public class TownWheelViewDialog extends Dialog implements
		View.OnClickListener, OnWheelChangedListener {
	private Button btn_confirm;// 确定
	private Button btn_cancel;// 取消
	WheelView id_town;// 乡镇
	TownWheelViewDialogCallBack mClickCallback;// 回调接口
	private String mTown;// 乡镇

	private List<String> townList = new ArrayList<String>();// 装载乡镇的list集合
	View localView;
	private RelativeLayout relativeLayout;// 点击外部关闭对话框
	Context context;

	/**
	 * 
	 * @param themeResId
	 *            未使用
	 * @param context
	 *            上下文
	 * @param townLis
	 *            乡镇数据
	 * @param WheelViewDialogCallBack
	 *            回调接口
	 */
	public TownWheelViewDialog(int themeResId, Context context,
			List<String> townLis,
			TownWheelViewDialogCallBack WheelViewDialogCallBack) {
		super(context);
		this.context = context;
		this.mClickCallback = WheelViewDialogCallBack;
		// The list is copied, so later changes to the caller's list do not affect the wheel; a
		// null list throws NullPointerException here.
		this.townList.addAll(townLis);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param townLis
	 *            乡镇数据
	 * @param WheelViewDialogCallBack
	 *            回调接口
	 */
	public TownWheelViewDialog(Context context, List<String> townLis,
			TownWheelViewDialogCallBack WheelViewDialogCallBack) {
		super(context);
		this.context = context;
		this.mClickCallback = WheelViewDialogCallBack;
		this.townList.addAll(townLis);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		localView = getLayoutInflater().inflate(R.layout.townwheeldialog, null);
		// 设置动画
		localView.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_to_top));
		setContentView(localView);
		// The window fills the screen, which lets the outer layout's click handler act as the
		// tap-outside close area.
		getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		initView();
		initListener();
		setUpData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initListener() {
		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		id_town.addChangingListener(this);
		relativeLayout.setOnClickListener(this);
	}

	private void initView() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		id_town = (WheelView) findViewById(R.id.id_town);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
	}

	private void setUpData() {
		// An empty list leaves the wheel without an adapter and mTown null, so confirm would pass
		// null to the callback.
		if (townList.size() != 0) {
			String[] town = new String[townList.size()];
			int i = 0;
			for (String s : townList) {
				// The wheel shows only the text before the first comma, so an entry such as A,101
				// is displayed as A, while mTown keeps the full entry.
				if (townList.get(i).indexOf(",") < 0) {
					town[i] = townList.get(i);
				} else {
					town[i] = townList.get(i).substring(0,
							townList.get(i).indexOf(","));
				}
				i++;
			}
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context,
					town);
			id_town.setViewAdapter(adapter);
			// Four rows are visible and the first entry starts selected, which matches mTown.
			id_town.setVisibleItems(4);
			id_town.setCurrentItem(0);
			mTown = townList.get(0);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout:
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_confirm:
			// mClickCallback is called before dismiss and must be non-null.
			mClickCallback.clicked(mTown);
			dismiss();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.draverel.driver.view.OnWheelChangedListener#onChanged
	 * (com.draverel.driver.view.WheelView, int, int)
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheel indexes match townList positions, so the full entry, including any text after a
		// comma, becomes the selection.
		mTown = townList.get(newValue);
	}
}
