/*
 * Wraps one xUtils POST request with a connectivity check, an optional progress dialog and a
 * callback interface. A caller builds an instance with a context, parameters, endpoint and
 * MyHttpUtilsCallback, may adjust it through the setters, and then calls requet. The request runs
 * asynchronously, and its progress, success and failure are forwarded to the callback. The dialog
 * is shown before sending and dismissed on success or failure.
 */
package com.draverel.driver.xuitls;

import android.app.Activity;
import android.content.Context;

import com.draverel.driver.application.KamoApplication;
import com.draverel.driver.utils.NetUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.MyProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 封装xutils框架
 *
 */
public class XUtilsHttpUtils {
	private Context context;
	private String url;
	private MyHttpUtilsCallback myHttpUtilsCallback;
	private RequestParams params;
	/**
	 * This is the default text of the progress dialog until setProgressDialogContext replaces it.
	 */
	public static final String DEFUILT_PROGRESS_DIALOG_CONTEXT = "正在加载数据，请稍后...";
	private boolean isShownProgessDialog;

	private String progressDialogContext;
	/**
	 * Both constructors set this to true, and only notShowTimeOutError clears it; onFailure reads
	 * it when a request times out.
	 */
	private boolean isShownTimeOutError;
	/**
	 * One bar is reused across shows, and dismissProgressDialog nulls it so the next show builds a
	 * fresh one.
	 */
	private MyProgressBar myProgressBar; 
	/**
	 * The five-argument constructor leaves this false, so the dialog then ignores the back key.
	 */
	private boolean cancelable;

	/**
	 * 
	 * @param context
	 * @param params
	 *            请求的参数
	 * @param url
	 *            请求的接口
	 * @param myHttpUtilsCallback
	 *            自定义的回调
	 * @param isShownProgessDialog
	 *            是否显示加载框
	 */
	public XUtilsHttpUtils(Context context, RequestParams params, String url,
			MyHttpUtilsCallback myHttpUtilsCallback,boolean isShownProgessDialog) {
		super();
		this.context = context;
		this.params = params;
		this.url = url;
		this.myHttpUtilsCallback = myHttpUtilsCallback;
		this.isShownProgessDialog = isShownProgessDialog;
		progressDialogContext = DEFUILT_PROGRESS_DIALOG_CONTEXT;
		isShownTimeOutError = true;
	}
	
	/**
	 * 
	 * @param context
	 * @param params
	 *            请求的参数
	 * @param url
	 *            请求的接口
	 * @param myHttpUtilsCallback
	 *            自定义的回调
	 * @param isShownProgessDialog
	 *            是否显示加载框
	 * @param cancelable
	 *           加载框是否可以取消，默认为false.即点返回键不取消
	 */
	public XUtilsHttpUtils(Context context, RequestParams params, String url,
			MyHttpUtilsCallback myHttpUtilsCallback,boolean isShownProgessDialog,boolean cancelable) {
		super();
		this.context = context;
		this.params = params;
		this.url = url;
		this.myHttpUtilsCallback = myHttpUtilsCallback;
		this.isShownProgessDialog = isShownProgessDialog;
		progressDialogContext = DEFUILT_PROGRESS_DIALOG_CONTEXT;
		isShownTimeOutError = true;
		this.cancelable=cancelable;
	}

	public void notShowTimeOutError() {
		isShownTimeOutError = false;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MyHttpUtilsCallback getMyHttpUtilsCallback() {
		return myHttpUtilsCallback;
	}

	public void setMyHttpUtilsCallback(
			MyHttpUtilsCallback myHttpUtilsCallback) {
		this.myHttpUtilsCallback = myHttpUtilsCallback;
	}

	public String getProgressDialogContext() {
		return progressDialogContext;
	}

	public void setProgressDialogContext(String progressDialogContext) {
		this.progressDialogContext = progressDialogContext;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void requet() {
		// With no network only a toast appears; no callback method runs and no dialog is shown.
		if (!NetUtils.isConnected(context)) {
			ToastUtils.showToast("网络不可用,请连接网络!");
		} else {
			HttpUtils httpUtils = new HttpUtils();
			// Each call builds its own client with a timeout of 15 * 1000 = 15000 ms.
			httpUtils.configTimeout(15 * 1000);
			// 清除缓存
			HttpUtils.sHttpCache.clear();
			if (isShownProgessDialog) {
				showProgressDialog(context, progressDialogContext);
			}
			// The url field passes through KamoApplication.route before sending.
			// myHttpUtilsCallback must be non-null, because the overrides below call it directly.
			httpUtils.send(HttpRequest.HttpMethod.POST, KamoApplication.route(url), params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							myHttpUtilsCallback.onLoadingToDo(total, current,
									isUploading);
						}

						@Override
						public void onSuccess(final ResponseInfo<String> responseInfo) {
							dismissProgressDialog();
							myHttpUtilsCallback.onSuccessToDo(responseInfo);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							dismissProgressDialog();
							// 超时
							if (s.equals("java.net.SocketTimeoutException")
									|| s.contains("org.apache.http.conn.ConnectTimeoutException")) {
								if (isShownTimeOutError) {
									Rlog.d("-------请求超时");
									myHttpUtilsCallback.onFailureToDo(e, s);
								} else {
									// 请求超时处理
									myHttpUtilsCallback.onFailureToDo(e, s);
								}
							} else {
								// 其他错误
								myHttpUtilsCallback.onFailureToDo(e, s);
							}
						}

						@Override
						public void onCancelled() {
							super.onCancelled();
						}
					});
		}
	}

	/**
	 * 此context为new MyProgressBar(context,msg);设置圆圈中间的内容
	 * @param context
	 * @param msg
	 */
	public  void showProgressDialog(Context context, String msg) {
		// Only an Activity that is not finishing can host the dialog; any other context skips it
		// without notice.
		if(context==null||!(context instanceof Activity)){
			return ;
		}
			Activity mActivity = (Activity) context;
			if(mActivity==null||mActivity.isFinishing()){
				return ;
			}
			// An existing bar keeps the message it was created with, so msg takes effect only when
			// a new bar is built.
			if (myProgressBar == null) {
				myProgressBar = new MyProgressBar(context, msg);
			}
			myProgressBar.setCancelable(cancelable);
			myProgressBar.show();
	}
	public void dismissProgressDialog() {
		// This reads the context field rather than a parameter, which matches the context requet
		// passes when showing.
		if(context==null||!(context instanceof Activity)){
			return ;
		}
		Activity mActivity = (Activity) context;
		if(mActivity==null||mActivity.isFinishing()){
			return ;
		}
        if (myProgressBar != null) {
            // The bar is dropped only while it is showing. A bar that is already hidden stays and
            // is reused by the next show.
            if (myProgressBar.isShowing()) {
                myProgressBar.dismiss();
                myProgressBar = null;
            }
        }
    }
	/**
	 * 自定义的回调
	 * 
	 */
	public interface MyHttpUtilsCallback {
		void onSuccessToDo(ResponseInfo<String> responseInfo);

		/**
		 * arg1 is the failure message, the same text onFailure checks to detect timeouts.
		 */
		void onFailureToDo(HttpException arg0, String arg1);

		void onLoadingToDo(long total, long current, boolean isUploading);
	}

}
