/*
 * Empties the app's cache directory recursively while keeping the directory itself.
 */
package fly.secret.holiday.constant;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

	public DataCleanManager() {
	}

	/**
	 * 清除 /data/data/包名/cache 下的内容（含图片缓存）
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are removed first because File.delete fails on a non-empty directory;
				// failed deletes are ignored.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
