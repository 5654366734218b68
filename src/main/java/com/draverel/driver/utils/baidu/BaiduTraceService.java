/*
 * Starts and stops location trace collection through the Baidu trace SDK using a static client and
 * Trace. startTrace first calls init(), which builds a client from the app context, a Trace keyed
 * by the current user's phone, and sets a 60 s gather interval and a 120 s pack interval. It then
 * starts the trace service and gathering. Every callback goes to one shared listener, which only
 * logs the status and message. stopTrace stops both with the same listener.
 */
package com.draverel.driver.utils.baidu;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.draverel.driver.app.KamoApp;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.log.Rlog;

/**
 * Holds one static trace client and Trace, both rebuilt by init() on every start.
 */
public class BaiduTraceService {
	
	public static LBSTraceClient mTraceClient = null ;
	
	public static Trace mTrace = null ;
	
	/**
	 * 初始化
	 */
	private static void init(){
		// 初始化轨迹服务客户端
        mTraceClient = new LBSTraceClient(KamoApp.getInstance());
        
        // 服务ID
        long serviceId = 148508L;
        
        // The phone number is read when init() runs, so a change of user takes effect only at the
        // next startTrace.
        mTrace = new Trace(serviceId, UserAccount.getInstance().getUserPhone());
        
        // 定位周期(单位:秒)
        int gatherInterval = 60;
        
        // 打包回传周期(单位:秒)
        int packInterval = 2 * 60;
        
        // 设置定位和打包周期
        mTraceClient.setInterval(gatherInterval, packInterval);
	}
	
    /**
     * Trace监听器
     */
    static OnTraceListener mTraceListener = new OnTraceListener() {

        public void onBindServiceCallback(int status, String message) {
        	// A status of 0 is logged as success and 1 as failure; any other value gets only a
        	// generic log line, and the message is logged in every case.
        	if(status == 0){
        		Rlog.d("-------绑定轨迹成功");
        	} else if ( status == 1) {
        		Rlog.d("-------绑定轨迹失败");
        	} else {
        		Rlog.d("-------轨迹服务");
        	}
        	Rlog.d("-------轨迹服务  msg == "+message);
        }

        // 开启服务回调
        public void onStartTraceCallback(int status, String message) {
        	Rlog.d("--------开启轨迹服务回调 == "+status+ "::::::"+message);
        	
        }

        // 停止服务回调
        public void onStopTraceCallback(int status, String message) {
        	Rlog.d("--------停止轨迹服务回调 == "+status+ "::::::"+message);
        }

        // 开启采集回调
        public void onStartGatherCallback(int status, String message) {
        	Rlog.d("-------开启轨迹采集回调 == "+status+ "::::::"+message);
        }

        // 停止采集回调
        public void onStopGatherCallback(int status, String message) {
        	Rlog.d("-------停止轨迹采集回调 == "+status+ "::::::"+message);
        }

        // 推送回调
        public void onPushCallback(byte messageNo, PushMessage message) {
        	Rlog.d("-------轨迹推送回调 == "+message);
        }

    };
    
	/**
	 * 开启轨迹服务
	 */
	public static void startTrace(){
		init();
		// The service is started before gathering, and both use the same listener, so every
		// callback ends in the logging listener.
		mTraceClient.startTrace(mTrace, mTraceListener);
		mTraceClient.startGather(mTraceListener);
	}
	
	/**
	 * 停止轨迹服务
	 */
	public static void stopTrace(){
		// Stopping acts on the objects startTrace() used; init() runs only if none exist yet.
		if (mTraceClient == null || mTrace == null) {
			init();
		}
		Rlog.d("-------轨迹停止服务");
		// Stops the service, then gathering, mirroring the start order and using the same Trace
		// and listener.
		mTraceClient.stopTrace(mTrace, mTraceListener);
		mTraceClient.stopGather(mTraceListener);
	}
	
}
