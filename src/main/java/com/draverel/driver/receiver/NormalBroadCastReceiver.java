/*
 * Forwards every received broadcast to the ActionReceiver supplied at construction, so the
 * receiving logic lives in that handler rather than here.
 */
package com.draverel.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 普通广播接收器类
 * 
 */
public class NormalBroadCastReceiver extends BroadcastReceiver {

	/** 广播消息处理器 */
	private ActionReceiver intentHandler;

	/**
	 * Leaves intentHandler null, so onReceive can only dispatch on instances built with the other
	 * constructor.
	 */
	public NormalBroadCastReceiver(){
		
	}
	
	public NormalBroadCastReceiver(ActionReceiver intentHandler) {

		this.intentHandler = intentHandler;
	
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intentHandler.doReceive(context, intent);
	}

}
