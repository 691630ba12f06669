/*
 * Process-wide holder of server addresses, site settings and shared state, filled from string
 * resources when the app starts. Static fields such as columnServer and siteid are read by code
 * that has no Context, such as EventSubmitUtil and the column tasks, so onCreate must run before
 * them. It also sets up the single ImageLoader that the list adapters draw images through.
 */
package com.galvovex.changde;

import android.app.Activity;
import android.app.Application;

import com.galvovex.changde.bean.Column;
import com.galvovex.changde.common.EventSubmitUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReaderApplication extends Application {
	/** 栏目服务器地址（设置 column_server） */
	public static String columnServer;
	public static int columnVersion = 0;
	/**
	 * Goes into every column request, column cache file name and submitted event; with the default
	 * 1 the top-level column cache file is columns_1_0.txt.
	 */
	public static int siteid = 1;
	public static String appID = "1";
	public static String CustomerId = "1";
	public static boolean isManualFlush = false;
	public static boolean isThirdParyLogin = false;

	/** 注册服务器地址（设置 regist_server） */
	public String registServer;
	/** 客户端下载地址（设置 share_app_url），分享时附上 */
	public String shareAppAddressesUrl;
	public EventSubmitUtil eventSubmitUtil;
	public int currentCounter = 0;
	/** 站点的顶级栏目 */
	public List<Column> otherColumns = new ArrayList<Column>();
	public HashMap<String, HashMap<String, String>> map_map_Id_Url = new HashMap<String, HashMap<String, String>>();
	public int thisColumnID = 0;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity starts, because event URLs and column requests are built by
		// appending paths to this static.
		columnServer = getString(R.string.column_server);
		registServer = getString(R.string.regist_server);
		shareAppAddressesUrl = getString(R.string.share_app_url);
		eventSubmitUtil = new EventSubmitUtil();
		// 图片存内存和磁盘缓存，断网时从缓存显示
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_image_default)
				.cacheInMemory().cacheOnDisc().build();
		// ImageLoader.getInstance() returns one shared loader, which has to be initialised here
		// before NewsAdapter calls displayImage or cancelDisplayTask.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(options).build());
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
