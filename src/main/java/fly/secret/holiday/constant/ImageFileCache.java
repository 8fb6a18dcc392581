/*
 * Stores bitmaps as lossless PNG files in one subdirectory of the app cache and reads them back,
 * optionally downsampled. saveBitmap creates the directory on first use. getImage returns null
 * instead of throwing when the entry is absent.
 */
package fly.secret.holiday.constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fly.secret.holiday.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：位图以 PNG 存在应用缓存目录下的 NameConstant.IMAGECACHE 目录中，
 * 文件名由图片名（通常是本地图片的完整路径）把 "/" 换成 "_" 得到
 */
public class ImageFileCache {

	/**
	 * 读取时的缩小倍数（BitmapFactory.Options.inSampleSize），1 为原尺寸
	 */
	private int sampleSize = 1;

	public ImageFileCache() {
	}

	public ImageFileCache(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	private static File getFile(String name) {
		File dir = new File(MyApplication.getAppContext().getCacheDir(), NameConstant.IMAGECACHE);
		// Flattening slashes turns /sdcard/a.jpg into _sdcard_a.jpg, so two names that differ only
		// by '/' versus '_' share one file.
		return new File(dir, name.replace('/', '_'));
	}

	/**
	 * @return 缓存的位图；name 为 null 或没有缓存时返回 null
	 */
	public Bitmap getImage(String name) {
		if (name == null) {
			return null;
		}
		File file = getFile(name);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sampleSize of 2 halves both width and height; BitmapFactory treats values below 1 as
		// 1.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * 保存位图到缓存
	 */
	public void saveBitmap(Bitmap bitmap, String name) {
		File file = getFile(name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
