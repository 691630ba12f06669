/*
 * Reports whether a connected active network exists, by delegating to InfoHelper.checkNetWork.
 */
package com.galvovex.dpsstore;

import android.content.Context;

import com.galvovex.mobile.common.InfoHelper;

public class HTTPUtils {

	/** 有已连接的活动网络时为true */
	public static boolean isOnline(Context context) {
		return InfoHelper.checkNetWork(context);
	}
}
