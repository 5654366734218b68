/*
 * Gets two strings tied to the current user's phone for a SignRuleView: lookSignUrl calls the
 * lookRuleUrl endpoint and writeSignUrl calls the signRuleUrl endpoint. Each sends the phone from
 * UserAccount.getUserPhone() in a map. On code 0 each passes the reply's object string to its own
 * callback, onSuccessLook or onSuccessGetSign. Other codes show the server msg, and JSON errors
 * show the exception message.
 */
package com.draverel.driver.mvp.presenter;

import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.SignRuleView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignRulePersenter extends BasePresenter<SignRuleView> {

	public SignRulePersenter(SignRuleView baseView) {
		super(baseView);
	}

	public void lookSignUrl() {
		// A new map is built for each call, so repeated calls share no request state.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		addDisposable(apiServer.lookRuleUrl(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// The object value is passed through as a string with no further parsing.
						getBaseView().onSuccessLook(jsonObject.getString("object"));
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError(e.getMessage());
				} catch (IOException e) {
					// An I/O failure is only printed, so the view receives no callback.
					e.printStackTrace();
				}
			}

		});

	}

	public void writeSignUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		addDisposable(apiServer.signRuleUrl(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// Each method has its own success callback, so the view can tell the two
						// replies apart.
						getBaseView().onSuccessGetSign(jsonObject.getString("object"));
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
