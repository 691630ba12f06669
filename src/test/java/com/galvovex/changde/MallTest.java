/*
 * Robolectric tests of the points mall, reached the way a user reaches it, through item 1 of the
 * launcher's side menu. They cover the score fetched for the stored account, and the paged list
 * with its header item, paging and pull-to-refresh. They also cover the 没有数据 cases, reading
 * offline from the last fetch, and the instruction and rules screens with their back buttons.
 */
package com.galvovex.changde;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.changde.activity.InnerWebView;
import com.galvovex.changde.bean.Account;
import com.galvovex.changde.common.FileUtils;
import com.galvovex.changde.firstissue.HomeSideShowActivity;
import com.galvovex.changde.integralmall.GetIntegralInfoActivity;
import com.galvovex.changde.integralmall.IntegralMallActivity;
import com.galvovex.changde.util.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/** Jobs 7 to 11: the points mall, its list, its links and reading offline. */
public class MallTest extends Screen {

	/** The mall as the launcher's menu opens it. */
	private static IntegralMallActivity mall(HomeSideShowActivity home) {
		((ListView) home.findViewById(R.id.home_menu)).performItemClick(null, 1, 1);
		// Robolectric records the started intent instead of opening the screen, so the mall is
		// built from that intent. getNextStartedActivity also removes the intent from the queue.
		return Robolectric.buildActivity(IntegralMallActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	private static ListAdapter rows(Activity mall) throws Exception {
		ListView list = mall.findViewById(R.id.integralmall_list);
		waitFor(() -> list.getAdapter() != null);
		// The list carries header views, so its adapter is a HeaderViewListAdapter. The wrapped
		// adapter holds only the mall's own items, and its count leaves those headers out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void scoreIsAskedAgainShownAndStored() throws Exception {
		HomeSideShowActivity home = home().get();
		Account account = new Account();
		account.setUserId("u1");
		account.setScore("5");
		// Saves an account with the old score 5 where Account.checkAccountInfo reads it. The mall
		// must replace that score with the 120 the server gives for u1, on screen, in the
		// user_info preferences and in this file.
		FileUtils.writeFile(home, "FounderReader" + File.separator + "Account", "1_account.txt",
				GsonUtils.object2String(account).getBytes(), FileUtils.STORE_PLACE_PHONE);
		IntegralMallActivity mall = mall(home);
		TextView score = mall.findViewById(R.id.integralmall_score);
		waitFor(() -> score.getText().toString().equals("120"));
		assertEquals("120", score.getText().toString());
		assertEquals("120", mall.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("score", ""));
		assertEquals("120", Account.checkAccountInfo(mall).getScore());
	}

	@Test
	public void mallListsHeaderImagesThenRowsAndPagesOnToTheEnd() throws Exception {
		IntegralMallActivity mall = mall(home().get());
		ListView list = mall.findViewById(R.id.integralmall_list);
		ListAdapter rows = rows(mall);
		// header, rows 4 to 20, and a loading row while more are to come
		assertEquals(19, rows.getCount());
		// Items 1 to 3 show in the header item above row 4, so the first count is 1 header item,
		// plus 17 rows, plus 1 loading row, which makes 19.
		assertEquals(Arrays.asList("积分商品1", "积分商品2", "积分商品3", "积分商品4"), texts(list).subList(0, 4));
		list.setSelection(rows.getCount());
		// A condition that is already true just idles the main looper once, letting the selection
		// settle.
		waitFor(() -> true);
		// Robolectric does not scroll by itself, so the list's own scroll listener is told
		// directly that scrolling stopped at the end.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows.getCount() == 20);
		// rows 4 to 22, no loading row at the end
		assertEquals(20, rows.getCount());
		// After the second page, 1 header item plus 19 rows (4 to 22) makes 20, so index 19 is the
		// last row.
		assertEquals("积分商品22", ((Map<?, ?>) rows.getItem(19)).get("title"));
		// pulling down reloads the first page
		list.setSelection(0);
		waitFor(() -> true);
		// Back at the top, a pull from y 10 to y 300 (290 px) asks for the first page again. A new
		// wrapped adapter shows the reload has arrived.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != rows);
		assertEquals(19, rows(mall).getCount());
	}

	@Test
	public void fewerRowsThanHeaderImagesShowNoData() throws Exception {
		// With the 105 row of the data file edited, the mall is expected to show only the 没有数据
		// toast.
		Files.writeString(data, Files.readString(data).replace("105\t3", "105\t30"));
		mall(home().get());
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineListsComeFromTheLastFetch() throws Exception {
		HomeSideShowActivity home = home().get();
		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// InfoHelper.checkNetWork reads a null active network as offline, and with nothing fetched
		// yet the mall can only show the toast.
		shadowOf(network).setActiveNetworkInfo(null);
		mall(home);
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		shadowOf(network).setActiveNetworkInfo(online);
		// One online load fills the cache. With the network gone and the server stopped, row 1
		// still comes back, and the launcher still shows 体育 from its column cache.
		rows(mall(home));
		shadowOf(network).setActiveNetworkInfo(null);
		server.stop();
		assertEquals("积分商品4", ((Map<?, ?>) rows(mall(home)).getItem(1)).get("title"));
		assertTrue(texts(home().get().getWindow().getDecorView()).contains("体育"));
	}

	@Test
	public void instructionOpensHowToEarnAndBackCloses() throws Exception {
		IntegralMallActivity mall = mall(home().get());
		mall.findViewById(R.id.integralmall_instruction).performClick();
		Activity info = Robolectric.buildActivity(GetIntegralInfoActivity.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		assertTrue(texts(info.getWindow().getDecorView()).contains(info.getString(R.string.integral_info)));
		info.findViewById(R.id.integral_info_back).performClick();
		assertTrue(info.isFinishing());
		mall.findViewById(R.id.integralmall_back).performClick();
		assertTrue(mall.isFinishing());
	}

	@Test
	public void rulesOpenTheBundledPageWithoutBarOrShare() throws Exception {
		IntegralMallActivity mall = mall(home().get());
		mall.findViewById(R.id.integralmall_regular).performClick();
		Activity rules = Robolectric.buildActivity(InnerWebView.class, shadowOf(mall).getNextStartedActivity())
				.setup().get();
		WebView web = rules.findViewById(R.id.web_view);
		// The rules come from the app's bundled asset, not from the server. trim lets the check
		// ignore surrounding spaces in the loaded address.
		assertEquals("file:///android_asset/mallnote.html", shadowOf(web).getLastLoadedUrl().trim());
		assertTrue(new String(rules.getAssets().open("mallnote.html").readAllBytes(), "UTF-8").contains("积分使用规则"));
		assertEquals(View.GONE, rules.findViewById(R.id.web_view_bottombar).getVisibility());
		assertEquals(Arrays.asList("返回", "积分使用规则"), texts(rules.getWindow().getDecorView()));
	}
}
