/*
 * Base for the app's activities; subclasses must assign mContext and readApp themselves, because
 * nothing here sets them.
 */
package com.galvovex.changde.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.galvovex.changde.ReaderApplication;

public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected ReaderApplication readApp;

	/** 栏目点击回调，index为点中栏目的位置 */
	public interface ColumnCallBack {
		void callBack(int index);
	}
}
