/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth), written from this app's callers: the sign-in result listener. */
package com.tencent.tauth;

public interface IUiListener {

	/** 登录成功，response 是 JSONObject（openid、access_token 等） */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
