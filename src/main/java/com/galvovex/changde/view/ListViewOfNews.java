/*
 * A ListView that loads in two ways, each guarded by a flag against repeats. A pull from the top
 * calls the refresh listener. A scroll that comes to rest on the last item calls the bottom
 * listener. The owner clears the flags: onRefreshComplete clears both, while loadingStop clears
 * only the bottom one. The list listens to its own scrolling, so onScroll keeps the first-visible
 * index and the at-bottom state that onScrollStateChanged reads.
 */
package com.galvovex.changde.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 文章列表：下拉刷新，滑到底部取下一页
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {
	/** 下拉超过这个距离（像素）松手即刷新 */
	private static final int REFRESH_DISTANCE = 120;
	private TextView refreshView;
	private OnListViewRefreshListener refreshListener;
	private OnListViewGetBottomListener bottomListener;
	private int firstItemIndex;
	private boolean atBottom;
	/**
	 * A value of -1 means the current gesture did not start at the top, so letting go can never
	 * refresh.
	 */
	private float startY = -1;
	private boolean refreshing;
	private boolean gettingBottom;

	public interface OnListViewRefreshListener {
		void onRefresh();
	}

	public interface OnListViewGetBottomListener {
		void onGetBottom();
	}

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshView = new TextView(context);
		refreshView.setGravity(Gravity.CENTER);
		refreshView.setPadding(0, 20, 0, 20);
		refreshView.setText("正在刷新...");
		refreshView.setVisibility(GONE);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.addView(refreshView);
		// Passing false keeps the header from being clicked or selected, but it still takes
		// position 0, so adapter rows start at position 1.
		addHeaderView(header, null, false);
		// Setting another scroll listener from outside would replace this one and stop both the
		// index tracking and bottom paging.
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnListViewRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnGetBottomListener(OnListViewGetBottomListener listener) {
		bottomListener = listener;
	}

	public int getFirstItemIndex() {
		return firstItemIndex;
	}

	/** 在列表顶端往下拉，松手时距离够了就刷新 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 刷新头高为0，显示到第一行的顶端就算到顶
			boolean atTop = getFirstVisiblePosition() <= getHeaderViewsCount()
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			startY = atTop ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && startY >= 0
				&& ev.getY() - startY > REFRESH_DISTANCE && !refreshing
				&& refreshListener != null) {
			// Only the down and up points count, and moves in between are ignored. For example,
			// down at y 10 and up at y 300 gives 290 px, which is past 120, so a refresh starts.
			// Later pulls are ignored until onRefreshComplete.
			refreshing = true;
			refreshView.setVisibility(VISIBLE);
			refreshListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		refreshing = false;
		gettingBottom = false;
		refreshView.setVisibility(GONE);
	}

	/** 下一页已到，可再次到底取页 */
	public void loadingStop() {
		gettingBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// totalItemCount includes the header, so a list holding only the header already counts as
		// at the bottom.
		atBottom = totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	/** 滑动停在底部时取下一页，取到之前不再重复 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && atBottom && !gettingBottom
				&& bottomListener != null) {
			gettingBottom = true;
			bottomListener.onGetBottom();
		}
	}
}
