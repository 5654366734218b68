/*
 * Lists the user's bound bank cards and routes each action on them: choosing a card opens the
 * withdrawal screen, adding a card opens the add-card flow, and deleting a card asks for the pay
 * password before unbinding it. getData loads the list, and setBankList builds a CardAdapter over
 * it whose callbacks drive these flows. Adding and deleting both require a pay password and
 * otherwise open the password screen. Results from the add-card flow trigger a reload, and a
 * finished withdrawal closes this screen with result 1000.
 */
package com.draverel.driver.ui.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.BankCard;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.DeleteBankPsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListActivity extends BaseActivity {
	DisplayMetrics dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bank_card_list);
	}

	ListView bankListView;
	/**
	 * The adapter's backing list: getData refills it in place, and deleteBanks removes entries
	 * from it.
	 */
	List<BankCard> bankList=new ArrayList<>();

	Intent mIntent;

	TextView tips;
	CardAdapter cardAdapter;

	TextView zhiFuasswordPActivity;

	@Override
	public void findViews() {
		bankListView= (ListView) findViewById(R.id.bank_list);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClose();
			}
		});

		tips= (TextView) findViewById(R.id.tixian_tips);
		//设置支付密码
		zhiFuasswordPActivity = (TextView) findViewById(R.id.zhiFuasswordPActivity);
		zhiFuasswordPActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIntent =new Intent();
				mIntent.setClass(BankCardListActivity.this, PasswordSetting.class);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void getData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", UserAccount.getInstance().getUserPhone());
		startLoadingStatus("正在获取银行卡，请稍后...");
		Xutils.Post("http://service.example/user/userBanks", params, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					// On code 0 the list is replaced by the parsed "object" array; a null parse
					// result leaves it empty, and the tip text is chosen from the final size.
					if(result.getInt("code")==0){
						List<BankCard> tempList= GsonBeanFactory.getBeanList(result.getJSONArray("object").toString(),BankCard.class);
						bankList.clear();
						if(tempList!=null) {
							bankList.addAll(tempList);
						}
						if(bankList.size()==0){
							tips.setText("请至少先添加一张银行卡后进行提现操作");
						}else{
							tips.setText("请选择银行卡进行提现操作");
						}
						// A new adapter is built on every successful load.
						setBankList();
					}else{
						ToastUtils.showToast("获取银行卡列表失败："+result.getString("msg"));
					}


				} catch (JSONException e) {
					e.printStackTrace();

					ToastUtils.showToast("获取银行卡失败"+e.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				stopLoadingStatus();

				ToastUtils.showToast("获取银行卡失败"+ex.getMessage());
			}
		});
	}

	public void setBankList(){
		dm = new DisplayMetrics();
		// The screen width in pixels is passed to the adapter.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		cardAdapter=new CardAdapter(this,dm.widthPixels,bankList);
		cardAdapter.setOnItemClickListener(new CardAdapter.onCardItemClickedListener() {
			@Override
			public void onAddCardItemClicked() {
				//添加新卡
				mIntent =new Intent();
				// With no user object the tap does nothing; with no pay password the user is sent
				// to password setup, otherwise to the add-card flow under request code 1012.
				if (UserAccount.getInstance().getUser() !=null) {
					String payPassword = UserAccount.getInstance().getUser().getPayPassword();
					if (MyTextUtil.isNullOrEmpty(payPassword)) {
						mIntent.setClass(BankCardListActivity.this, PasswordAdministration.class);
						startActivity(mIntent);
					} else {
						mIntent.setClass(BankCardListActivity.this, AddCardFirstActivity.class);
						startActivityForResult(mIntent, 1012);
					}
				}
			}

			@Override
			public void onCardItemClicked(int position) {
				//选择银行卡
				mIntent =new Intent();
				// The chosen card travels as the "KEY_CARD" extra, and request code 1013 marks the
				// withdrawal result.
				mIntent.putExtra("KEY_CARD",bankList.get(position));
				mIntent.setClass(BankCardListActivity.this, TixianActivity.class);
				startActivityForResult(mIntent, 1013);
			}

			@Override
			public void onDeleteBank(int position) {
				// Uses the same pay-password gate as adding a card; the dialog passes the typed
				// password on to deleteBanks.
				String ps = UserAccount.getInstance().getUser().getPayPassword();
				if(MyTextUtil.isNullOrEmpty(ps)){
					Intent intent = new Intent();
					intent.setClass(BankCardListActivity.this, PasswordAdministration.class);
					startActivity(intent);
				}else{
					DeleteBankPsDialog deleteBankDialog = new DeleteBankPsDialog(BankCardListActivity.this,new DeleteBankPsDialog.DeleteBankCilck() {
						@Override
						public void deleteBank(String ps) {
							deleteBanks(position,ps);
						}
					});
					deleteBankDialog.show();
					// Message 1001 is handled by the handler below, which toggles the soft
					// keyboard once the dialog is showing.
					Message m = new Message();
					m.what = 1001;
					handler.sendMessage(m);
				}
			}
		});
		bankListView.setAdapter(cardAdapter);
	}
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if(message.what==1001){
				Rlog.d("--------需要弹出键盘");
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}

			// Returning false leaves the message unhandled by this callback, so the Handler's own
			// handleMessage also receives it.
			return false;
		}
	});

	/**
	 * position indexes bankList both when building the request and when removing the entry on
	 * success, so the list must keep the same order until the response arrives.
	 */
	private void deleteBanks(final int position,String ps) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", UserAccount.getInstance().getUserPhone());
		params.put("bankCard", bankList.get(position).getBankCard());
		params.put("password", ps);
		startLoadingStatus("正在解绑银行卡，请稍后...");
		Xutils.Post("http://service.example/user/removeUserBank", params, new MyCallBack<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				stopLoadingStatus();
				try {
					if (result.getInt("code") == 0) {
						bankList.remove(position);
						cardAdapter.notifyDataSetChanged();
						ToastUtils.showToast("解绑成功...");
					} else {
						ToastUtils.showToast("解绑失败："+result.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();

					ToastUtils.showToast("解绑失败" + e.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				stopLoadingStatus();

				ToastUtils.showToast("解绑失败" + ex.getMessage());
			}
		});
	}

	@Override
	public void showContent() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only RESULT_OK is acted on: 1012 reloads the list after a card was added, and 1013
		// passes 1000 to this screen's caller and closes it.
		if (resultCode== RESULT_OK){
			if (requestCode==1012){
				//添加银行卡回来数据
				Rlog.d("--------添加银行卡返回来数据");
				getData();
			}else if (requestCode==1013){
				//提现返回来数据
				Rlog.d("--------提现返回来数据");
				setResult(1000);
				finish();
			}


		}
	}

	@Override
	public void setClose() {
		finish();
	}
}
