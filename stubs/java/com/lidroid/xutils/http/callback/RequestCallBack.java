/* Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: HttpUtils callbacks, all run on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** 请求开始前 */
	public void onStart() {
	}

	/** 上传(isUploading)或下载的进度，单位字节 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
