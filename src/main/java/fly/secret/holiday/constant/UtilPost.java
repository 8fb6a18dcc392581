/*
 * Sends the given name/value pairs as a form-encoded HTTP POST to an address on a background
 * thread. The four-argument constructor stores the request and sends its flag to the handler, and
 * only flag 0 shows the spinner and starts the request. A reply other than 200 is shown as a long
 * toast of its status line, posted back through the same handler. Protocol and I/O errors are only
 * printed.
 */
package fly.secret.holiday.constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class UtilPost {

	private Context context;
	private List<NameValuePair> params;
	private String address, Responsejson;
	/**
	 * The handler flag; 0 starts the post, and any other value does nothing.
	 */
	private int msg;// 标志

	private ProgressDialog progress;

	/**
	 * 无返回值Post
	 * 
	 * @param params
	 */
	public UtilPost(List<NameValuePair> params, String address,
			Context context, int msg) {
		this.context = context;
		this.params = params;
		this.address = address;
		this.msg = msg;
		// mHandler is a field initializer, so it is already built when this line runs; it is tied
		// to the looper of the constructing thread.
		mHandler.sendEmptyMessage(msg);
	}

	public UtilPost() {
	}

	// 获取json
	public String Getjson() {
		return Responsejson;
	}

	// 执行Post请求
	public void UtilPosts() {

		try {
			HttpPost httppost = new HttpPost(address);

			// The pairs are URL-encoded as UTF-8 into the request body.
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpresponse = new DefaultHttpClient()
					.execute(httppost);

			if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

			} else {
				// The status line is copied into a final local so the posted Runnable can read it
				// after this method has returned.
				final String statusLine = String.valueOf(httpresponse.getStatusLine());
				// Toast只能在主线程显示
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								"httpresponse = " + statusLine,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case 0:
				SDialog();
				// The network call runs off the handler's thread; DDialog below runs as soon as
				// the thread is started, not when the post ends.
				new Thread(new Runnable() {
					@Override
					public void run() {
						UtilPosts();
					}
				}).start();
				DDialog();
				break;

			default:
				break;
			}
			// Returning false lets the handler's own handleMessage also see the message.
			return false;
		}
	});

	/**
	 * 等待框
	 */
	private void SDialog() {
		// The dialog is built once per instance and reused on later shows.
		if (progress == null) {
			progress = new ProgressDialog(context);
		}

		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("发送信息");
		progress.show();
	}

	private void DDialog() {
		if (progress != null) {
			progress.dismiss();// 关闭对话框
		}
	}

}
