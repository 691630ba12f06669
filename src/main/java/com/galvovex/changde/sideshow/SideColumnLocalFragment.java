/*
 * Reuses the parent fragment's article list and changes only which parent column is passed along
 * with an opened article.
 */
package com.galvovex.changde.sideshow;

/**
 * 205类（本地）栏目的文章列表；参数不带父栏目，文章以本栏目为父栏目
 */
public class SideColumnLocalFragment extends SideNewsCurrentColumnFragment {

	@Override
	protected int getParentColumnId() {
		return getArguments().getInt("thisAttID");
	}

	@Override
	protected String getParentColumnName() {
		return column.getColumnName();
	}
}
