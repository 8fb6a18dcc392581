/* Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: stores entity objects in SQLite (xUtils.db), one table per class, one column per field. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Every call here wraps a new handle on xUtils.db, whereas xUtils hands back one shared
	 * instance per database name.
	 */
	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public void close() {
		db.close();
	}

	/**
	 * When the entity's table does not exist yet, this stub creates it and returns an empty list;
	 * xUtils returns null in that case and creates no table.
	 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, null, null);
	}

	public <T> T findFirst(Selector<T> selector) throws DbException {
		List<T> list = query(selector.getEntityType(), selector.getWhere(), selector.getArgs(), "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			db.setTransactionSuccessful();
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			db.endTransaction();
		}
	}

	/** 插入一行；id 自增（int/long 且为 0）时把生成的 id 写回对象 */
	public boolean saveBindingId(Object entity) throws DbException {
		try {
			Field id = idField(fields(entity.getClass()));
			boolean auto = isAutoId(id, entity);
			long rowId = insert(entity);
			if (auto) {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			}
			return true;
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** 按 id 更新给定的列，不给列时更新全部列 */
	public void update(Object entity, String... columns) throws DbException {
		try {
			List<Field> fields = fields(entity.getClass());
			Field id = idField(fields);
			List<String> names = Arrays.asList(columns);
			ContentValues values = new ContentValues();
			for (Field f : fields) {
				if (names.isEmpty() ? f != id : names.contains(f.getName())) {
					put(values, f.getName(), f.get(entity));
				}
			}
			db.update(table(entity.getClass(), fields), values, "\"" + id.getName() + "\" = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			db.delete(table(entityType, fields(entityType)), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, String where, String[] args, String limit)
			throws DbException {
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = fields(entityType);
			Cursor c = db.query(table(entityType, fields), null, where, args, null, null, null, limit);
			try {
				while (c.moveToNext()) {
					java.lang.reflect.Constructor<T> ctor = entityType.getDeclaredConstructor();
					ctor.setAccessible(true);
					T entity = ctor.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i)) {
							f.set(entity, read(c, i, f.getType()));
						}
					}
					list.add(entity);
				}
			} finally {
				c.close();
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return list;
	}

	private long insert(Object entity) throws ReflectiveOperationException {
		List<Field> fields = fields(entity.getClass());
		Field id = idField(fields);
		boolean auto = isAutoId(id, entity);
		ContentValues values = new ContentValues();
		for (Field f : fields) {
			if (!(auto && f == id)) {
				put(values, f.getName(), f.get(entity));
			}
		}
		return db.insertOrThrow(table(entity.getClass(), fields), null, values);
	}

	/** 表名：类全名，'.' 换成 '_'；不存在时建表 */
	private String table(Class<?> type, List<Field> fields) {
		String name = "\"" + type.getName().replace('.', '_').replace('$', '_') + "\"";
		Field id = idField(fields);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Class<?> t = f.getType();
			String sqlType = t == String.class ? "TEXT"
					: t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL"
					: "INTEGER";
			sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ").append(sqlType);
			if (f == id) {
				sql.append(isInteger(t) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	/** 非 static、非 transient、类型受支持的字段 */
	private static List<Field> fields(Class<?> type) {
		// Fields of other types, such as Date or byte[], are left out here, while xUtils stores
		// them through its column converters.
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
						&& (isInteger(t) || t == String.class || t == boolean.class || t == Boolean.class
								|| t == double.class || t == Double.class || t == float.class || t == Float.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	/** 带 @Id 的字段，否则名为 id 或 _id 的字段 */
	private static Field idField(List<Field> fields) {
		for (Field f : fields) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		for (Field f : fields) {
			if (f.getName().equals("id") || f.getName().equals("_id")) {
				return f;
			}
		}
		return null;
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class;
	}

	private static boolean isAutoId(Field id, Object entity) throws IllegalAccessException {
		if (id == null || !isInteger(id.getType())) {
			return false;
		}
		Object v = id.get(entity);
		return v == null || ((Number) v).longValue() == 0;
	}

	private static void put(ContentValues values, String key, Object v) {
		if (v == null) {
			values.putNull(key);
		} else if (v instanceof Boolean) {
			values.put(key, (Boolean) v ? 1 : 0);
		} else if (v instanceof Integer) {
			values.put(key, (Integer) v);
		} else if (v instanceof Long) {
			values.put(key, (Long) v);
		} else if (v instanceof Short) {
			values.put(key, (Short) v);
		} else if (v instanceof Double) {
			values.put(key, (Double) v);
		} else if (v instanceof Float) {
			values.put(key, (Float) v);
		} else {
			values.put(key, v.toString());
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getString(i);
	}
}
