/*
 * Extends the article list with a header row at position 0, made of image views and their titles,
 * and an optional loading row at the end. getItem maps list positions to rows offset by topNum.
 * getItemViewType and getView both derive the row kind from that mapping, so the three stay in
 * step.
 */
package com.galvovex.changde.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 积分商城列表：头部为图片及其标题，其后为第topNum条起的文章，还有更多时最后一行显示加载中
 */
public class IntegralmallAdapter extends NewsAdapter {
	private List<ImageView> imageViews;
	private String[] titles;
	private int topNum = 0;
	private boolean hasMore;

	public IntegralmallAdapter(Context context,
			List<HashMap<String, String>> rows, List<ImageView> imageViews) {
		super(context, rows);
		this.imageViews = imageViews;
	}

	/** all为全部文章，前topNum条已做成头部图片 */
	public void setAllDatas(List<HashMap<String, String>> all, int columnId,
			int topNum, String[] titles) {
		this.rows = all;
		this.topNum = topNum;
		this.titles = titles;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	@Override
	public int getCount() {
		// Example: 10 rows, topNum 3 and hasMore true give 1 + 10 - 3 + 1 = 9 positions: the
		// header at 0, articles at 1 to 7 taken from rows 3 to 9, and the loading row at 8.
		return 1 + rows.size() - topNum + (hasMore ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		int index = topNum + position - 1;
		return position == 0 || index >= rows.size() ? null : rows.get(index);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/** 0 文章，1 头部，2 加载中 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 1 : getItem(position) == null ? 2 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// NewsAdapter.getView calls the overridden getItem, so article rows also get the
			// topNum offset.
			return super.getView(position, convertView, parent);
		} else if (getItemViewType(position) == 2) {
			TextView loading = new TextView(context);
			loading.setPadding(0, 20, 0, 20);
			loading.setText("加载中...");
			return loading;
		}
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView image = imageViews.get(i);
			// An ImageView can have only one parent, so it is detached from the previous header
			// before it is added to this new one.
			if (image.getParent() != null) {
				((ViewGroup) image.getParent()).removeView(image);
			}
			header.addView(image);
			TextView title = new TextView(context);
			// titles needs at least as many entries as imageViews.
			title.setText(titles[i]);
			header.addView(title);
		}
		return header;
	}
}
