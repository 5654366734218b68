/*
 * Receives WeChat payment results, shows a toast for the outcome and closes itself. Both onCreate
 * and onNewIntent hand the incoming intent to the SDK, which calls back onResp. On success, the
 * string posted on EventBus is chosen by the payment kind held in KamoDao.PAY_STYLE.
 */
package com.draverel.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.event.Event;
import com.draverel.driver.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/*IWXAPI 是第三方app和微信通信的openapi接口
	 * */
    private IWXAPI api;
    String appid="YOUR_WECHAT_APP_ID" ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_succeed);
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, appid);
        // The SDK parses the intent delivered by WeChat and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return the newest result instead of
		// the launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		// An errCode of 0 is success. A PAY_STYLE of 2, 3 or 4 picks the event string, and any
		// other value posts nothing and shows no toast.
		if (code==0) {
			switch (KamoDao.PAY_STYLE) {
			case "2":
				EventBus.getDefault().post("+"+"微信抢单支付成功"+"+");
				ToastUtils.showToast("支付成功");
				break;
			case "3":
				EventBus.getDefault().post("+"+"微信加油消费成功"+"+");
				ToastUtils.showToast("支付成功");
				break;
			case "4":
				EventBus.getDefault().post("+"+"微信钱包充值成功"+"+");
				ToastUtils.showToast("支付成功");
				break;
			}
			
		}
		// The codes -1 and -2 only show a toast, and other codes show nothing; every path still
		// reaches finish.
		if (code==-1) {
			ToastUtils.showToast("支付失败");
		}
		if (code==-2) {
			ToastUtils.showToast("您取消了支付");
		}
		finish();
	}
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void EventBus(Event message) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
