/*
 * Stores and reads string parameters in one private SharedPreferences file. Save writes a value,
 * getPara reads it with null as the default, and getPara_int parses that same string into an int.
 */
package fly.secret.holiday.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存本地参数：所有值都以字符串存入同一个SharedPreferences文件
 */
public class SavePara {

	/**
	 * 参数文件名
	 */
	private static final String FILENAME = "secretholiday_para";

	public SavePara() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存参数，value 可以为 null
	 */
	public static void Save(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread before it returns.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 读取参数，从未保存过的 key 返回 null
	 */
	public static String getPara(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	/**
	 * 把保存的字符串读成整数。没有保存、为 null 或不是整数时返回 0
	 */
	public static int getPara_int(Context context, String key) {
		String value = getPara(context, key);
		if (value == null) {
			return 0;
		}
		try {
			// Trimming lets a stored " 42 " parse as 42. A value such as "abc" throws and falls
			// through to 0, so 0 also stands for a missing or unparseable value.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
