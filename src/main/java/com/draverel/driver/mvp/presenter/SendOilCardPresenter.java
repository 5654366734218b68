/*
 * Submits a transfer of oil money from the logged-in user to another user for a SendOilCardView.
 * sendOilCard forwards the recipient fields, the amount, the message and pass, and inserts the
 * sender's phone from UserAccount. It calls onSuccessSend when the reply's code is 0; other codes
 * show the server msg.
 */
package com.draverel.driver.mvp.presenter;

import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.SendOilCardView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOilCardPresenter extends BasePresenter<SendOilCardView> {

	public SendOilCardPresenter(SendOilCardView baseView) {
		super(baseView);
	}

	public void sendOilCard(String userName, String giveMoney, String userMsg, String userPhone, String pass) {
		addDisposable(
				apiServer.giveOhterUserOilMoney(userName, UserAccount.getInstance().getUser().getPhone(), giveMoney,
						userMsg, userPhone, pass),
				new MyObserver(getBaseView()) {
					@Override
					public void onNext(ResponseBody responseBody) {
						super.onNext(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(responseBody.string());
							BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(),
									BaseModel.class);
							@SuppressWarnings("static-access")
							int code = baseModel.getCode();
							if (code == 0) {
								getBaseView().onSuccessSend();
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
