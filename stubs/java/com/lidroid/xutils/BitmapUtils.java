/* Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: loads an image from a URL or a local file into an ImageView. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** 后台线程下载（http/https）或读本地文件，主线程设置到 imageView */
	public void display(final ImageView imageView, final String uri) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each call starts a bare thread and caches nothing; xUtils keeps memory and disk caches
		// and can show a configured failure image.
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
						try {
							InputStream in = conn.getInputStream();
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						} finally {
							conn.disconnect();
						}
					} else {
						bitmap = BitmapFactory.decodeFile(uri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				if (result != null) {
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(result);
						}
					});
				}
			}
		}).start();
	}
}
