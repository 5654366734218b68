/*
 * Lets the user pick a province, then a city, then a district, all in one GridView that is
 * refilled at each level. When OK is pressed, the three picks go to a callback. Province names are
 * the first list's keys, and each value is turned to text and parsed by Gson as a JSON object
 * whose keys are that province's cities. District names come from the second list's entry keyed by
 * the chosen city. GridViewTag records the level shown, and the Get...List helpers set it as a
 * side effect, so their call order decides what a later tap or back() does.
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

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.draverel.driver.R;
import com.draverel.driver.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTvPriceAddressViewDialog extends Dialog implements View.OnClickListener {
	private LinearLayout actionbar;

	private GridView gridView;
	private QuickAdapter<String> adapter;
	View view;

	/**
	 * Entries keyed by province name, each value's text being a JSON object whose keys are city
	 * names.
	 */
	List<Map.Entry<String, Object>> ProvinceList = new ArrayList<>();
	/**
	 * Entries keyed by city name, each value's text being a bracketed, comma-separated list of
	 * districts.
	 */
	List<Map.Entry<String, Object>> CityList = new ArrayList<>();



	private TextView wheel_view_back;
	private TextView wheel_view_ok;
	private TextView wheel_view_show;

	/*
	     	添加进的参数
	*/
	Context context;
	private SelectTvPriceAddressTextView addressTextView;

	String province, city, county;
	/**
	 * Remembered grid positions, used by back() to restore the province or city label when leaving
	 * a deeper level.
	 */
	private int ProvincePosition, CityPosition;

	//    0省  1市 2区县
	private int GridViewTag = 0;

	public SelectTvPriceAddressViewDialog(Context context, List<Map.Entry<String, Object>> ProviceList, List<Map.Entry<String, Object>> CityList
			, SelectTvPriceAddressTextView address
	) {

		super(context);
		this.context = context;
		this.addressTextView = address;
		this.ProvinceList = ProviceList;
		this.CityList = CityList;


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


        // Stretches the window to full screen width and height after the content is set.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initView();
		// Starts at the province level, since GetProvinceList also resets GridViewTag to 0.
		initListener(GetProvinceList());

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initView() {

		actionbar = (LinearLayout) findViewById(R.id.actionbar);

		actionbar.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.wheel_view_gridView);

		wheel_view_ok = (TextView) findViewById(R.id.wheel_view_ok);

		wheel_view_show = (TextView) findViewById(R.id.wheel_view_show);

		wheel_view_back = (TextView) findViewById(R.id.wheel_view_back);

		wheel_view_ok.setOnClickListener(this);
		wheel_view_back.setOnClickListener(this);


		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (GridViewTag) {
					case 0:
						ProvincePosition = position;
						// GetProvinceList sets the tag to 0 here, and GetCityList raises it to 1
						// only when the province has cities. A province without cities keeps the
						// grid on provinces and shows a toast.
						province = GetProvinceList().get(position);

						wheel_view_show.setText(province);

						if (GetCityList() != null && GetCityList().size() != 0) {
							initListener(GetCityList());
						} else {
							ToastUtils.showToast("没有城市信息");
						}

						break;
					case 1:
						CityPosition = position;
						// Recomputing the city list sets the tag back to 1, and GetCountyList then
						// moves it to 2 or leaves it at 1.
						city = GetCityList().get(position);
						wheel_view_show.setText(city);
						if (GetCountyList() != null && GetCountyList().size() != 0) {
							initListener(GetCountyList());
						} else {
							ToastUtils.showToast("没有区/县信息");
						}
						break;
					case 2:
						// At the last level, a tap only updates the label and the grid stays on
						// districts.
						county = GetCountyList().get(position);
						wheel_view_show.setText(county);
						break;

				}
			}
		});
	}

	private void initListener(List<String> list) {

		adapter = new QuickAdapter<String>(context, com.draverel.driver.R.layout.wheelview_gridview,
				list) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				helper.setText(R.id.wheel_view_gridView_textview, item.toString());
			}
		};
		gridView.setAdapter(adapter);


	}

	private List<String> GetProvinceList() {
		List<String> p = new ArrayList<>();
		for (int i = 0; i < this.ProvinceList.size(); i++) {
			String key = ProvinceList.get(i).getKey();
			p.add(key);
		}

		GridViewTag = 0;

		return p;
	}

	/*
	 * @params
	 *
	 * @return : List<String>
	 *
	 * @desc : 获取城市列表信息
	 */
	private List<String> GetCityList() {

		List<String> cityList = new ArrayList<>();

		//  根据省信息确定城市
		String city = String.valueOf(ProvinceList.get(ProvincePosition).getValue());

		Gson gson = new Gson();
		Map<String, Object> mapCity = new HashMap<>();
		// Passing a HashMap class makes Gson return the top-level JSON object as a Map, whose keys
		// become the city names.
		Map<String, Object> mapCity1 = gson.fromJson(city, mapCity.getClass());
		for (Map.Entry<String, Object> entryProvince : mapCity1.entrySet()) {
			cityList.add(entryProvince.getKey());
		}
		if (cityList == null || cityList.size() == 0) {
			GridViewTag = 0;
		} else {
			GridViewTag = 1;
		}
		return cityList;
	}

	private List<String> GetCountyList() {
		List<String> county = new ArrayList<>();
		// When no entry's key matches the city, the list stays empty and the tag ends at 1.
		for (int i = 0; i < CityList.size(); i++) {
			if (city.equals(CityList.get(i).getKey())) {
				String countys = String.valueOf(CityList.get(i).getValue());
				if (countys == null || countys.length() == 0) {
					// An empty value yields null instead of an empty list, and callers check for
					// both.
					county = null;
				} else {
					// Drops the brackets, quotes and spaces, so ["A","B"] or [A, B] yields A and B. A county name
					// containing a comma would be split in two.
					countys = countys.trim().substring(1, countys.length() - 1);
					county.clear();
					String[] tr = countys.trim().length() == 0 ? new String[0] : countys.split(",");
					for (int j = 0; j < tr.length; j++) {
						county.add(tr[j].replaceAll("\"", "").trim());
					}
				}
			}
		}
		if (county == null || county.size() == 0) {
			GridViewTag = 1;
		} else {
			GridViewTag = 2;
		}
		return county;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar:
				dismiss();
				break;
			case R.id.wheel_view_back:
				back();
				break;
			case R.id.wheel_view_ok:
				// Passes whatever was last picked. Any level not reached, or cleared by back(), is
				// null.
				addressTextView.BackAddress(province, city, county);
				dismiss();
				break;
		}

	}

	public void back() {
		// Each case steps up one level, reloads that level's grid, restores its label from the
		// stored position and clears the pick of the level being left. At the province level, back
		// closes the dialog.
		switch (GridViewTag) {
			case 0:
				dismiss();
				break;
			case 1:
				initListener(GetProvinceList());
				province = GetProvinceList().get(ProvincePosition);
				wheel_view_show.setText(province);
				city = null;
				break;
			case 2:
				initListener(GetCityList());
				city = GetCityList().get(CityPosition);
				wheel_view_show.setText(city);
				county = null;
				break;
		}
	}

	/**
	 * Implemented by the caller to receive the chosen province, city and district when OK is
	 * pressed.
	 */
	public interface SelectTvPriceAddressTextView {

		public void BackAddress(String province, String city, String county);
	}


}
