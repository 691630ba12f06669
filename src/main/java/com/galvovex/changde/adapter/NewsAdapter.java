/*
 * Binds article rows, which are maps with title and imageUrl keys, to recycled news_item views and
 * loads their images through the shared ImageLoader. The static isChecked switch is compared with
 * the current network type on every bind.
 */
package com.galvovex.changde.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.changde.R;
import com.galvovex.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 文章列表：标题和图片
 */
public class NewsAdapter extends BaseAdapter {
	/** 为true时只在Wi-Fi下加载图片 */
	public static boolean isChecked = false;
	protected Context context;
	protected List<HashMap<String, String>> rows;

	public NewsAdapter(Context context, List<HashMap<String, String>> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the list offers one, so every field below must be set on each
		// call to replace the previous row's contents.
		View view = convertView != null ? convertView : LayoutInflater.from(
				context).inflate(R.layout.news_item, parent, false);
		HashMap<String, String> row = (HashMap<String, String>) getItem(position);
		((TextView) view.findViewById(R.id.news_item_title)).setText(row
				.get("title"));
		ImageView image = (ImageView) view.findViewById(R.id.news_item_image);
		String imageUrl = row.get("imageUrl");
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network counts as not on Wi-Fi, so when isChecked is on the placeholder is
		// also shown while offline.
		boolean onWifi = info != null
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
		if (StringUtils.isBlank(imageUrl) || (isChecked && !onWifi)) {
			// Cancels any load still pending for a recycled ImageView; otherwise that load could
			// finish later and replace the placeholder with another row's image.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.list_image_default);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, image);
		}
		return view;
	}
}
