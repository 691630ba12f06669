/*
 * Stand-in for the share SDK's one-key share (not the SDK itself): it keeps what the app sets and
 * show() hands the title and text to the system share sheet, then reports completion to the
 * callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	/** Told when the share has been handed on, with the platform (null: the user's choice). */
	public interface ShareCallback {
		void onComplete(Context context, String platform);
	}

	private String notificationText;
	private String title;
	private String text;
	private String url;
	private String imageUrl;
	private boolean silent;
	private String platform;
	private ShareCallback callback;

	/** The icon has no place in the system sheet; the text titles it. */
	public void setNotification(int icon, String text) {
		notificationText = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The system sheet carries text only: the image goes as its address. */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** A platform here is the package of the app to share to. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	/**
	 * Unlike the share SDK, which shows its own platform panel and reports the platform's result,
	 * show here opens the system chooser and calls back at once, whether or not anything is
	 * shared.
	 */
	public void show(Context context) {
		String body = text + (url == null ? "" : "\n" + url)
				+ (imageUrl == null ? "" : "\n" + imageUrl);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, body);
		send.setPackage(platform);
		Intent intent = silent && platform != null ? send : Intent.createChooser(send, notificationText);
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		if (callback != null) {
			callback.onComplete(context, platform);
		}
	}
}
