/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth), written from this app's callers: the sign-in result listener. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** 授权返回，values 是授权界面返回的 extras（uid、access_token、expires_in ...） */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
