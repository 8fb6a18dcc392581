package fly.secret.holiday.common;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class MyGson {
	public static final Gson GSON = new Gson();
}
