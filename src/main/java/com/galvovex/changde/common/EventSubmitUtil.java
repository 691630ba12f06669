/*
 * Each public method names an event type and passes it to submit. submit posts type, newsId,
 * column and siteId as a form to columnServer + "event" on a new thread. Nothing waits for the
 * response or reads it.
 */
package com.galvovex.changde.common;

import com.galvovex.changde.ReaderApplication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * 在后台把阅读、返回、栏目点击和分享事件提交到服务器
 */
public class EventSubmitUtil {

	public void submitArticleViewEvent(String newsId, String fullNodeName) {
		submit("articleView", newsId, fullNodeName);
	}

	public void submitArticleReturnEvent(String newsId, String fullNodeName) {
		submit("articleReturn", newsId, fullNodeName);
	}

	public void submitColumnClickEvent(String fullNodeName) {
		// A column click has no article, so newsId is sent as an empty value.
		submit("columnClick", "", fullNodeName);
	}

	public void submitShareEvent(String newsId, String fullNodeName) {
		submit("share", newsId, fullNodeName);
	}

	private void submit(String type, String newsId, String fullNodeName) {
		final ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", type));
		pairs.add(new BasicNameValuePair("newsId", newsId));
		pairs.add(new BasicNameValuePair("column", fullNodeName));
		pairs.add(new BasicNameValuePair("siteId", ReaderApplication.siteid + ""));
		// The URL is read when the event is submitted, so ReaderApplication.onCreate must already
		// have set columnServer.
		final String url = ReaderApplication.columnServer + "event";
		new Thread() {
			@Override
			public void run() {
				new HttpUtils().httpPostList(url, pairs);
			}
		}.start();
	}
}
