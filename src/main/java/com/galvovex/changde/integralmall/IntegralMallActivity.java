/*
 * Shows the points-mall screen: the user's score, links to an earn-points page and a rules web
 * page, and a pull-to-refresh list of items from the first column of type 105. MyLoadDataAsyncTask
 * fetches the first page of 20 items into local storage and reads it back. It keeps the first
 * getColumnTopNum rows as header images built by getTopImageView and hands the rest to an
 * IntegralmallAdapter. Scrolling to the bottom calls getNextData, which fetches the next page on a
 * plain thread and merges it on the UI thread through a Handler, using the paging cursor held in
 * two one-element arrays. Each onResume asks the server for the score again, shows it, and stores
 * it in preferences and in the saved account file.
 */
package com.galvovex.changde.integralmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.changde.R;
import com.galvovex.changde.ReaderApplication;
import com.galvovex.changde.activity.BaseActivity;
import com.galvovex.changde.activity.InnerWebView;
import com.galvovex.changde.activity.LoginActivity;
import com.galvovex.changde.adapter.DataAdapterFactory;
import com.galvovex.changde.adapter.IntegralmallAdapter;
import com.galvovex.changde.adapter.NewsAdapter;
import com.galvovex.changde.bean.Account;
import com.galvovex.changde.bean.Column;
import com.galvovex.changde.common.FileUtils;
import com.galvovex.changde.common.HttpUtils;
import com.galvovex.changde.common.MapUtils;
import com.galvovex.changde.common.PListTypeXmlParser;
import com.galvovex.changde.common.ReaderHelper;
import com.galvovex.changde.util.GsonUtils;
import com.galvovex.changde.view.ListViewOfNews;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralMallActivity extends BaseActivity {
	private String TAG = "IntegralMallActivity";
	private Context mContext;
	private Activity activity;
	private SharedPreferences sp;
	private String loginName = "";
	private String userPassword;
	private ProgressBar progress;
	private Column currentColumn;

	private TextView regular, instruction, userScore;
	private LinearLayout back;
	private ListViewOfNews listView;
	private List<ImageView> imageViews;
	/**
	 * True when the active network is not Wi-Fi. It is set once in onCreate, and when
	 * NewsAdapter.isChecked is true it makes header images use the default drawable instead of
	 * being downloaded.
	 */
	private boolean is2Gor3G;

	/**
	 * All rows of the current column, header rows included. A full load replaces it with the list
	 * that DataAdapterFactory returns.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Only the rows after the first getColumnTopNum header rows. This list is passed to the
	 * adapter's constructor and is cleared and refilled in place, never reassigned.
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

	/*** imageLoader */
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Tells MyLoadDataAsyncTask whether a load came from pull-to-refresh, which keeps the list
	 * visible and finishes the refresh, or from the first load, which swaps the progress bar for
	 * the list. It is static, so every instance of this activity shares it.
	 */
	private static boolean isRefresh;
	private IntegralmallAdapter adapter;
	private String[] pagetitles;// 给Adapter传一个图片标题列
	/**
	 * Parsed from the "hasMore" entry of each loaded page and false when that entry is missing. It
	 * gates getNextData.
	 */
	private boolean hasMore = false;

	private String imageUrl = "";
	/**
	 * One-element arrays let the background thread and the Handler update the paging cursor in
	 * place. It holds the fileId of the last loaded row and that row's zero-based index.
	 */
	private int[] thisLastdocID = new int[1];
	private int[] thisRowNumber = new int[1];
	private Account accountInfo;
	private String score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(activity);
		// requestScore writes each fetched score into these preferences under "score".
		sp = getSharedPreferences("user_info", MODE_PRIVATE);
		setContentView(R.layout.integralmallactivity);
		// Without a saved account, loginName stays empty and score stays null, so the score view
		// shows empty text until requestScore returns.
		accountInfo = Account.checkAccountInfo(mContext);
		if (accountInfo != null) {
			loginName = accountInfo.getLoginName();
			score = accountInfo.getScore();
		}

		// 图片加载
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Checked only here: if the device is offline at creation, the image loader is told not to
		// download, so header images can come only from its cache.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		is2Gor3G = getNetType(mContext);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.integralmall_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		userScore = (TextView) findViewById(R.id.integralmall_score);
		userScore.setText(score);
		
		instruction = (TextView) findViewById(R.id.integralmall_instruction);
		instruction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GetIntegralInfoActivity.class);
				startActivity(intent);
			}
		});
		regular = (TextView) findViewById(R.id.integralmall_regular);
		regular.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,InnerWebView.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isScore", true);
				bundle.putString("URL", "http://www.integral-rules.example/");
				bundle.putString("title", "积分使用规则");
				bundle.putString("bottomBar", "false");
				bundle.putString("isHasShare", "false");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		progress = (ProgressBar) findViewById(R.id.integralmall_progress);
		listView = (ListViewOfNews) findViewById(R.id.integralmall_list);
		// Pull-to-refresh reloads the first page with isRefresh set, so the list stays on screen
		// and the refresh gesture is ended instead of the progress bar being shown.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				MyLoadDataAsyncTask myTask = new MyLoadDataAsyncTask();
				myTask.execute();
			}
		});
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				Log.i(TAG, "滑动了最后一个");
				// Pages only when the last loaded page reported more data; getNextData checks
				// hasMore again itself.
				if (hasMore) {
					getNextData(thisLastdocID, thisRowNumber);
				}
			}
		});
		loadingData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The account is read again on every resume rather than taken from the field set in
		// onCreate. Without a saved account no score request is made.
		Account accountInfo = Account.checkAccountInfo(mContext);
		if (accountInfo != null) {
			requestScore(accountInfo.getUserId());
		}
	}

	private void loadingData() {
		// Marks a first load, so the list is hidden behind the progress bar until data arrives.
		isRefresh = false;
		MyLoadDataAsyncTask myTask = new MyLoadDataAsyncTask();
		myTask.execute();
	}

	/** 来设置顶部viewPager图片 */
	public void getTopImageView() {
		// Rebuilds imageViews and pagetitles from scratch. An empty list leaves both as they were.
		if (dataList != null && dataList.size() > 0) {
			imageViews = new ArrayList<ImageView>();
			// The first getColumnTopNum rows, or as many as dataList holds, become header images.
			pagetitles = new String[currentColumn.getColumnTopNum()];// 给Adapter传一个图片标题列
			for (int i = 0; i < currentColumn.getColumnTopNum() && i < dataList.size(); i++) {
				HashMap<String, String> map = dataList.get(i);
				if (StringUtils
						.isBlank(MapUtils.getString(map, "imageUrl"))) {
					imageUrl = null;
				} else {
					// A non-blank imageUrl gets "&size=3" and then "&columnId=" plus the column
					// id, so for column 7 the URL "u" becomes "u&size=3&columnId=7". A blank one
					// becomes null and the view shows list_image_default.
					imageUrl = MapUtils.getString(map, "imageUrl")
							+ "&size=3";
					if (!StringUtils.isBlank(imageUrl)) {
						imageUrl = imageUrl + "&columnId="
								+ currentColumn.columnID;
					}
				}
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

				// When NewsAdapter.isChecked is false, images load on any network. When it is
				// true, a mobile connection always gets the default drawable and only Wi-Fi
				// downloads.
				if (!NewsAdapter.isChecked) {
					Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
					if (StringUtils.isBlank(imageUrl)) {
						imageView
								.setBackgroundResource(R.drawable.list_image_default);
					} else {
						imageLoader.displayImage(imageUrl, imageView, null,
								animateFirstListener);
					}
				} else {
					if (is2Gor3G == true) {
						imageView
								.setBackgroundResource(R.drawable.list_image_default);
					} else {
						if (StringUtils.isBlank(imageUrl)) {
							imageView
									.setBackgroundResource(R.drawable.list_image_default);
						} else {
							imageLoader.displayImage(imageUrl, imageView, null,
									animateFirstListener);
						}
					}
				}

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(imageView);
				// pagetitles is sized by getColumnTopNum, not by dataList. With a top count of 3
				// and only 2 rows, entries 0 and 1 get titles and entry 2 stays null.
				pagetitles[i] = MapUtils.getString(map, "title");
			}
		}
	}

	/** 判断网络 **/
	public boolean getNetType(Context context) {
		// Returns true for any active network whose type name is not "wifi" and false for Wi-Fi,
		// and also stores that value in is2Gor3G. With no active network, getActiveNetworkInfo
		// returns null, the call throws, the exception is swallowed and the result is false.
		boolean net = false;
		try {
			ConnectivityManager cn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cn.getActiveNetworkInfo();
			String typeName = info.getTypeName().toLowerCase(); // WIFI/MOBILE
			if (typeName.equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				is2Gor3G = true;
			}
			net = is2Gor3G;
		} catch (Exception ex) {

		}
		return net;
	}

	/**
	 * 加载更多文章列表---------------------------------
	 */

	private void getNextData(final int[] thisLastdocID, final int[] thisRowNumber) {
		// The column id is captured before the thread starts. The Handler compares it with
		// currentColumn when the page arrives.
		final int currentColumnIndex = currentColumn.columnID;
		ReaderApplication.isManualFlush = true;
		// 请求取得下一页文章数据
		if (hasMore) {
			// Created on the calling thread, which is the UI thread for the bottom listener, so
			// handleMessage runs there and may touch the views and the adapter.
			final Handler myHandler = new Handler() {
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					int messageColumnIndex = msg.getData().getInt(
							"messageOldColumnIndex");
					int messageColumnId = msg.getData().getInt(
							"messageColumnId");
					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
					Log.d(TAG, "thisColumnIndex:" + currentColumn.columnID);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + currentColumn.columnID);
					// 停止显示“加载中...”
					listView.loadingStop();
					HashMap<String, Object> myDocMap;
					myDocMap = (HashMap<String, Object>) msg.obj;
					// Same rule as the first load: a null map or a missing entry ends paging.
					if (myDocMap != null && myDocMap.containsKey("hasMore")) {
						hasMore = new Boolean(String.valueOf(myDocMap
								.get("hasMore")));
					} else {
						hasMore = false;
					}
					ArrayList<HashMap<String, String>> listMyDoc;
					// 取出旧的数据集合
					listMyDoc = DataAdapterFactory.getDataList(activity,
							messageColumnId);
					// 取当前返回有效数
					int counter = ReaderHelper.getColumnArticalsCount(myDocMap);
					// If currentColumn now holds a different id, the page is only logged and
					// nothing changes. Otherwise only a page with a positive row count is merged.
					if (messageColumnIndex == currentColumn.columnID) {
						// 大于0执行叠加
						if (counter > 0) {
							// 取得read文章内容列表
							ArrayList<HashMap<String, String>> rsList;
							rsList = ReaderHelper
									.getColumnArticalsList(myDocMap);
							if (rsList != null && listMyDoc != null) {
								// 叠加加数据
								listMyDoc.addAll(rsList);

								// Writing the merged list back keeps DataAdapterFactory as the
								// store that the next page is appended to.
								DataAdapterFactory.setDataList(activity,
										listMyDoc, messageColumnId);
								// 记录现有适配器结构总量
								DataAdapterFactory.setCurrentCounter(activity,
										listMyDoc.size());
							}
							readApp.currentCounter = DataAdapterFactory
									.getCurrentCounter(activity);
							// 保留用于取得下一页的indexCounter值
							thisRowNumber[0] = readApp.currentCounter - 1;
							// 保留用于取得下一页的lastOArticleID值
							thisLastdocID[0] = Integer.parseInt(rsList.get(
									counter - 1).get("fileId"));
						}
						Log.d(TAG, "我猜页面未切换");
						listView.getFirstItemIndex();
						PListTypeXmlParser
								.GetValueById(currentColumn.columnID + "",
										"ColumnType",
										mContext,
										readApp.map_map_Id_Url);

						// Header views and titles are rebuilt from dataList after every merged
						// page.
						getTopImageView();

						// datas is refilled with the rows after the header. The adapter then gets
						// the full dataList, the header count and the titles before the redraw.
						datas.clear();
						for (int i = currentColumn.getColumnTopNum(); i < dataList
								.size(); i++) {
							datas.add(dataList.get(i));
						}
						adapter.setAllDatas(dataList, currentColumn.columnID,
								currentColumn.getColumnTopNum(), pagetitles);
						adapter.setHasMore(hasMore);
						listView.loadingStop();
						adapter.notifyDataSetChanged();
					} else {
						Log.d(TAG, "我猜页面已切换");
					}
				};
			};
			// 取得下一页数据
			new Thread() {
				@Override
				public void run() {
					// 如果登录，取得下一页数据，否则游客模式，取得下一页数据
					if (LoginActivity.isLogin) {
						// Logged-in users send their LoginActivity credentials, while guests use
						// the shorter overload. Both ask for 20 rows and pass thisLastdocID[0] and
						// thisRowNumber[0] as the cursor.
						ReaderHelper
								.columnTextFilesDocGenerate(mContext,
										ReaderApplication.columnServer,
										currentColumn.columnID,
										ReaderApplication.columnVersion,
										thisLastdocID[0], thisRowNumber[0], 20,
										currentColumn.columnID,
										LoginActivity.userName,
										LoginActivity.passWord,
										ReaderApplication.appID,
										ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer,
								currentColumn.columnID,
								ReaderApplication.columnVersion, thisLastdocID[0],
								thisRowNumber[0], 20, currentColumn.columnID);
					}
					// The generate call's return value is not used; the page is read back from
					// FileUtils.getStorePlace() for this column and last doc id.
					HashMap<String, Object> myDocMap = ReaderHelper
							.getColumnAtricalsMap(mContext,
									currentColumn.columnID, thisLastdocID[0],
									20, FileUtils.getStorePlace(),
									currentColumn.columnID);
					Bundle data = new Bundle();
					// Of these keys, the Handler reads only messageOldColumnIndex and
					// messageColumnId.
					data.putInt("messageOldColumnIndex", currentColumnIndex);
					data.putInt("messageColumnIndex", currentColumn.columnID);// 还是传栏目号
					data.putInt("messageColumnId", currentColumn.columnID);
					data.putInt("messageFinalColumnId", currentColumn.columnID);
					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "thisColumnIndex:" + currentColumn.columnID);
					Log.d(TAG, "columnId:" + currentColumn.columnID);
					// The page map travels as msg.obj. A null map makes the Handler set hasMore to
					// false.
					Message msg = myHandler.obtainMessage(0, myDocMap);
					msg.setData(data);
					myHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void requestScore(String userId) {

		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				// POSTs userId and customerId to registServer plus "getScore". A null response
				// becomes "", so onPostExecute never receives null.
				String registerServerAddress = readApp.registServer
						+ "getScore";
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("userId", params[0]));
				pairs.add(new BasicNameValuePair("customerId",
						ReaderApplication.CustomerId));
				HttpUtils t = new HttpUtils();
				String result = t.httpPostList(registerServerAddress, pairs);

				if (result == null) {
					result = "";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// 结果判断
				boolean flag = (result != null) & (result.length() > 0);
				// The result is never null here, so only its length decides. An empty response
				// leaves the shown score, the preferences and the account file untouched.
				if (flag) {
					refreshScore(result);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("score", result);
					editor.commit();
					// The account file is rewritten with the new score, keeping the other fields
					// of the currently saved account.
					Account accountInfo = Account.checkAccountInfo(mContext);
					if (accountInfo != null) {
						accountInfo.setScore(result);
						saveLoginData(accountInfo.getUserId(),
								accountInfo.getPhone(),
								accountInfo.getLoginName(),
								accountInfo.getNickName(),
								accountInfo.getUserPhoto(),
								accountInfo.getScore());
					}
				}
			}
		}.execute(userId);

	}

	protected void refreshScore(String result) {
		// Ignores blank results and calls made before initView has bound the view.
		if (userScore != null && !StringUtils.isBlank(result)) {
			userScore.setText(result);
		}
	}

	/**
	 * Fades an image in over 100 ms only the first time its URI finishes loading. displayedImages
	 * is static and synchronized, so every listener shares one record for as long as the class
	 * stays loaded.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class MyLoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Only a first load hides the list behind the progress bar; on refresh the list stays
			// visible.
			if (!isRefresh) {
				listView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}
			// Each full load resets the paging cursor to zero before the background work runs.
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Picks the first column of type 105. If none matches, the loop ends with
			// currentColumn set to the last entry of otherColumns.
			for (int i = 0; i < readApp.otherColumns.size(); i++) {
				currentColumn = readApp.otherColumns.get(i);
				if (105 == currentColumn
						.getColumnType()) {
					break;
				}
			}
			// 检查网络是否状态
			if (InfoHelper.checkNetWork(mContext)) {

				// 取得文章列表---------------------------------
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						ReaderApplication.columnServer, currentColumn.columnID,
						ReaderApplication.columnVersion, 0, 0, 20,
						currentColumn.columnID);
			}

			// The stored page is read even when the network check above failed, so whatever
			// storage already holds for this column is shown offline.
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
					mContext, currentColumn.columnID, 0, 20,
					FileUtils.getStorePlace(), currentColumn.columnID);
			// A null map or a missing "hasMore" entry means no further pages.
			if (map != null && map.containsKey("hasMore")) {
				hasMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else {
				hasMore = false;
			}
			ArrayList<HashMap<String, String>> arr = ReaderHelper
					.getColumnArticalsList(map);
			// The list goes through DataAdapterFactory and is read back into dataList, so
			// getNextData later appends to the same stored list.
			DataAdapterFactory.setDataList(activity, arr,
					currentColumn.columnID);
			dataList = DataAdapterFactory.getDataList(activity,
					currentColumn.columnID);

			for (int i = 0; i < dataList.size(); i++) {
				Log.i(TAG, "dataList[" + i + "]===" + dataList.get(i));
			}
			// Points the cursor at the last row: with 20 rows, thisRowNumber becomes 19 and
			// thisLastdocID the integer fileId of row 19. A fileId that is not an integer throws
			// NumberFormatException.
			if (dataList != null && dataList.size() > 0) {
				thisRowNumber[0] = dataList.size() - 1;
				thisLastdocID[0] = Integer.parseInt(dataList
						.get(thisRowNumber[0]).get("fileId"));
			}
			Log.i(TAG, "dataList.size()===" + dataList.size());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// A first load swaps the progress bar for the list. A refresh clears datas and closes
			// the refresh header first.
			if (!isRefresh) {
				progress.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				datas.clear();
				listView.onRefreshComplete();
			}

			getTopImageView();

			// Example: with a top count of 3 and 20 rows, rows 0 to 2 become header images and the
			// other 17 fill datas.
			for (int i = currentColumn.getColumnTopNum(); i < dataList.size(); i++) {
				datas.add(dataList.get(i));
			}

			Log.i(TAG, "dataList.size()===" + dataList.size());
			Log.i(TAG, "datas.size===" + datas.size());

			// A new adapter is built on every full load. When no rows remain after the header, the
			// list is left as it is and a short toast is shown.
			if (datas != null && datas.size() > 0) {
				adapter = new IntegralmallAdapter(mContext, datas,
						imageViews);

				adapter.setAllDatas(dataList, currentColumn.columnID,
						currentColumn.getColumnTopNum(), pagetitles);
				adapter.setHasMore(hasMore);
				// 为ListView设置适配器
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/** 保存用户登录信息 */
	private boolean saveLoginData(String uid, String phone, String loginName,
			String nickName, String userPhoto, String score) {
		// Builds a fresh Account from the arguments plus the current third-party-login flag and
		// serializes it with GsonUtils. It writes the result to phone storage under the Account
		// folder as the site id followed by "_account.txt" and returns whatever
		// FileUtils.writeFile reports.
		boolean result = false;

		Account accountInfo = new Account();
		accountInfo.setUserId(uid);
		accountInfo.setPhone(phone);
		accountInfo.setLoginName(loginName);
		accountInfo.setNickName(nickName);
		accountInfo.setUserPhoto(userPhoto);
		accountInfo.setScore(score);
		accountInfo.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);

		String accountInfoStr = GsonUtils.object2String(accountInfo);

		String folderName = "FounderReader" + File.separator
				+ "Account";
		String fileName = ReaderApplication.siteid + "_"
				+ "account.txt";

		result = FileUtils.writeFile(mContext, folderName, fileName,
				accountInfoStr.getBytes(), FileUtils.STORE_PLACE_PHONE);
		return result;
	}

}
