/* Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: the reply handed to RequestCallBack.onSuccess. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/** 响应内容 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
