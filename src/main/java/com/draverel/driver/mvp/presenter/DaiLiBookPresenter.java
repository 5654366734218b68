/*
 * Fetches the current user's record and their DaiLiBook data for a DaiLiBookAView, with each
 * request keyed by the phone number from the UserAccount singleton. Both methods hand an API
 * observable and a MyObserver to addDisposable. In onNext they read the reply once into a
 * JSONObject, check its code through BaseModel, and on code 0 decode the object field into a model
 * for a view callback. Any other code sends the server's msg to showError.
 */
package com.draverel.driver.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.beans.UserVo;
import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.model.DaiLiBook;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.DaiLiBookAView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiLiBookPresenter extends BasePresenter<DaiLiBookAView> {

	public DaiLiBookPresenter(DaiLiBookAView baseView) {
		super(baseView);
	}

	public void getUserV() {
		addDisposable(apiServer.userGet(UserAccount.getInstance().getUserPhone()), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					// ResponseBody.string() consumes the body, so the text is kept in jsonObject
					// and re-serialized with toString() for Gson rather than read a second time.
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						@SuppressWarnings("static-access")
						String parseObject = jsonObject.getString("object");
						// The object field is read as a raw string and bound to UserVo with
						// fastjson, while the envelope above goes through GsonBeanFactory.
						UserVo userVo = JSON.parseObject(parseObject, UserVo.class);
						getBaseView().onSuccessGetUser(userVo);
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

	public void getBook() {
		Map<String, String> map = new HashMap<>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		addDisposable(apiServer.getBook(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						DaiLiBook daiLiBook = GsonBeanFactory.getBean(jsonObject.getString("object"), DaiLiBook.class);
						getBaseView().onSuccessGetBook(daiLiBook);
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		});

	}

}
