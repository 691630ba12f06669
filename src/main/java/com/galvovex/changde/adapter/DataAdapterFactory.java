/*
 * Process-wide static store of article lists and counters, keyed by the activity's class name so
 * that a list outlives a single activity instance. All instances of one activity class share the
 * same entries.
 */
package com.galvovex.changde.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 各页面按栏目保存的文章列表，以及页面当前的文章总数
 */
public class DataAdapterFactory {
	private static HashMap<String, ArrayList<HashMap<String, String>>> dataLists = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private static HashMap<String, Integer> counters = new HashMap<String, Integer>();

	public static ArrayList<HashMap<String, String>> getDataList(
			Activity activity, int columnId) {
		// Key example: an activity class Main showing column 5 uses Main_5 with its package
		// prefix; this returns null until setDataList has stored that key.
		return dataLists.get(activity.getClass().getName() + "_" + columnId);
	}

	public static void setDataList(Activity activity,
			ArrayList<HashMap<String, String>> dataList, int columnId) {
		dataLists.put(activity.getClass().getName() + "_" + columnId, dataList);
	}

	public static int getCurrentCounter(Activity activity) {
		Integer counter = counters.get(activity.getClass().getName());
		return counter == null ? 0 : counter;
	}

	public static void setCurrentCounter(Activity activity, int counter) {
		counters.put(activity.getClass().getName(), counter);
	}
}
