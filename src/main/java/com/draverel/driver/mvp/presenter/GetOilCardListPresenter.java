/*
 * Loads the oil cards offered to the logged-in user and claims one by id, reporting to a
 * GetOilCardListView. On code 0, getList turns the reply's object array into a List of OilCard for
 * onSuccessGetlist. receiveCard only checks the code and then calls onSuccessGetCard. In both
 * methods a nonzero code shows the server msg, and both JSON and I/O failures reach showError with
 * the exception message.
 */
package com.draverel.driver.mvp.presenter;

import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.model.OilCard;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.GetOilCardListView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOilCardListPresenter extends BasePresenter<GetOilCardListView> {

	public GetOilCardListPresenter(GetOilCardListView baseView) {
		super(baseView);
	}

	public void getList() {
		Map<String, String> map = new HashMap<>();
		// The phone comes from getUser(), so a user object must be present in UserAccount before
		// getList is called.
		map.put("phone", UserAccount.getInstance().getUser().getPhone());
		addDisposable(apiServer.getReceiveOilCard(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// getBeanList expects object to hold a JSON array; a missing object key
						// throws JSONException and ends in showError.
						List<OilCard> dataList = GsonBeanFactory.getBeanList(jsonObject.getString("object"), OilCard.class);
						getBaseView().onSuccessGetlist(dataList);
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				}
			}

		});
	}

	public void receiveCard(String id) {
		// The id goes straight into the API call and the reply carries no payload, so success is
		// judged by the code alone.
		addDisposable(apiServer.receivedElectronicOilCard(id), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						getBaseView().onSuccessGetCard();
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				}
			}
		});
	}

}
