/*
 * Shows one parent column's child columns as swipeable pages, with the shared tab bar kept in step
 * with the pager. On creation it reads the parent column id and name from the arguments. Each time
 * the view is built, a background task compares column versions, clears the cached columns if they
 * differ, reloads the list and makes one child fragment per column. Swipes, tab clicks and a
 * pending onClickIndex all move the pager and update the application's current column id. The
 * static columns, indexs and onClickIndex are class-wide, so they outlive any single instance.
 */
package com.galvovex.changde.sideshow;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovex.changde.R;
import com.galvovex.changde.ReaderApplication;
import com.galvovex.changde.activity.BaseActivity;
import com.galvovex.changde.adapter.DMXAFragmentPagerAdapter;
import com.galvovex.changde.bean.Column;
import com.galvovex.changde.common.ReaderHelper;
import com.galvovex.changde.firstissue.HomeMainView;
import com.galvovex.changde.firstissue.HomeSideShowActivity;
import com.galvovex.changde.firstissue.HomeSideShowView;
import com.galvovex.changde.view.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SideNewsMorePageFragment extends Fragment {
	private String TAG = "SideNewsMorePageFragment";
	private ReaderApplication readApp = null;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private RelativeLayout show_left_bn;
	private View show_right;
	private int currentPosition = 0;
	private View progressView;
	private TabBarView tabBarView;
	public static int currentIndex;
	public static ArrayList<Column> columns = new ArrayList<Column>();
	public static int chosePosition = -1;
	private List<Fragment> fragmentList;
	private Activity activity;
	private ViewPager viewPager;
	private DMXAFragmentPagerAdapter pagerAdapter;
	private Context mContext;
	protected boolean isLoadingDigital;
	protected ArrayList<Column> digitalColumns;
	private int lastColumnID = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private int lastColumnIndex = 0;
	private Column currentColumn = null;
	private int coverFlowParentColumnId = 0;
	/**
	 * Maps each loaded column id to a position value; every id is set to 0 when columns load, and
	 * the map is cleared before each reload.
	 */
	private static HashMap<Integer, Integer> indexs = new HashMap<Integer, Integer>();
	/**
	 * Index requested for display on the next onResume; -1 means nothing is pending, and onResume
	 * resets it to -1 after use.
	 */
	public static int onClickIndex = -1;
	private HomeSideShowView myMoveView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		// The arguments must be present and hold "myMoveView"; getParentColumnInfo reads the same
		// bundle right after.
		myMoveView = getArguments().getParcelable("myMoveView");

		getParentColumnInfo();
		HomeSideShowActivity.isDestory = false;
		HomeSideShowActivity.isMainView = true;
		SideNewsFragment.isNewsView = true;
	}

	private void getParentColumnInfo() {
		Bundle bundle = getArguments();
		// A missing "thisAttID" falls back to 0, which is then used as the parent column id for
		// every ReaderHelper call.
		this.theParentColumnId = bundle.containsKey("thisAttID") ? bundle
				.getInt("thisAttID") : 0;
		this.theParentColumnName = bundle
				.containsKey("theParentColumnName") ? bundle
				.getString("theParentColumnName") : "";
		// getString can still yield null if the key was stored with a null value, so trim only
		// when non-null.
		if (this.theParentColumnName != null) {
			this.theParentColumnName = this.theParentColumnName.trim();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_newsmorepage, container,
				false);
		initView(view);

		// Started from onCreateView, so every view rebuild reloads the columns and rebuilds the
		// fragment list that onPreExecute empties.
		GetColumnsTask task = new GetColumnsTask();
		task.execute();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "SideNewsMorePageFragment==onResume");
		Log.i(TAG, "thisColumnIndex==" + thisColumnIndex);
		// Acts only when a different column was requested. For example, onClickIndex 3 while
		// showing 0 scrolls the tab bar to 3, switches the page, records the start position and
		// column id, then resets to -1 so it happens once. The index must be within columns.
		if (onClickIndex != -1 && onClickIndex != thisColumnIndex) {
			Log.i(TAG, "从自定义栏目出来，应该显示的index===" + onClickIndex);
			HomeMainView.tabBarView.freshAnimalScroll(onClickIndex);
			thisColumnIndex = onClickIndex;
			viewPager.setCurrentItem(onClickIndex);
			HomeSideShowView.startPosition = onClickIndex;
			readApp.thisColumnID = columns.get(onClickIndex).getColumnID();
			onClickIndex = -1;
		}
	}

	private void initView(View view) {
		progressView = view.findViewById(R.id.progressinner);
		progressView.setBackgroundResource(R.drawable.background);
		viewPager = (ViewPager) view.findViewById(R.id.newsmorepage_vp);
		// Keeps up to nine pages on each side of the current one alive, so swiping does not tear
		// down nearby column fragments.
		viewPager.setOffscreenPageLimit(9);
		fragmentList = new ArrayList<Fragment>();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Returns -1 when the map is empty or the id was never loaded.
	 */
	public static int getIndexs(int columnid) {
		if (indexs != null && indexs.size() > 0
				&& indexs.containsKey(Integer.valueOf(columnid))) {
			return indexs.get(columnid);
		}
		return -1;
	}

	public static void setIndexs(int columnid, int value) {

		// Only replaces values for ids already in the map; unknown ids are ignored, so keys come
		// only from a column load.
		if (indexs != null && indexs.size() > 0 && indexs.containsKey(columnid))
			indexs.put(columnid, value);
	}

	
	/**
	 * Builds pages from the static columns the same way onPostExecute does, but submits no column
	 * event; an empty list shows a toast and hides the tab bar.
	 */
	private void prepareData() {
		if (columns != null && columns.size() > 0) {
			for (int i = 0; i < columns.size(); i++) {

				int columnId = columns.get(i).getColumnID();
				indexs.put(columnId, 0);
				Column column = columns.get(i);
				Log.i(TAG,
						"columnId===" + columnId + "的类型是"
								+ column.getColumnType());
				Fragment fragment = getDMXAFragment(column);

				fragmentList.add(fragment);
			}
			pagerAdapter = new DMXAFragmentPagerAdapter(
					this.getChildFragmentManager(), fragmentList);
			viewPager.setAdapter(pagerAdapter);
			initColumnTab();
		} else {
			Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			HomeMainView.tabBarView.setVisibility(View.GONE);
			HomeMainView.titleView.setVisibility(View.VISIBLE);
		}
	}

	private void initColumnTab() {
		// With lastColumnIndex forced to 0 and columns non-empty, the size check below is never
		// true, so the first tab is always selected. On a later call, thisColumnID takes the id
		// kept in lastColumnID.
		lastColumnIndex = 0;
		if (null != columns && columns.size() != 0) {
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;
			} else {
				currentColumn = columns.get(0);

				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex >= columns.size()) {
				thisColumnIndex = columns.size() - 1;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			} else {
				thisColumnIndex = lastColumnIndex;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			HomeMainView.tabBarView.setTabBar(mContext, columns,
								thisColumnIndex, theParentColumnId, myMoveView,
							new BaseActivity.ColumnCallBack() {

									@Override
									public void callBack(int index) {
										int now_state = myMoveView.getNowState();
										// States 1 and 2: a side menu is open, so slide back to the main view first
										if (now_state == 1 || now_state == 2) {
											myMoveView.moveToMain(true);
										}else {
											Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
											// Switches pages without animation and stores the
											// clicked column's id in the application so other
											// screens see the current column.
											thisColumnIndex = index;
											viewPager.setCurrentItem(index, false);
											readApp.thisColumnID = columns.get(index)
													.getColumnID();
											Log.i(TAG, "columnId===" + readApp.thisColumnID + ",columnName===" + columns.get(index).getColumnName() + ",类型是"
													+ columns.get(index).getColumnType());
										}
									}
								});
			// A single column needs no tabs, so the title view is shown instead.
			if (columns.size() == 1) {
				HomeMainView.tabBarView.setVisibility(View.GONE);
				HomeMainView.titleView.setVisibility(View.VISIBLE);
			} else {
				HomeMainView.tabBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Keeps the tab bar's highlight on the swiped-to page and reports that column by its
			// full node name.
			currentPosition = position;
			HomeMainView.tabBarView.freshAnimalScroll(position);
			readApp.eventSubmitUtil.submitColumnClickEvent(columns.get(position)
					.getFullNodeName());
		}
	}

	/**
	 * Loads the column list off the UI thread. onPreExecute empties the shared lists,
	 * doInBackground fetches and reads columns, and onPostExecute builds the pages and tabs.
	 */
	private class GetColumnsTask extends AsyncTask<Void, Void, ArrayList<Column>> {
		private int oldVersion;
		private int newVersion;

		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
			// Clears the static list that other classes read, so they see no columns until the
			// load finishes.
			columns.clear();
			indexs.clear();
			fragmentList.clear();
		}

		@Override
		protected ArrayList<Column> doInBackground(Void... params) {

			// Reads the stored version before columnsDocGenerate runs and the service version
			// after it. Any mismatch clears the cached columns before the list is read.
			oldVersion = ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid, theParentColumnId);

			ReaderHelper.columnsDocGenerate(mContext,
					ReaderApplication.columnServer, ReaderApplication.siteid,
					theParentColumnId, 0);

			newVersion = ReaderHelper.getServiceColumnVer(mContext,
					ReaderApplication.siteid, theParentColumnId);

			if (oldVersion != newVersion) {
				ReaderHelper.cleanColumnsCache(mContext,
						ReaderApplication.siteid, theParentColumnId);
			}

			// Replaces the static list object with the loaded one; the same object is handed to
			// onPostExecute as result.
			columns = ReaderHelper.getColumnsByAttId(mContext,
					ReaderApplication.siteid, theParentColumnId);

			return columns;
		}

		@Override
		protected void onPostExecute(ArrayList<Column> result) {
			if (result != null && result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {

					int columnId = result.get(i).getColumnID();
					indexs.put(columnId, 0);
					Column column = result.get(i);
					Log.i(TAG,
							"columnId===" + columnId + ",columnName==="
									+ column.getColumnName() + ",类型是"
									+ column.getColumnType());
					Fragment fragment = getDMXAFragment(column);
					fragmentList.add(fragment);
				}
				pagerAdapter = new DMXAFragmentPagerAdapter(
						getChildFragmentManager(), fragmentList);
				viewPager.setAdapter(pagerAdapter);

				initColumnTab();
				// Reports the first column, since initColumnTab always shows index 0.
				readApp.eventSubmitUtil.submitColumnClickEvent(result.get(0)
						.getFullNodeName());

			} else {
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
				HomeMainView.tabBarView.setVisibility(View.GONE);
				HomeMainView.titleView.setVisibility(View.VISIBLE);
			}
			// Hidden in both branches, so an empty result still removes the spinner.
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks a page fragment by column type. Type 202 gets the column's own id as thisAttID and its
	 * own name as theParentColumnName. Type 205 gets a local-column fragment. Any other type gets
	 * the parent's id and name and no myMoveView.
	 */
	public Fragment getDMXAFragment(Column column) {
		Fragment newfragment = null;
		Bundle bundle = null;
		if (column.getColumnType() == 202) {
			newfragment = new SideNewsCurrentColumnFragment();
			bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putSerializable("column", column);
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putParcelable("myMoveView", myMoveView);
			newfragment.setArguments(bundle);
		} else if (column.getColumnType() == 205) {
			newfragment = new SideColumnLocalFragment();
			bundle = new Bundle();
			bundle.putSerializable("column", column);
			bundle.putString("activitytype", "");
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putParcelable("myMoveView", myMoveView);
			newfragment.setArguments(bundle);
		} else {
			newfragment = new SideNewsCurrentColumnFragment();

			bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putString("theParentColumnName", theParentColumnName);
			bundle.putSerializable("column", column);
			newfragment.setArguments(bundle);
		}
		return newfragment;
	}
}
