/*
 * Shows a web page inside a WebView, set up from the launching intent's extras, with back, refresh
 * and forward buttons and an optional share button. onCreate and getIntentData copy the extras
 * into fields. Those fields are read later by the progress callback, the share listener and
 * onDestroy. The news ID and node name are sent with an article-view event when loading completes,
 * with share callbacks, and with a return event when the screen is destroyed.
 */
package com.galvovex.changde.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galvovex.changde.R;
import com.galvovex.changde.ReaderApplication;
import com.galvovex.changde.bean.Column;

public class InnerWebView extends BaseActivity {
	WebView webView = null;
	ProgressBar webProgressBar;
	private String theTitle;// 分享参数
	private String imageUrl;// 分享参数
	private String theShareUrl;// 分享参数
	private Column column;
	View bottombar;
	private String title;
	private TextView shareTV;
	private Activity instance;
	String url = "";
	/**
	 * Turned into a string for the view, share and return events.
	 */
	private int theNewsID;
	/**
	 * Set in getIntentData: the column's full node name, or the parent column name when no column
	 * extra was passed.
	 */
	private String fullNodeName;
	private TextView webViewTitle;
	private int thisParentColumnId;
	private String thisParentColumnName;
	private boolean isScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_web_view);
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		// 取得传入的参数
		Intent intent = getIntent();
		isScore=intent.getExtras().getBoolean("isScore",false);
		url = intent.getExtras().getString("URL");
		title = intent.getExtras().getString("title");
		theNewsID = intent.getExtras().getInt("theNewsID");
		thisParentColumnId = intent.getExtras()
				.getInt("thisParentColumnId");
		thisParentColumnName = intent.getExtras().getString(
				"thisParentColumnName");
		webView = (WebView) findViewById(R.id.web_view);
		webProgressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		webViewTitle = (TextView) findViewById(R.id.web_view_title);
		webViewTitle.setText(title);
		shareTV = (TextView) findViewById(R.id.tv_share);
		// The bottom bar is hidden only when this extra is exactly the string "false"; if it is
		// absent or has any other value, the bar stays.
		String hasBottomBar = intent.getExtras().getString("bottomBar");
		if (hasBottomBar != null && hasBottomBar.equals("false")) {
			bottombar = findViewById(R.id.web_view_bottombar);
			bottombar.setVisibility(View.GONE);
		}
		// The share button and the title text are never shown together: "false" shows the title,
		// while anything else, including a missing extra, shows the share button and wires up its
		// listener.
		String isHasShare = intent.getExtras().getString("isHasShare");
		if (isHasShare != null && isHasShare.equals("false")) {
			shareTV.setVisibility(View.GONE);
			webViewTitle.setVisibility(View.VISIBLE);
		} else {
			webViewTitle.setVisibility(View.GONE);
			shareTV.setVisibility(View.VISIBLE);
			shareTV.setOnClickListener(new AlertClickListener());
		}
		// Runs before loading starts, so fullNodeName is already set when the progress callback
		// submits the view event.
		getIntentData();
		initWebBar();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setBuiltInZoomControls(true);
		// A score page shows the bundled asset page and ignores the URL extra.
		if (isScore) {
			webView.loadUrl(" file:///android_asset/mallnote.html");		
		}
		else {
			webView.loadUrl(url);		
		}
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// Fires whenever progress reports 100, so a reload or a followed link submits
				// another view event.
				if (progress == 100) {
					readApp.eventSubmitUtil
							.submitArticleViewEvent(theNewsID + "",
									fullNodeName);
					webProgressBar.setVisibility(View.GONE);
				} else {
					webProgressBar.setVisibility(View.VISIBLE);
					webProgressBar.setProgress(progress);
				}
			}
		});
		Button returnButton = (Button) findViewById(R.id.web_view_return);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
	}
	
	/**
	 * back键：网页可后退则后退，否则关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// When the page has history, the back key steps back and returns true to consume the key;
		// otherwise the screen closes with the slide animation and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}

		return ret;
	}

	/**
	 * Reads the share parameters; the image URL decides later whether a link is attached to the
	 * share.
	 */
	private void getIntentData() {
		// 分享参数
		Bundle bundle = getIntent().getExtras();
		theTitle = bundle.getString("title");
		theShareUrl = bundle.getString("shareUrl");
		imageUrl = bundle.getString("imageUrl");
		column = (Column) bundle.getSerializable("column");
		if (column != null) {
			fullNodeName = column.getFullNodeName();
		} else {
			fullNodeName = thisParentColumnName;
		}
	}
	private void initWebBar(){
		//返回上一页
		findViewById(R.id.imageButton_web_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webView!=null) {
					webView.goBack();
				}
			}
		});
		//刷新
		findViewById(R.id.imageButton_web_refresh).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (webView!=null) {
							webView.reload();
						}
					}
				});
		//前进
		findViewById(R.id.imageButton_web_forward).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (webView!=null) {
							webView.goForward();
						}
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Passes the activity's resume and pause on to the WebView so its own processing follows
		// the screen.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links ending in ".apk" go to the system as an ACTION_VIEW intent; every other link
			// loads in this same WebView. Returning true in both cases stops the WebView from also
			// handling the link itself.
			if (url.endsWith(".apk")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				instance.startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	// 分享dialog的监听
	class AlertClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Keeps only major.minor so the string can be parsed as a double: "4.4.2" has its
			// second dot at index 3, giving "4.4", which is not below 3.9, so sharing opens. "5.0"
			// has no second dot and stays whole, while "2.3.7" becomes 2.3 and shows the message.
			String strVer = Build.VERSION.RELEASE;
			int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
			if (-1 != nIndex) {
				strVer = strVer.substring(0, nIndex);
			}
			double ver = Double.parseDouble(strVer);
			if (ver < 3.9) {
				Toast.makeText(
						getApplicationContext(),
						"此功能支持andriod4.0以上系统，请升级系统版本。",
						3000).show();
			} else {
				showShare(false, null);
			}

		}

		private void showShare(boolean silent, String platform) {
			OnekeyShare oks = new OnekeyShare();
			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.dps_share_off, getApplicationContext()
					.getString(R.string.app_name));
			// title标题
			oks.setTitle(theTitle);
			String shareText = getString(R.string.shareText);
			// The text uses the loaded page URL, not the shareUrl extra; a download line is
			// appended only when the application holds a non-empty app address.
			String text = "\t" + "//分享来自  " + shareText + " \t" + theTitle
					+ "\n" + url + "\t";
			if (readApp.shareAppAddressesUrl != null
					&& !readApp.shareAppAddressesUrl.equals("")) {
				text = "\t" + "//分享来自  " + shareText + " \t" + theTitle + "\n"
						+ url + "\t" + "\n客户端下载地址:"
						+ readApp.shareAppAddressesUrl + "\t";
			}
			// text是分享文本
			oks.setText(text);
			// The image and the shareUrl link are attached together, so when there is no image
			// URL, no link is set either.
			if (imageUrl != null) {
				oks.setImageUrl(imageUrl);
				oks.setUrl(theShareUrl);
			}
			// 是否直接分享
			oks.setSilent(silent);
			// 指定分享平台
			if (platform != null) {
				oks.setPlatform(platform);
			}
			// The callback receives the same news ID and node name used by the view and return
			// events.
			oks.setCallback(new OneKeyShareCallback(theNewsID + "",
					fullNodeName));
			oks.show(getApplicationContext());
		}
	}

	@Override
	protected void onDestroy() {
		// The return event is submitted first, then the WebView is destroyed before the superclass
		// tears down the activity.
		readApp.eventSubmitUtil.submitArticleReturnEvent(theNewsID + "",
				fullNodeName);
		webView.destroy();
		super.onDestroy();
	}
}
