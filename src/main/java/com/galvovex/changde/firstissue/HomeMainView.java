/*
 * Main content layout that stores its tab bar and title view in static fields once it is inflated.
 * HomeSideShowActivity sets the title through these fields, so this layout must be inflated before
 * any column is shown.
 */
package com.galvovex.changde.firstissue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.changde.R;
import com.galvovex.changde.view.TabBarView;

/**
 * 主界面：标题栏、栏目标签栏和栏目内容
 */
public class HomeMainView extends LinearLayout {
	public static TabBarView tabBarView;
	public static TextView titleView;

	public HomeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabBarView = (TabBarView) findViewById(R.id.home_tabbar);
		titleView = (TextView) findViewById(R.id.home_title);
	}
}
