/*
 * Looks up a value in a nested map, the outer level by id and the inner level by key, shaped like
 * ReaderApplication.map_map_Id_Url.
 */
package com.galvovex.changde.common;

import android.content.Context;

import java.util.HashMap;

public class PListTypeXmlParser {

	/** 取id对应的属性表中key的值，没有则返回null */
	public static String GetValueById(String id, String key, Context context,
			HashMap<String, HashMap<String, String>> map_map_Id_Url) {
		HashMap<String, String> map = map_map_Id_Url == null ? null
				: map_map_Id_Url.get(id);
		return map == null ? null : map.get(key);
	}
}
