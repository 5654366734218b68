package com.draverel.driver.utils;

import com.alibaba.fastjson.JSON;

/** JSON text to a bean (fastjson, as GsonBeanFactory); null when the text is not that bean. */
public class JsonUtils {
	public static <T> T fromJson(String json, Class<T> clz) {
		try {
			return JSON.parseObject(json, clz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T parseObject(String json, Class<T> clz) {
		return fromJson(json, clz);
	}
}
