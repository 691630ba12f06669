/*
 * Slides the last child sideways over the first to show or hide the menu, and records the position
 * in nowState. Only nowState is written to a Parcel.
 */
package com.galvovex.changde.firstissue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑视图：第一个子视图是左菜单，最后一个是主界面；主界面右移露出菜单。
 * Parcelable，以便放进栏目Fragment的参数里
 */
public class HomeSideShowView extends FrameLayout implements Parcelable {
	/** 当前显示的栏目位置 */
	public static int startPosition = 0;
	private int nowState = 0;

	public HomeSideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0 主界面，1 左菜单，2 右菜单 */
	public int getNowState() {
		return nowState;
	}

	public void moveToLeft() {
		// Uses the menu child's laid-out width, so a call made before layout moves by 0 and
		// nothing visibly changes.
		slide(getChildAt(0).getWidth(), 1, true);
	}

	public void moveToMain(boolean animate) {
		slide(0, 0, animate);
	}

	private void slide(int x, int state, boolean animate) {
		// The state changes at once, before any animation ends, so a quick second tap already sees
		// the new state.
		nowState = state;
		View main = getChildAt(getChildCount() - 1);
		if (animate) {
			main.animate().translationX(x);
		} else {
			main.setTranslationX(x);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nowState);
	}
}
