/*
 * Null-tolerant lookup that returns a map value as a String through toString.
 */
package com.galvovex.changde.common;

import java.util.Map;

public class MapUtils {

	/** 取map中key对应值的字符串形式，没有则返回null */
	public static String getString(Map<String, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		return value == null ? null : value.toString();
	}
}
