/*
 * Receives WeChat SDK callbacks for share results. On creation and on each new intent, the shared
 * API object from WXShareUtils hands the intent back to this activity's onReq and onResp. onResp
 * maps the response error code to a toast and then finishes, so the activity lives for one result
 * only.
 */
package com.draverel.driver.utils.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draverel.driver.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    WXShareUtils wxShareUtils ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxShareUtils = WXShareUtils.getInstance();
        wxShareUtils.getIwxapi().handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the redelivered intent instead of the one
        // the activity was created with.
        setIntent(intent);
        wxShareUtils.getIwxapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ToastUtils.showToast("分享成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtils.showToast("您已取消分享");
			break;
		case BaseResp.ErrCode.ERR_COMM:
			ToastUtils.showToast("分享失败 "+baseResp.errStr);

			break;
		default:
			ToastUtils.showToast("未知错误，请您重试");
			break;
		}

        finish();
    }
}
