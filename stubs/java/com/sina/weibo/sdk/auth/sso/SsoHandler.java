/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth.sso), written from this app's callers: Weibo sign-in through the client's authorize screen, started for result and answered in onActivityResult. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	/** authorizeClientSso 用这个请求码启动授权界面 */
	public static final int REQUEST_CODE_SSO_AUTH = 32973;
	/** 授权界面的 action */
	public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
	/** 授权 Intent 携带的 extra */
	public static final String EXTRA_APP_KEY = "appKey";
	public static final String EXTRA_REDIRECT_URI = "redirectUri";
	public static final String EXTRA_SCOPE = "scope";

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	/** 启动微博授权界面；结果由 activity 的 onActivityResult 交给 authorizeCallBack。没有授权界面时回调 onWeiboException */
	public void authorizeClientSso(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_AUTHORIZE);
		intent.putExtra(EXTRA_APP_KEY, authInfo.getAppKey());
		intent.putExtra(EXTRA_REDIRECT_URI, authInfo.getRedirectUrl());
		intent.putExtra(EXTRA_SCOPE, authInfo.getScope());
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("Weibo authorize screen not found"));
		}
	}

	/** RESULT_OK 且有 data：onComplete(data 的 extras)；否则 onCancel。别的请求码不处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			Bundle values = data.getExtras();
			listener.onComplete(values != null ? values : new Bundle());
		} else {
			listener.onCancel();
		}
	}
}
