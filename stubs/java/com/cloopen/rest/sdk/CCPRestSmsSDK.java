/* Stand-in for the cloopen REST SMS SDK (com.cloopen.rest.sdk), written from this app's callers: logs the template SMS it would send and answers success, without network. */
package com.cloopen.rest.sdk;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public class CCPRestSmsSDK {

	public static final String TAG = "CCPRestSmsSDK";
	/** 成功的 statusCode */
	public static final String SUCCESS = "000000";

	/** 发送模板短信：写一条日志（手机号、模板、datas），返回 {"statusCode":"000000"} */
	public HashMap<String, Object> sendTemplateSMS(String to, String templateId, String[] datas) {
		Log.i(TAG, "SMS to " + to + " template " + templateId + " datas " + Arrays.toString(datas));
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("statusCode", SUCCESS);
		return result;
	}
}
