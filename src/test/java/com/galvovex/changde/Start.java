/*
 * Prints each visible text of the launcher, one per line, once 春日湖畔图集 has appeared; it asserts
 * nothing.
 */
package com.galvovex.changde;

import android.view.View;

import org.junit.Test;

/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=Start
 * (the stand-in server, the manifest's launcher activity, then the screen's texts).
 */
public class Start extends Screen {

	@Test
	public void start() throws Exception {
		View root = home().get().getWindow().getDecorView();
		waitFor(() -> texts(root).contains("春日湖畔图集"));
		System.out.println(String.join("\n", texts(root)));
	}
}
