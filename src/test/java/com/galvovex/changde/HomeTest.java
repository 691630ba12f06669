/*
 * Robolectric tests of the launcher against the NewsServer that Screen starts. They check that the
 * side menu lists the top columns and the tab bar the first column's sub-columns. They also check
 * that tabs and menu picks switch pages and post events, and that an article tap builds the intent
 * for InnerWebView. Every expected text comes from the copied news-data.txt, which the server
 * rereads on each request, so a test can edit it mid-run.
 */
package com.galvovex.changde;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.changde.bean.Column;
import com.galvovex.changde.firstissue.HomeMainView;
import com.galvovex.changde.firstissue.HomeSideShowActivity;
import com.galvovex.changde.firstissue.HomeSideShowView;
import com.galvovex.changde.sideshow.SideNewsMorePageFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 1 to 4: the launcher, its side menu, the column pages and their articles. */
public class HomeTest extends Screen {

	@Test
	public void launcherListsTopColumnsAndShowsTheFirstOnesSubColumns() throws Exception {
		HomeSideShowActivity home = home().get();
		assertEquals(Arrays.asList("新闻", "积分商城", "体育", "专题"), texts(home.findViewById(R.id.home_menu)));
		assertEquals(Arrays.asList("要闻", "本地", "图片"), texts(HomeMainView.tabBarView));
		assertEquals(View.GONE, home.findViewById(R.id.progressinner).getVisibility());
		// The page view reaches the server as an event request, and NewsServer records events in
		// the order they arrive.
		waitFor(() -> server.events.size() > 0);
		assertEquals("新闻/要闻", server.events.get(0).get("column"));
	}

	@Test
	public void menuOpensAndPicksAColumnOrTheMall() throws Exception {
		HomeSideShowActivity home = home().get();
		HomeSideShowView side = home.findViewById(R.id.home_side_view);
		home.findViewById(R.id.home_menu_button).performClick();
		// getNowState reads 1 after the menu button is pressed and 0 once a column is picked.
		assertEquals(1, side.getNowState());
		ListView menu = home.findViewById(R.id.home_menu);
		// Positions follow the menu order asserted in the first test: 1 is 积分商城, 2 is 体育 and 3 is
		// 专题.
		menu.performItemClick(null, 1, 1);
		assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("IntegralMallActivity"));
		menu.performItemClick(null, 2, 2);
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("市运会开幕"));
		assertEquals(0, side.getNowState());
		// one sub-column: the title instead of the tab bar
		assertEquals(View.GONE, HomeMainView.tabBarView.getVisibility());
		assertEquals(Arrays.asList("栏目", "体育"), texts((View) home.findViewById(R.id.home_menu_button).getParent()));
		menu.performItemClick(null, 3, 3);
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsSwitchPagesUnlessTheMenuIsOpen() throws Exception {
		ActivityController<HomeSideShowActivity> controller = home();
		HomeSideShowActivity home = controller.get();
		ViewPager pager = home.findViewById(R.id.newsmorepage_vp);
		// The tab bar's only child is the row holding one TextView per tab.
		ViewGroup tabs = (ViewGroup) HomeMainView.tabBarView.getChildAt(0);
		tabs.getChildAt(2).performClick();
		waitFor(() -> server.events.size() > 1);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(13, ((ReaderApplication) home.getApplication()).thisColumnID);
		assertEquals(0xFFC62828, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		assertEquals("新闻/图片", server.events.get(1).get("column"));
		// With the menu open, tapping a tab only closes the menu: the pager stays on page 2.
		home.findViewById(R.id.home_menu_button).performClick();
		tabs.getChildAt(0).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(0, ((HomeSideShowView) home.findViewById(R.id.home_side_view)).getNowState());
		// a pending jump happens once, on resume
		SideNewsMorePageFragment.onClickIndex = 1;
		controller.pause().resume();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(-1, SideNewsMorePageFragment.onClickIndex);
	}

	@Test
	public void anArticleOpensTheWebPageWithItsColumn() throws Exception {
		HomeSideShowActivity home = home().get();
		Intent intent = tapArticle(home, 0, 0);
		assertTrue(intent.getComponent().getClassName().endsWith("InnerWebView"));
		assertEquals("市政府召开常务会议", intent.getStringExtra("title"));
		assertEquals(1101, intent.getIntExtra("theNewsID", 0));
		assertEquals(1, intent.getIntExtra("thisParentColumnId", 0));
		assertEquals("要闻", intent.getStringExtra("thisParentColumnName"));
		assertEquals("新闻/要闻", ((Column) intent.getSerializableExtra("column")).getFullNodeName());
		// The server adds its own host to paths that start with a slash, and it sends the same
		// address as both url and shareUrl.
		assertTrue(intent.getStringExtra("URL").endsWith("/article.html?id=1101"));
		assertTrue(intent.getStringExtra("imageUrl").endsWith("/news.png?id=1101"));
		assertEquals(intent.getStringExtra("URL"), intent.getStringExtra("shareUrl"));
		// a local (205) column stands as its articles' parent
		intent = tapArticle(home, 1, 0);
		assertEquals(12, intent.getIntExtra("thisParentColumnId", 0));
		assertEquals("本地", intent.getStringExtra("thisParentColumnName"));
	}

	@Test
	public void cachedColumnsStayUntilTheServerVersionChanges() throws Exception {
		// This first launch fetches the columns and caches them. The next launch, after the
		// rename, must still show 体育 because the version has not changed.
		home();
		Files.writeString(data, Files.readString(data).replace("\t体育\t", "\t体坛\t"));
		assertTrue(texts(home().get().findViewById(R.id.home_menu)).contains("体育"));
		Files.writeString(data, Files.readString(data).replace("version\t1", "version\t2"));
		assertTrue(texts(home().get().findViewById(R.id.home_menu)).contains("体坛"));
	}
}
