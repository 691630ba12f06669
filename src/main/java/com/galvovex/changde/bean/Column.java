/*
 * Serializable so a Column can travel in Bundles and Intents, and Gson fills its fields by name.
 * columnID is public and is read directly by the article fragments.
 */
package com.galvovex.changde.bean;

import java.io.Serializable;

/**
 * 栏目，由栏目服务器的JSON经Gson解析得到
 */
public class Column implements Serializable {
	private static final long serialVersionUID = 1L;
	public int columnID;
	private String columnName;
	private int columnType;
	private int columnTopNum;
	private String fullNodeName;

	public int getColumnID() {
		return columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getColumnType() {
		return columnType;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public String getFullNodeName() {
		return fullNodeName;
	}
}
