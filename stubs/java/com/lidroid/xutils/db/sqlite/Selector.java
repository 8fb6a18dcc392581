/* Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: a query on one entity table for DbUtils.findFirst. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector<T> {

	private final Class<T> entityType;
	private String where;
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<T> entityType) {
		this.entityType = entityType;
	}

	public static <T> Selector<T> from(Class<T> entityType) {
		return new Selector<T>(entityType);
	}

	/** 条件 column op ?，value 作为绑定参数；value 为 null 时写成 IS NULL / IS NOT NULL */
	public Selector<T> where(String columnName, String op, Object value) {
		if (value == null) {
			where = "\"" + columnName + "\"" + ("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			where = "\"" + columnName + "\" " + op + " ?";
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
		}
		return this;
	}

	public Class<T> getEntityType() {
		return entityType;
	}

	/** WHERE 子句（不含 WHERE），没有条件时为 null */
	public String getWhere() {
		return where;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
