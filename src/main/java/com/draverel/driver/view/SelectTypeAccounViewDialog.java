/*
 * Shows account types in a grid and returns the tapped one at once through the SelectTypeTextView
 * callback, then closes. There is no confirm step, and tapping the actionbar layout closes the
 * dialog without calling back.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账户类型
 */
public class SelectTypeAccounViewDialog extends Dialog implements
		View.OnClickListener {
	private LinearLayout actionbar;

	private GridView wheel_view_gridView;
	private QuickAdapter<String> adapter;
	View view;

	/**
	 * Replaced by the constructor's list. Item taps index into it, so it must be the same list the
	 * adapter shows.
	 */
	private List<String> mList = new ArrayList<>();

	/*
	     	添加进的参数
			*/
	Context context;
	private SelectTypeTextView mSelectTypeTextView;

	public SelectTypeAccounViewDialog(Context context, List<String> list, SelectTypeTextView selectTypeTextView) {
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
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		view = this.getLayoutInflater().inflate(
				com.draverel.driver.R.layout.select_accoun_view_dialog, null);
		this.setContentView(view);
		initView();
		// Views must be bound before the adapter is attached, because initListener uses the grid
		// found in initView.
		initListener(mList);
	}

	private void initView() {

		actionbar = (LinearLayout) findViewById(R.id.actionbar);

		actionbar.setOnClickListener(this);

		wheel_view_gridView = (GridView) findViewById(R.id.wheel_view_gridView);

		wheel_view_gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList directly, matching the adapter built from the same
				// list in onCreate.
				mSelectTypeTextView.BackType(mList.get(position));
				dismiss();
			}
		});
	}

	/**
	 * Builds a QuickAdapter that writes each string into the item layout's text view and installs
	 * it on the grid.
	 */
	private void initListener(List<String> list) {

		adapter = new QuickAdapter<String>(context,
				com.draverel.driver.R.layout.wheelview_gridview, list) {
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
		}

	}

	/**
	 * Implemented by the caller to receive the selected type string.
	 */
	public interface SelectTypeTextView {

		public void BackType(String type);
	}
}
