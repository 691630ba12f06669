/*
 * Base for every Robolectric test and for Start. Before each test, the files at the top of the
 * stubs folder are copied into a new temporary folder. NewsServer is then started on that copy and
 * ReaderApplication is pointed at it. After each test, the server is stopped. The static helpers
 * launch the home screen, tap article rows, wait on the main looper and collect the visible texts.
 */
package com.galvovex.changde;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.changde.firstissue.HomeSideShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.NewsServer;

/** What the tests and Start share: the stand-in server with the settings at it, the launcher, waiting, the shown texts. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screen {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected NewsServer server;
	/** The server's data, a copy of stubs/news-data.txt. */
	protected Path data;

	@Before
	public void serve() throws Exception {
		// Tests edit only the copy, so each test starts from the unchanged files. File::isFile
		// skips subfolders.
		for (File file : new File("stubs").listFiles(File::isFile)) {
			Files.copy(file.toPath(), folder.getRoot().toPath().resolve(file.getName()));
		}
		data = folder.getRoot().toPath().resolve("news-data.txt");
		// Port 0 lets the system pick a free port, which port() then reports.
		server = new NewsServer(folder.getRoot(), 0);
		ReaderApplication.columnServer = "http://localhost:" + server.port() + "/";
		((ReaderApplication) RuntimeEnvironment.getApplication()).registServer = ReaderApplication.columnServer;
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The launcher, once its first page shows its first article. */
	static ActivityController<HomeSideShowActivity> home() throws InterruptedException {
		// setup runs create, start, resume and visible, so loading begins at once.
		ActivityController<HomeSideShowActivity> home = Robolectric.buildActivity(HomeSideShowActivity.class).setup();
		waitFor(() -> texts(home.get().getWindow().getDecorView()).contains("市政府召开常务会议"));
		return home;
	}

	/** What tapping a row of the launcher's page opens. */
	static Intent tapArticle(HomeSideShowActivity home, int page, int row) throws InterruptedException {
		Fragment pages = home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		// page indexes the content fragment's child fragments, each a list page, and row is an
		// adapter position in that list.
		ListView list = (ListView) pages.getChildFragmentManager().getFragments().get(page).getView();
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, row, row);
		// This gives null when the tap started nothing, and it takes the intent off Robolectric's
		// queue.
		return shadowOf(home).getNextStartedActivity();
	}

	/** Runs the main looper until done holds (background tasks post their results to it), 10 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms add up to the 10 s. On timeout it returns without failing, so the
		// assertion that follows reports the problem.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// This also runs when done held from the start, which is why waitFor(() -> true) simply
		// flushes the looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews under view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// isShown needs the view and every ancestor visible, so TextViews under a GONE parent are
		// skipped even though the recursion visits them. Empty texts are dropped, and the order is
		// depth-first with each parent before its children.
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
