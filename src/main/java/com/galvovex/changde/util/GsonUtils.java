/*
 * Turns any object into JSON text, using a new Gson for each call.
 */
package com.galvovex.changde.util;

import com.google.gson.Gson;

public class GsonUtils {

	public static String object2String(Object object) {
		return new Gson().toJson(object);
	}
}
