/*
 * Shows the first page of a column's articles in a ListView and opens a tapped article in
 * InnerWebView. Creating the view reads the column from the arguments and starts a background
 * task. The task fetches the page into a file when online and then reads the file back. Subclasses
 * change only the parent column id and name sent with an article.
 */
package com.galvovex.changde.sideshow;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvovex.changde.ReaderApplication;
import com.galvovex.changde.activity.InnerWebView;
import com.galvovex.changde.adapter.NewsAdapter;
import com.galvovex.changde.bean.Column;
import com.galvovex.changde.common.FileUtils;
import com.galvovex.changde.common.ReaderHelper;
import com.galvovex.mobile.common.InfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 栏目的文章列表，点文章打开InnerWebView
 */
public class SideNewsCurrentColumnFragment extends Fragment {
	protected Column column;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry a Column under the key column, or the task below fails on
		// column.columnID.
		column = (Column) getArguments().getSerializable("column");
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> row = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), InnerWebView.class);
				intent.putExtra("URL", row.get("url"));
				intent.putExtra("title", row.get("title"));
				// Each row must carry a numeric fileId, because Integer.parseInt throws on a
				// missing or non-numeric value.
				intent.putExtra("theNewsID", Integer.parseInt(row.get("fileId")));
				intent.putExtra("thisParentColumnId", getParentColumnId());
				intent.putExtra("thisParentColumnName", getParentColumnName());
				intent.putExtra("column", column);
				intent.putExtra("shareUrl", row.get("shareUrl"));
				intent.putExtra("imageUrl", row.get("imageUrl"));
				startActivity(intent);
			}
		});
		// Started on every onCreateView, so each recreation of the view fetches the page again.
		new LoadArticlesTask(getActivity().getApplicationContext()).execute();
		return listView;
	}

	protected int getParentColumnId() {
		return getArguments().getInt("theParentColumnID");
	}

	protected String getParentColumnName() {
		return getArguments().getString("theParentColumnName");
	}

	/** 取栏目第一页文章；断网时读上次取得的文件 */
	private class LoadArticlesTask extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		private Context context;

		LoadArticlesTask(Context context) {
			this.context = context;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			if (InfoHelper.checkNetWork(context)) {
				// Requests the first page, with lastFileId 0, rowNumber 0 and at most 20 articles,
				// and saves it under this column's own id.
				ReaderHelper.columnTextFilesDocGenerate(context,
						ReaderApplication.columnServer, column.columnID,
						ReaderApplication.columnVersion, 0, 0, 20,
						column.columnID);
			}
			// Offline, or after a failed request, this reads the last saved page; if there is no
			// file it gets an empty list.
			return ReaderHelper.getColumnArticalsList(ReaderHelper
					.getColumnAtricalsMap(context, column.columnID, 0, 20,
							FileUtils.getStorePlace(), column.columnID));
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			listView.setAdapter(new NewsAdapter(context, result));
		}
	}
}
