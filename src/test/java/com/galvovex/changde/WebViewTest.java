/*
 * Robolectric tests of InnerWebView, opened in the @Before method from the intent of tapping the
 * first article on the launcher's first page. They drive the WebView through its Robolectric
 * shadow, calling its chrome and view clients directly, and read the page's events from the
 * NewsServer's record. Sharing is checked through the share sheet that the share button starts.
 */
package com.galvovex.changde;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galvovex.changde.activity.InnerWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Jobs 5 and 6: an article's web page, its bars, its events and sharing it. */
public class WebViewTest extends Screen {
	private ActivityController<InnerWebView> page;
	private WebView web;

	@Before
	public void open() throws Exception {
		page = Robolectric.buildActivity(InnerWebView.class, tapArticle(home().get(), 0, 0)).setup();
		web = page.get().findViewById(R.id.web_view);
	}

	/**
	 * Waits up to 10 s for an event of that type and returns the first one. If none arrived, get
	 * throws NoSuchElementException.
	 */
	private Map<String, String> event(String type) throws Exception {
		waitFor(() -> server.events.stream().anyMatch(e -> e.get("type").equals(type)));
		return server.events.stream().filter(e -> e.get("type").equals(type)).findFirst().get();
	}

	@Test
	public void pageShowsWithProgressBarButtonsAndEvents() throws Exception {
		ShadowWebView shadow = shadowOf(web);
		assertTrue(shadow.getLastLoadedUrl().endsWith("/article.html?id=1101"));
		ProgressBar progress = page.get().findViewById(R.id.web_progressBar);
		// Progress is pushed by hand: 40 must show on the bar, and 100 must hide it.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, progress.getProgress());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("新闻/要闻", event("articleView").get("column"));
		page.get().findViewById(R.id.imageButton_web_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		// Tearing the screen down is what posts articleReturn with the article's id, 1101.
		page.pause().stop().destroy();
		assertEquals("1101", event("articleReturn").get("newsId"));
	}

	@Test
	public void backKeyGoesBackInHistoryThenCloses() {
		// canGoBack is set on the shadow. When it is true, back steps through the history and
		// returns true without finishing; when it is false, back closes the screen.
		shadowOf(web).setCanGoBack(true);
		assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.get().isFinishing());
		shadowOf(web).setCanGoBack(false);
		page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void apkLinksGoToTheSystemOthersStayInThePage() {
		// An address ending in .apk must be handed out as ACTION_VIEW. Any other address loads in
		// the same WebView and starts nothing.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/app.apk");
		Intent view = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/app.apk", view.getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/next.html");
		assertEquals("http://localhost/next.html", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(page.get()).getNextStartedActivity());
	}

	private String shared() {
		page.get().findViewById(R.id.tv_share).performClick();
		Intent sheet = shadowOf(page.get().getApplication()).getNextStartedActivity();
		// The sheet wraps the send intent, so the text is read from its EXTRA_INTENT; null means
		// nothing was started.
		return sheet == null ? null : sheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareHandsTheTextToTheShareSheet() throws Exception {
		ReaderApplication app = (ReaderApplication) page.get().getApplication();
		// The text is the title, a newline, the page address, a tab, a newline, and then the
		// download line built from shareAppAddressesUrl.
		assertTrue(shared().contains("市政府召开常务会议\n" + web.getUrl() + "\t\n客户端下载地址:" + app.shareAppAddressesUrl));
		assertEquals("1101", event("share").get("newsId"));
		app.shareAppAddressesUrl = "";
		assertFalse(shared().contains("客户端下载地址"));
		// below Android 4.0 a toast instead
		String release = Build.VERSION.RELEASE;
		// RELEASE is static state shared by the whole process, so it is restored for the tests
		// that follow.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "2.3");
		assertNull(shared());
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("此功能支持andriod4.0以上系统"));
	}
}
