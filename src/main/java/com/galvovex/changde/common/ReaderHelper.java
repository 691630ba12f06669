/*
 * Fetches column and article JSON from the column server, saves each reply under ReaderCache, and
 * parses the saved files with Gson. Screens therefore always read from files, and offline they get
 * the last saved copy. Columns use two files per site and parent: server_columns_* holds the
 * latest reply and columns_* is the cache that screens read. A caller compares the two versions
 * and deletes the cache when they differ, and getColumnsByAttId then copies the server file back
 * in. Article pages are stored per column and lastFileId.
 */
package com.galvovex.changde.common;

import android.content.Context;
import android.net.Uri;

import com.galvovex.changde.bean.Column;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 从服务器取栏目和文章文档存入文件，再从文件读出；断网时读最近一次取得的文件
 */
public class ReaderHelper {
	private static final String FOLDER = "ReaderCache";

	/**
	 * Shape of a saved column reply; Gson fills it by field name, so the JSON keys must be version
	 * and columns.
	 */
	private static class ColumnsDoc {
		int version;
		ArrayList<Column> columns;
	}

	/**
	 * Shape of a saved article page with JSON keys hasMore and list; each list entry is a map of
	 * string fields.
	 */
	private static class ArticlesDoc {
		boolean hasMore;
		ArrayList<HashMap<String, String>> list;
	}

	private static String columnsFile(int siteid, int parentId) {
		// Example: siteid 1 and parent 0 give columns_1_0.txt.
		return "columns_" + siteid + "_" + parentId + ".txt";
	}

	private static String read(Context context, String fileName, int storePlace) {
		return FileUtils.readFile(context, FOLDER, fileName, storePlace);
	}

	private static void save(Context context, String fileName, String doc) {
		// A failed request yields null and nothing is saved, so the previous file stays as the
		// offline copy.
		if (doc != null) {
			FileUtils.writeFile(context, FOLDER, fileName, doc.getBytes(StandardCharsets.UTF_8),
					FileUtils.getStorePlace());
		}
	}

	private static ColumnsDoc readColumns(Context context, String fileName) {
		String doc = read(context, fileName, FileUtils.getStorePlace());
		return doc == null ? null : new Gson().fromJson(doc, ColumnsDoc.class);
	}

	/** 取父栏目parentId下的栏目文档存入服务器版本文件 */
	public static void columnsDocGenerate(Context context, String columnServer,
			int siteid, int parentId, int version) {
		save(context, "server_" + columnsFile(siteid, parentId),
				new HttpUtils().httpGet(columnServer + "getColumns?siteId="
						+ siteid + "&parentColumnId=" + parentId
						+ "&version=" + version));
	}

	/** 缓存栏目的版本，没有缓存时为0 */
	public static int getColumnVersionByType(Context context, int siteid,
			int parentId) {
		ColumnsDoc doc = readColumns(context, columnsFile(siteid, parentId));
		return doc == null ? 0 : doc.version;
	}

	/** 最近一次从服务器取得的栏目版本，没有时为0 */
	public static int getServiceColumnVer(Context context, int siteid,
			int parentId) {
		ColumnsDoc doc = readColumns(context,
				"server_" + columnsFile(siteid, parentId));
		return doc == null ? 0 : doc.version;
	}

	public static void cleanColumnsCache(Context context, int siteid,
			int parentId) {
		FileUtils.deleteFile(context, FOLDER, columnsFile(siteid, parentId),
				FileUtils.getStorePlace());
	}

	/** 读栏目缓存；缓存清掉后由服务器版本文件重建。没有栏目时为空表 */
	public static ArrayList<Column> getColumnsByAttId(Context context,
			int siteid, int parentId) {
		String fileName = columnsFile(siteid, parentId);
		// The cache is missing on first run or after cleanColumnsCache; copying the server file in
		// restores it with the newer version.
		if (read(context, fileName, FileUtils.getStorePlace()) == null) {
			save(context, fileName, read(context, "server_" + fileName,
					FileUtils.getStorePlace()));
		}
		ColumnsDoc doc = readColumns(context, fileName);
		// With neither a cache nor a server file this gives an empty list rather than null, so
		// callers can always iterate.
		return doc == null || doc.columns == null ? new ArrayList<Column>()
				: doc.columns;
	}

	private static String articlesUrl(String columnServer, int columnId,
			int version, int lastFileId, int rowNumber, int count) {
		return columnServer + "getArticles?columnId=" + columnId + "&version="
				+ version + "&lastFileId=" + lastFileId + "&rowNumber="
				+ rowNumber + "&count=" + count;
	}

	private static String articlesFile(int columnId, int lastFileId) {
		// Example: fileColumnId 12 and lastFileId 0 give articles_12_0.txt. The fetching call and
		// the reading call must pass the same pair.
		return "articles_" + columnId + "_" + lastFileId + ".txt";
	}

	/** 取栏目lastFileId之后的一页文章（最多count条）存入文件 */
	public static void columnTextFilesDocGenerate(Context context,
			String columnServer, int columnId, int version, int lastFileId,
			int rowNumber, int count, int fileColumnId) {
		// columnId decides what the server returns and fileColumnId decides the file name, so one
		// column's page can be stored under a different id.
		save(context, articlesFile(fileColumnId, lastFileId),
				new HttpUtils().httpGet(articlesUrl(columnServer, columnId,
						version, lastFileId, rowNumber, count)));
	}

	/** 同上，登录用户另带用户名、密码、应用号和客户号 */
	public static void columnTextFilesDocGenerate(Context context,
			String columnServer, int columnId, int version, int lastFileId,
			int rowNumber, int count, int fileColumnId, String userName,
			String passWord, String appID, String customerId) {
		save(context, articlesFile(fileColumnId, lastFileId),
				new HttpUtils().httpGet(articlesUrl(columnServer, columnId,
						version, lastFileId, rowNumber, count) + "&userName="
						+ Uri.encode(userName) + "&password="
						+ Uri.encode(passWord) + "&appId=" + Uri.encode(appID)
						+ "&customerId=" + Uri.encode(customerId)));
	}

	/** 读出文章页：hasMore和文章表list（最多count条）；没有文件时为null */
	public static HashMap<String, Object> getColumnAtricalsMap(Context context,
			int columnId, int lastFileId, int count, int storePlace,
			int fileColumnId) {
		String doc = read(context, articlesFile(fileColumnId, lastFileId),
				storePlace);
		ArticlesDoc page = doc == null ? null : new Gson().fromJson(doc,
				ArticlesDoc.class);
		if (page == null) {
			return null;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("hasMore", page.hasMore);
		// Example: a saved list of 25 with count 20 returns the first 20. The result is copied
		// because subList is only a view of the parsed list.
		ArrayList<HashMap<String, String>> list = page.list == null ? new ArrayList<HashMap<String, String>>()
				: page.list;
		map.put("list", new ArrayList<HashMap<String, String>>(list.subList(0,
				Math.min(count, list.size()))));
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String, String>> getColumnArticalsList(
			HashMap<String, Object> map) {
		// A null map, which comes from a missing file, becomes an empty list.
		return map == null ? new ArrayList<HashMap<String, String>>()
				: (ArrayList<HashMap<String, String>>) map.get("list");
	}

	public static int getColumnArticalsCount(HashMap<String, Object> map) {
		return getColumnArticalsList(map).size();
	}
}
