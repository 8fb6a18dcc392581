/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth), written from this app's callers: the token read from the sign-in result. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid;
	private String token;
	/** 过期时刻（毫秒），0 表示未知 */
	private long expiresTime;

	/** 读 uid、access_token、expires_in（从现在起的秒数）；值可以是字符串或数字 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = getString(values, "uid");
		t.token = getString(values, "access_token");
		String expiresIn = getString(values, "expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return t;
	}

	private static String getString(Bundle values, String key) {
		Object value = values.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** 有 token 即有效 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token);
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
