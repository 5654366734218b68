/*
 * Parses JSON text into BaseBean subclasses with fastjson and logs the result. Any exception
 * during parsing or logging becomes a null return instead of propagating.
 */
package com.draverel.driver.utils;

import com.alibaba.fastjson.JSON;
import com.draverel.driver.beans.BaseBean;
import com.draverel.driver.utils.log.Rlog;

import java.util.List;

public class GsonBeanFactory {
	
	public static <T extends BaseBean> T getBean(String contentStr, Class<T> clz) {
		T bean = null;
		try {
			bean = JSON.parseObject(contentStr, clz);
			// If parsing yields null, toString throws and the exception is caught, so the method
			// again returns null.
			Rlog.json(clz.getName(), bean.toString());
		} catch (Exception e) {
			Rlog.d("-------数据解析异常 ===  "+e.toString());
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	public static <T extends BaseBean> List<T> getBeanList(String contentStr, Class<T> clz) {
		List<T> bean = null;
		try {
			// The raw text is logged before parsing, so it appears in the log even when parsing
			// fails.
			Rlog.json(clz.getName(),contentStr);
			bean = JSON.parseArray(contentStr, clz);
		} catch (Exception e) {
			Rlog.d("-------数据解析异常 ===  "+e.toString());
			e.printStackTrace();
		}
		return bean;
		
	}

}
