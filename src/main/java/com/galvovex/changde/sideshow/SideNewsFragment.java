package com.galvovex.changde.sideshow;

import android.support.v4.app.Fragment;

/**
 * 新闻栏目页；isNewsView为true表示当前显示的是新闻栏目
 */
public class SideNewsFragment extends Fragment {
	public static boolean isNewsView = false;
}
