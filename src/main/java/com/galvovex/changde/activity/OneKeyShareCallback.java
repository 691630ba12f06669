/*
 * Keeps an article id and column path from construction and, when a share completes, reports them
 * as a share event; the cast requires ReaderApplication to be the Application class.
 */
package com.galvovex.changde.activity;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galvovex.changde.ReaderApplication;

/** 分享完成后提交分享事件 */
public class OneKeyShareCallback implements OnekeyShare.ShareCallback {
	private String newsId;
	private String fullNodeName;

	public OneKeyShareCallback(String newsId, String fullNodeName) {
		this.newsId = newsId;
		this.fullNodeName = fullNodeName;
	}

	@Override
	public void onComplete(Context context, String platform) {
		((ReaderApplication) context.getApplicationContext()).eventSubmitUtil
				.submitShareEvent(newsId, fullNodeName);
	}
}
