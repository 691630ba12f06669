/*
 * Holds login state in statics, so every screen sees the same values until the process ends.
 */
package com.galvovex.changde.activity;

/**
 * 登录状态：登录后isLogin为true，翻页请求带上用户名和密码
 */
public class LoginActivity {
	public static boolean isLogin = false;
	public static String userName;
	public static String passWord;
}
