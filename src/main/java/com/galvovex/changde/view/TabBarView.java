/*
 * Builds a horizontal row of text tabs, one per column, and reports the tapped tab's position
 * through the ColumnCallBack. setTabBar rebuilds every tab on each call and then calls
 * freshAnimalScroll. freshAnimalScroll can also be called alone to move the highlight without
 * rebuilding.
 */
package com.galvovex.changde.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.changde.activity.BaseActivity;
import com.galvovex.changde.bean.Column;
import com.galvovex.changde.firstissue.HomeSideShowView;

import java.util.List;

/**
 * 栏目标签栏：一个栏目一个标签，点中时回调其位置
 */
public class TabBarView extends HorizontalScrollView {
	private LinearLayout tabs;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs);
	}

	public void setTabBar(Context context, List<Column> columns, int index,
			int parentColumnId, HomeSideShowView moveView,
			final BaseActivity.ColumnCallBack callBack) {
		// The old tabs are removed first, so a repeated call never adds duplicates, and an empty
		// list leaves the row empty.
		tabs.removeAllViews();
		for (int i = 0; i < columns.size(); i++) {
			TextView tab = new TextView(context);
			tab.setText(columns.get(i).getColumnName());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			// A per-tab copy is needed because the listener runs later, after i has moved on.
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.callBack(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		freshAnimalScroll(index);
	}

	/** 高亮第index个标签并滚动到它 */
	public void freshAnimalScroll(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setTextColor(i == index ? 0xFFC62828 : 0xFF616161);
			tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
		}
		// Every tab is restyled before this check, so an out-of-range index such as -1 leaves
		// every tab in the plain colour and skips the scroll.
		if (index >= 0 && index < tabs.getChildCount()) {
			smoothScrollTo(tabs.getChildAt(index).getLeft(), 0);
		}
	}
}
