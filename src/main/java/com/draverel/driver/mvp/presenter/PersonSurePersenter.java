/*
 * Fetches two strings for a PersonSureView, each keyed by the phone from
 * UserAccount.getUserPhone(). getMsg and looKMyRenZheng differ only in the API call they make.
 * Both pass the reply's object field, as text, to the same onSuccessGetMsg callback, so the view
 * cannot tell which request answered. A nonzero code sends the server msg to showError.
 */
package com.draverel.driver.mvp.presenter;

import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.PersonSureView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSurePersenter extends BasePresenter<PersonSureView> {

	public PersonSurePersenter(PersonSureView baseView) {
		super(baseView);
	}

	public void getMsg() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		addDisposable(apiServer.getFddUserAuth(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// A missing object key throws JSONException, which reaches showError with
						// its message.
						getBaseView().onSuccessGetMsg(jsonObject.getString("object"));
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				} catch (IOException e) {
					// A failure reading the body is only printed, with no view callback.
					e.printStackTrace();
				}
			}

		});

	}

	public void looKMyRenZheng() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		// This method uses the same map and handling as getMsg; only the endpoint differs.
		addDisposable(apiServer.lookMyRenZheng(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						getBaseView().onSuccessGetMsg(jsonObject.getString("object"));
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		});

	}

}
