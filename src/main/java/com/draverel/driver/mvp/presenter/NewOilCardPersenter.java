/*
 * Drives an oil-card purchase view. It loads the card types, fetches a rate for a chosen amount
 * and type, and submits either a physical-card or an electronic-card recharge. Every request goes
 * through addDisposable with a MyObserver whose onNext parses the reply into a JSONObject and
 * treats BaseModel code 0 as success. Both recharges add the phone of UserAccount's current user
 * to the caller's values and report success through onSuccessElectCard. Parse and read failures in
 * the first three methods show a fixed message instead of the exception text.
 */
package com.draverel.driver.mvp.presenter;

import com.draverel.driver.mvp.model.BaseModel;
import com.draverel.driver.mvp.model.Ladder;
import com.draverel.driver.mvp.model.OilCardType;
import com.draverel.driver.mvp.mybase.MyObserver;
import com.draverel.driver.mvp.myview.NewOilCardView;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.UserAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOilCardPersenter extends BasePresenter<NewOilCardView> {

	public NewOilCardPersenter(NewOilCardView baseView) {
		super(baseView);
	}

	/**
	 * Amounts, discount and pass arrive as strings and are forwarded unchanged; numbe and oilType
	 * are sent only by this method.
	 */
	public void newTrueCard(String money, String discount, String discountMoney, String pass,
			String numbe, int oilType) {
		addDisposable(apiServer.entityOilCardRecharge(money, discount, discountMoney,
				UserAccount.getInstance().getUser().getPhone(), pass, numbe, oilType),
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
								getBaseView().onSuccessElectCard();
							} else {
								getBaseView().showError(baseModel.getMsg());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							getBaseView().showError("数据有问题");
						} catch (IOException e) {
							e.printStackTrace();
							getBaseView().showError("数据有问题");
						}
					}

				});

	}

	/**
	 * Sends the same fields as newTrueCard, minus numbe and oilType, to a separate endpoint.
	 */
	public void newElectCard(String money, String discount, String discountMoney, String pass) {
		addDisposable(apiServer.rechargeElectronOilCard(money, discount, discountMoney,
				UserAccount.getInstance().getUser().getPhone(), pass), new MyObserver(getBaseView()) {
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
								getBaseView().onSuccessElectCard();
							} else {
								getBaseView().showError(baseModel.getMsg());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							getBaseView().showError("数据有问题");
						} catch (IOException e) {
							e.printStackTrace();
							getBaseView().showError("数据有问题");
						}
					}

				});

	}

	public void getAllTyoe() {
		addDisposable(apiServer.getOilCardTypeMap(), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// The object field holds a single structure that is decoded as one
						// OilCardType, not as a list.
						OilCardType oilCardType = GsonBeanFactory.getBean(jsonObject.getString("object"),
								OilCardType.class);
						getBaseView().onSuccessGetAllType(oilCardType);
					} else {
						getBaseView().showError(baseModel.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					getBaseView().showError("数据有问题");
				} catch (IOException e) {
					e.printStackTrace();
					getBaseView().showError("数据有问题");
				}
			}

		});

	}

	/**
	 * price and type are sent under the keys money and type; the reply's object is a bare number,
	 * not a nested model.
	 */
	public void getOilCardOtherTypeMap(String price, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("money", price);
		map.put("type", type);
		addDisposable(apiServer.getOilCardOtherTypeMap(map), new MyObserver(getBaseView()) {
			@Override
			public void onNext(ResponseBody responseBody) {
				super.onNext(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody.string());
					BaseModel baseModel = GsonBeanFactory.getBean(jsonObject.toString(), BaseModel.class);
					@SuppressWarnings("static-access")
					int code = baseModel.getCode();
					if (code == 0) {
						// The number is wrapped in a fresh Ladder with only its rate set, so
						// onSuccessGetTaoCan receives nothing else from this call.
						Ladder tao = new Ladder();
						// getDouble reads the same key twice; when MyTextUtil.isNullOrEmpty
						// reports the value as empty, the fixed error is shown instead of the
						// callback.
						if (MyTextUtil.isNullOrEmpty(jsonObject.getDouble("object"))) {
							getBaseView().showError("数据有问题");
						} else {
							tao.setRate(jsonObject.getDouble("object"));
							getBaseView().onSuccessGetTaoCan(tao);
						}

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
