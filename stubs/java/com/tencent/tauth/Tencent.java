/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth), written from this app's callers: QQ sign-in through the SDK's sign-in screen, started for result and answered in onActivityResult. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** login() 用这个请求码启动登录界面 */
	public static final int REQUEST_LOGIN = 11101;
	/** 登录界面的 action */
	public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
	/** 登录 Intent 携带的 extra */
	public static final String EXTRA_CLIENT_ID = "client_id";
	public static final String EXTRA_SCOPE = "scope";

	// 当前登录会话（onActivityResultData 是静态的，所以会话也是静态的）
	private static String sOpenId;
	private static String sAccessToken;
	private static long sExpiresAt;

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		Global.setContext(context.getApplicationContext());
		return new Tencent(appId);
	}

	/** 登录完成且未过期、未注销 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(sAccessToken) && !TextUtils.isEmpty(sOpenId)
				&& (sExpiresAt == 0 || System.currentTimeMillis() < sExpiresAt);
	}

	/**
	 * 启动 QQ 登录界面（action ACTION_LOGIN，请求码 REQUEST_LOGIN）。结果回到 activity 的
	 * onActivityResult，由 onActivityResultData 交给监听器。没有登录界面时回调 listener.onError。
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putExtra(EXTRA_CLIENT_ID, mAppId);
		intent.putExtra(EXTRA_SCOPE, scope);
		try {
			activity.startActivityForResult(intent, REQUEST_LOGIN);
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "QQ login screen not found", e.getMessage()));
			return -1;
		}
		return 0;
	}

	public void logout(Context context) {
		sOpenId = null;
		sAccessToken = null;
		sExpiresAt = 0;
	}

	/**
	 * 处理登录界面的返回：RESULT_OK 时把 data 的 extras 转成 JSONObject，ret 为 0（或没有）则记下会话并
	 * 回调 onComplete，否则 onError；RESULT_CANCELED 回调 onCancel。不是 REQUEST_LOGIN 的结果返回 false。
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		if (requestCode != REQUEST_LOGIN) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			JSONObject values = new JSONObject();
			Bundle extras = data.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					try {
						values.put(key, JSONObject.wrap(extras.get(key)));
					} catch (JSONException e) {
						// 不能放进 JSON 的值跳过
					}
				}
			}
			int ret = values.optInt("ret", 0);
			if (ret != 0) {
				listener.onError(new UiError(ret, values.optString("msg"), values.toString()));
				return true;
			}
			sOpenId = values.optString("openid", null);
			sAccessToken = values.optString("access_token", null);
			long expiresIn = values.optLong("expires_in", 0);
			sExpiresAt = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0;
			listener.onComplete(values);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
		return true;
	}
}
