/*
 * Home screen in which a side menu lists the site's top-level columns and the main area shows the
 * chosen column's children. onCreate wires the menu button and menu clicks, then loads the columns
 * in the background. When they arrive, they fill both the menu and readApp.otherColumns, and the
 * first column is shown. Menu positions index into readApp.otherColumns, and they match because
 * both are filled from the same list in onPostExecute.
 */
package com.galvovex.changde.firstissue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.changde.R;
import com.galvovex.changde.ReaderApplication;
import com.galvovex.changde.activity.BaseActivity;
import com.galvovex.changde.bean.Column;
import com.galvovex.changde.common.ReaderHelper;
import com.galvovex.changde.integralmall.IntegralMallActivity;
import com.galvovex.changde.sideshow.SideNewsMorePageFragment;

import java.util.ArrayList;

/**
 * 首页：左菜单列出站点的顶级栏目，主界面显示所选栏目的子栏目
 */
public class HomeSideShowActivity extends BaseActivity {
	public static boolean isDestory = false;
	public static boolean isMainView = false;
	private HomeSideShowView sideView;
	private ListView menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_side_show);
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);
		sideView = (HomeSideShowView) findViewById(R.id.home_side_view);
		menu = (ListView) findViewById(R.id.home_menu);
		findViewById(R.id.home_menu_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// State 0 means the main view is showing, so the button opens the menu;
						// any other state closes it.
						if (sideView.getNowState() == 0) {
							sideView.moveToLeft();
						} else {
							sideView.moveToMain(true);
						}
					}
				});
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Column column = readApp.otherColumns.get(position);
				// 105为积分商城
				if (column.getColumnType() == 105) {
					startActivity(new Intent(mContext,
							IntegralMallActivity.class));
				} else {
					showColumn(column);
					sideView.moveToMain(true);
				}
			}
		});
		new GetTopColumnsTask().execute();
	}

	/** 主界面换成该栏目的子栏目 */
	private void showColumn(Column column) {
		HomeMainView.titleView.setText(column.getColumnName());
		Bundle bundle = new Bundle();
		bundle.putInt("thisAttID", column.getColumnID());
		bundle.putString("theParentColumnName", column.getColumnName());
		bundle.putParcelable("myMoveView", sideView);
		Fragment fragment = new SideNewsMorePageFragment();
		fragment.setArguments(bundle);
		// replace removes the previous column's fragment, so home_content only ever holds one
		// column's content.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_content, fragment).commit();
	}

	/** 取站点的顶级栏目（父栏目0） */
	private class GetTopColumnsTask extends
			AsyncTask<Void, Void, ArrayList<Column>> {

		@Override
		protected ArrayList<Column> doInBackground(Void... params) {
			// Example: a cached version of 3 and a new server reply with version 4 differ, so the
			// cache is deleted and then rebuilt from the reply as version 4. If the request fails,
			// the old server file stays and the comparison gives the same result as before.
			int oldVersion = ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid, 0);
			ReaderHelper.columnsDocGenerate(mContext,
					ReaderApplication.columnServer, ReaderApplication.siteid,
					0, 0);
			if (oldVersion != ReaderHelper.getServiceColumnVer(mContext,
					ReaderApplication.siteid, 0)) {
				ReaderHelper.cleanColumnsCache(mContext,
						ReaderApplication.siteid, 0);
			}
			// Never null; an empty result leaves the menu empty and shows no column.
			return ReaderHelper.getColumnsByAttId(mContext,
					ReaderApplication.siteid, 0);
		}

		@Override
		protected void onPostExecute(ArrayList<Column> result) {
			// This runs on the UI thread, so menu clicks reading otherColumns see the same list
			// that the adapter shows.
			readApp.otherColumns = result;
			ArrayList<String> names = new ArrayList<String>();
			for (Column column : result) {
				names.add(column.getColumnName());
			}
			menu.setAdapter(new ArrayAdapter<String>(mContext,
					android.R.layout.simple_list_item_1, names));
			if (result.size() > 0) {
				showColumn(result.get(0));
			}
		}
	}
}
