/*
 * Requests the logged-in user's oil card details and hands them to a MyOilCardView. The phone from
 * UserAccount's user object is sent in a parameter map. On code 0 the reply is decoded into an
 * OilCardList; otherwise the server msg goes to showError.
 */
package com.draverel.driver.mvp.presenter;

import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.model.OilCardList;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.MyOilCardView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOilCardPresenter extends BasePresenter<MyOilCardView> {

	public MyOilCardPresenter(MyOilCardView baseView) {
		super(baseView);
	}

	public void getOilList() {
		Map<String, String> map = new HashMap<>();
		map.put("phone", UserAccount.getInstance().getUser().getPhone());
		addDisposable(apiServer.getMyOilCradDetail(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// Unlike the other presenters, this reply's payload is read from the map
						// key, not object; a missing key throws JSONException, whose message is
						// shown to the view.
						OilCardList dataList = GsonBeanFactory.getBean(jsonObject.getString("map"),
								OilCardList.class);
						getBaseView().onSuccessOilCardList(dataList);
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				} catch (IOException e) {
					// An I/O failure while reading the body is only printed, with no view
					// callback.
					e.printStackTrace();
				}
			}

		});

	}

}
