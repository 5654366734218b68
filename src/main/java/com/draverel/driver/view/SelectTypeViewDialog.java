/*
 * Single-level picker that reuses the address dialog layout. Tapping a grid item only records it
 * and shows it in the label, and OK passes it to the SelectTypeTextView callback before closing.
 * The back button is relabelled as a close button and, like the actionbar, dismisses without
 * calling back. If OK is pressed before any tap, the callback gets a fixed placeholder prompt
 * instead of null.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeViewDialog extends Dialog implements View.OnClickListener {
	private LinearLayout actionbar;

	private GridView wheel_view_gridView;
	private QuickAdapter<String> adapter;
	View view;

	private List<String> mList = new ArrayList<>();

	private TextView wheel_view_back;
	private TextView wheel_view_ok;
	private TextView wheel_view_show;

	/**
	 * The last tapped item, null until the first tap, and replaced by each later tap.
	 */
	private String type;

	/*
	     	添加进的参数
			*/
	Context context;
	private SelectTypeTextView mSelectTypeTextView;

	public SelectTypeViewDialog(Context context, List<String> list, SelectTypeTextView selectTypeTextView) {
		super(context);
		this.context = context;
		this.mList = list;
		this.mSelectTypeTextView = selectTypeTextView;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 下面这一句是设置整体布局的背景为透明的
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = this.getLayoutInflater().inflate(com.draverel.driver.R.layout.select_address_view_dialog, null);
		final Animation animation1 = AnimationUtils.loadAnimation(context, com.draverel.driver.R.anim.select_address_view);
		view.setAnimation(animation1);
		this.setContentView(view);


		// Fills the screen after setContentView, like the address dialog that shares this layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initView();
		initListener(mList);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initView() {

		actionbar = (LinearLayout) findViewById(R.id.actionbar);

		actionbar.setOnClickListener(this);

		wheel_view_gridView = (GridView) findViewById(R.id.wheel_view_gridView);

		wheel_view_ok = (TextView) findViewById(R.id.wheel_view_ok);

		wheel_view_show = (TextView) findViewById(R.id.wheel_view_show);

		wheel_view_back = (TextView) findViewById(R.id.wheel_view_back);

		// Relabels the shared layout's back button, since here it only closes the dialog.
		wheel_view_back.setText("关闭");

		wheel_view_back.setOnClickListener(this);
		wheel_view_ok.setOnClickListener(this);

		wheel_view_gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps can be repeated, and nothing is returned until OK is pressed.
				type = mList.get(position);
				wheel_view_show.setText(type);
			}
		});
	}

	/**
	 * Creates a fresh QuickAdapter on each call and sets it on the grid. Here it runs once, from
	 * onCreate.
	 */
	private void initListener(List<String> list) {

		adapter = new QuickAdapter<String>(context, com.draverel.driver.R.layout.wheelview_gridview,
				list) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				helper.setText(R.id.wheel_view_gridView_textview, item.toString());
			}
		};
		wheel_view_gridView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar:
				dismiss();
				break;
			case R.id.wheel_view_back:
				dismiss();
				break;
			case R.id.wheel_view_ok:
				// A null type is replaced with the placeholder, so this callback never receives
				// null.
				if (type != null) {
					mSelectTypeTextView.BackType(type);
				} else {
					mSelectTypeTextView.BackType("请选择");
				}
				dismiss();
				break;
		}

	}

	/**
	 * Separate from the interface of the same name in the account-type dialog, and callers of this
	 * dialog implement this one.
	 */
	public interface SelectTypeTextView {

		public void BackType(String type);
	}
}
