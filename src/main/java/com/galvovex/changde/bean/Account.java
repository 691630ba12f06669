/*
 * User account record that Gson reads and writes by field name, so the field names must match the
 * stored JSON keys. checkAccountInfo reads the site's account file from phone storage.
 */
package com.galvovex.changde.bean;

import android.content.Context;

import com.galvovex.changde.ReaderApplication;
import com.galvovex.changde.common.FileUtils;
import com.google.gson.Gson;

import java.io.File;

/**
 * 用户账户，以Gson形式保存在账户文件中
 */
public class Account {
	private String userId;
	private String phone;
	private String loginName;
	private String nickName;
	private String userPhoto;
	private String score;
	private boolean thirdPartyLogin;

	/** 读取IntegralMallActivity.saveLoginData写下的账户文件，没有则返回null */
	public static Account checkAccountInfo(Context context) {
		// Example: with siteid 1 the file is 1_account.txt in the Account folder under the app's
		// internal files directory, whether or not external storage is mounted.
		String accountInfoStr = FileUtils.readFile(context, "FounderReader"
				+ File.separator + "Account", ReaderApplication.siteid + "_"
				+ "account.txt", FileUtils.STORE_PLACE_PHONE);
		return accountInfoStr == null ? null : new Gson().fromJson(
				accountInfoStr, Account.class);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Gson reads and writes thirdPartyLogin directly through the field, without a getter.
	 */
	public void setThirdPartyLogin(boolean thirdPartyLogin) {
		this.thirdPartyLogin = thirdPartyLogin;
	}
}
