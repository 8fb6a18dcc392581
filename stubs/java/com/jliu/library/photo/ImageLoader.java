/* Stand-in for the maker's photo library (com.jliu.library.photo), written from this app's callers: loads an image URL into an ImageView, with a memory cache and a file cache. */
package com.jliu.library.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

	private static final String TAG = "ImageLoader";

	/** 内存缓存（所有 ImageLoader 共用，按字节计，最大内存的 1/8） */
	private static final LruCache<String, Bitmap> MEMORY =
			new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
	/** 每个 ImageView 最后要显示的 URL（列表复用行时，旧的请求不再覆盖它）；只在主线程使用 */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final File cacheDir;
	/** disPlayRoundImage 的直径（像素），0 表示用图片短边 */
	private int roundBitmapSize;

	/** cacheDirName：应用缓存目录下存放图片文件的子目录 */
	public ImageLoader(Context context, String cacheDirName) {
		cacheDir = new File(context.getCacheDir(), cacheDirName);
	}

	public void setRoundBitmapSize(int size) {
		roundBitmapSize = size;
	}

	/** 显示 url 的图片：先查内存，再在后台查文件、下载，完成后在主线程设到 imageView */
	public void disPlayImage(String url, ImageView imageView) {
		display(url, imageView, false);
	}

	/** 同 disPlayImage，显示成圆形（直径为 setRoundBitmapSize 的值，没设时为图片短边） */
	public void disPlayRoundImage(String url, ImageView imageView) {
		display(url, imageView, true);
	}

	private void display(final String url, final ImageView imageView, final boolean round) {
		String before = WANTED.put(imageView, url);
		Bitmap cached = MEMORY.get(url);
		if (cached != null) {
			show(imageView, cached, round);
			return;
		}
		if (before != null && !before.equals(url)) {
			// 复用的 imageView 不再显示上一个 URL 的图片
			imageView.setImageDrawable(null);
		}
		POOL.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				MEMORY.put(url, bitmap);
				MAIN.post(new Runnable() {
					public void run() {
						if (url.equals(WANTED.get(imageView))) {
							show(imageView, bitmap, round);
						}
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap, boolean round) {
		int size = roundBitmapSize > 0 ? roundBitmapSize
				: Math.min(bitmap.getWidth(), bitmap.getHeight());
		imageView.setImageBitmap(round ? BitmapUtils.getRoundBitmap(bitmap, size) : bitmap);
	}

	/** 文件缓存里有就读文件，否则下载到文件再读；失败返回 null */
	private Bitmap load(String url) {
		File file = new File(cacheDir, md5(url));
		try {
			if (!file.exists()) {
				cacheDir.mkdirs();
				File tmp = new File(cacheDir, file.getName() + ".tmp");
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
				} finally {
					conn.disconnect();
				}
				tmp.renameTo(file);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				// 不是图片：不留在缓存里
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "load " + url + " failed: " + e);
			return null;
		}
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}
}
