/*
 * Sends POST requests through the xUtils HttpUtils client and reacts to the asynchronous reply in
 * one of three ways. The String overload toasts its message plus a success mark, or the error text
 * plus a failure mark. The int overload shows a waiting dialog, reads the reply as JSON, copies
 * its imgUrl into two static photoname fields, and closes the dialog on success or failure. The
 * two-argument overload toasts fixed upload texts. Each call replaces the shared http field with a
 * new client, and all three log connection and byte progress under one tag.
 */
package fly.secret.holiday.constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import fly.secret.holiday.model.setting.record.ACT_Record_detail;
import fly.secret.holiday.model.setting.record.ACT_Record_detail2;

import org.json.JSONException;
import org.json.JSONObject;

public class Xutil_post {
	// http请求对象
	private HttpUtils http;
	private ProgressDialog progressDialog;
	private Context context;

	public Xutil_post(Context context) {
		this.context = context;
	}

	// 有回响，判断成功失败
	public void GoPost(String address, RequestParams params, final String msg) {
		http = new HttpUtils();
		// send only starts the request; the callback methods are called later as the request
		// proceeds.
		http.send(HttpRequest.HttpMethod.POST, address, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Log.e("TAGSS", "conn...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// isUploading is true while the request body is sent and false while the
						// reply is read, so the log shows which side current/total counts.
						if (isUploading) {
							Log.e("TAGSS", "upload: " + current + "/" + total);
						} else {
							Log.e("TAGSS", "reply: " + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(context, msg + "成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						new ImageFileCache();
						Toast.makeText(context, errorMsg + "失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 返回图片名字
	private String PhotoName;

	/**
	 * Sends the request, then stores the returned imgUrl in ACT_Record_detail.photoname and
	 * ACT_Record_detail2.photoname (the two screens that upload a diary photo).
	 */
	public void GoPost(String address, RequestParams params, final int msg) {
		http = new HttpUtils();
		// The callback is built before the dialog is shown and the request sent, so the dialog is
		// already up when any callback can close it.
		RequestCallBack<String> request = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				Log.e("TAGSS", "conn...");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("TAGSS", "upload: " + current + "/" + total);
				} else {
					Log.e("TAGSS", "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("TAGSS", "reply: " + responseInfo.result);

				JSONObject JSON;
				try {
					Log.e("TAGSS", "result = " + responseInfo.result);
					JSON = new JSONObject(responseInfo.result);
					// 图片路径
					PhotoName = JSON.getString("imgUrl");
					Log.e("TAGSS", "Httpimg = " + PhotoName);
					// A chained assignment, so both static fields get the same string.
					ACT_Record_detail.photoname = ACT_Record_detail2.photoname = PhotoName;
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// In finally, the dialog closes whether or not the reply parsed.
					EndDialog();
				}

			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				new ImageFileCache();
				Toast.makeText(context, errorMsg + "失败", Toast.LENGTH_SHORT).show();
				// The failure path closes the dialog too, so the dialog is closed on every reply
				// path.
				EndDialog();
			}
		};
		// The dialog is cancelable, but cancelling only hides it; nothing here stops the request.
		StartDialog();
		http.send(HttpRequest.HttpMethod.POST, address, params, request);
		// send starts the request asynchronously, so PhotoName here may still be null or hold an
		// earlier reply's value.
		Log.e("TAGSS", "Httpimg2 = " + PhotoName);
	}

	// 无回响
	public void GoPost(String address, RequestParams params) {
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, address, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Log.e("TAGSS", "conn...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							Log.e("TAGSS", "upload: " + current + "/" + total);
						} else {
							Log.e("TAGSS", "reply: " + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(context, "上传" + "成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						new ImageFileCache();
						Toast.makeText(context, "上传" + "失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 等待框
	 */
	private void StartDialog() {
		// Created lazily once per instance and reused by later calls with the int overload.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}

		progressDialog.setTitle("提示");
		progressDialog.setMessage("请稍等");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	private void EndDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();// 关闭对话框
		}
	}
}
