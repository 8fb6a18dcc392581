/* Stand-in for the cloopen (Ronglian) REST SMS SDK (com.cloopen.rest.sdk), written from this app's callers: logs the template SMS it would send and answers success, without network. */
package com.cloopen.rest.sdk;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class CCPRestSmsSDK {

	public static final String TAG = "CCPRestSmsSDK";
	/** 成功的 statusCode */
	public static final String SUCCESS = "000000";

	private String server;
	private String port;
	private String accountSid;
	private String appId;

	public void init(String serverIP, String serverPort) {
		server = serverIP;
		port = serverPort;
	}

	public void setAccount(String accountSid, String accountToken) {
		this.accountSid = accountSid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 发送模板短信：写一条日志（手机号、模板、datas）并返回成功：
	 * {"statusCode":"000000","data":{"templateSMS":{"smsMessageSid":...,"dateCreated":...}}}
	 */
	public HashMap<String, Object> sendTemplateSMS(String to, String templateId, String[] datas) {
		Log.i(TAG, "SMS to " + to + " template " + templateId + " datas " + Arrays.toString(datas)
				+ " (app " + appId + ", account " + accountSid + ", " + server + ":" + port + ")");
		HashMap<String, Object> templateSMS = new HashMap<String, Object>();
		templateSMS.put("smsMessageSid", UUID.randomUUID().toString().replace("-", ""));
		templateSMS.put("dateCreated",
				new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("templateSMS", templateSMS);
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("statusCode", SUCCESS);
		result.put("data", data);
		return result;
	}
}
