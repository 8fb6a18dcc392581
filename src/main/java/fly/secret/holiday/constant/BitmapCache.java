/*
 * Volley ImageCache backed by one static LruCache, so every instance shares a single memory
 * budget.
 */
package fly.secret.holiday.constant;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley 图片内存缓存，按字节数限制在可用内存的 1/8
 */
public class BitmapCache implements ImageCache {

	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Must return bytes because the limit is in bytes: a 100x100 ARGB_8888 bitmap counts
			// 400 x 100 = 40,000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	public BitmapCache() {
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
