/*
 * One mutable static flag shared across the whole process; it starts false.
 */
package com.galvovex.changde.sideshow;

/**
 * 新闻页状态：isNewsView为true表示当前显示的是新闻栏目
 */
public class SideNewsFragment {
	public static boolean isNewsView = false;
}
