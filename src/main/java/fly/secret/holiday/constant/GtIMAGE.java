/*
 * Turns a picked or captured photo into a downsampled bitmap. GtImage resolves the gallery
 * Intent's Uri to a file path through PhotoUtils, and GtCameia uses the Uri made earlier by
 * getOutputMediaFileUri. Both go through show, which decodes the file, displays it and returns the
 * path and bitmap. For the camera flow, the caller must obtain getOutputMediaFileUri before
 * starting the camera and pass that same Uri to the four-argument constructor. compressImage
 * decodes the same way and writes a JPEG copy into the same folder.
 */
package fly.secret.holiday.constant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 从图库或相机取得图片：得到本地路径，解码（按 MAXSIZE 缩小）并显示到 ImageView。
 * 返回的 Map："photoname" 本地路径，"bitmap" 位图；compressImage 返回 "bitmap" 和压缩后文件的 "path"
 */
public class GtIMAGE {

	/**
	 * 解码时长边不超过的像素
	 */
	private static final int MAXSIZE = 800;

	private Activity activity;
	private Intent intent;
	private ImageView imageView;
	private Uri fileUri;

	public GtIMAGE() {
	}

	/**
	 * 图库返回
	 */
	public GtIMAGE(Activity activity, Intent intent, ImageView imageView) {
		this.activity = activity;
		this.intent = intent;
		this.imageView = imageView;
	}

	/**
	 * 相机返回，fileUri 为拍照前 getOutputMediaFileUri 得到的地址
	 */
	public GtIMAGE(Activity activity, Intent intent, ImageView imageView, Uri fileUri) {
		this(activity, intent, imageView);
		this.fileUri = fileUri;
	}

	/**
	 * 图片保存目录：外部存储 Pictures/SecretHoliday
	 */
	private static File getMediaDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "SecretHoliday");
		// The mkdirs result is ignored; it returns false when the folder already exists, which is
		// the usual case.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 拍照保存的文件地址
	 */
	public Uri getOutputMediaFileUri() {
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return Uri.fromFile(new File(getMediaDir(), "IMG_" + time + ".jpg"));
	}

	/**
	 * 图库返回的图片
	 */
	public Map<String, Object> GtImage() {
		return show(PhotoUtils.getPath(activity, intent.getData()));
	}

	/**
	 * 相机拍的图片
	 */
	public Map<String, Object> GtCameia() {
		return show(fileUri.getPath());
	}

	private Map<String, Object> show(String path) {
		Bitmap bitmap = decode(path);
		imageView.setImageBitmap(bitmap);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("photoname", path);
		map.put("bitmap", bitmap);
		return map;
	}

	/**
	 * 按 MAXSIZE 缩小解码
	 */
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight, without allocating any pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the long side fits. For a 3000 px side: 3000 at 1 and 1500 at 2
		// are both over 800, and 750 at 4 fits, so the sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAXSIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 缩小并压缩为 JPEG，存到 Pictures/SecretHoliday 下，文件名为 "small_" + 原文件名
	 */
	public Map<String, Object> compressImage(String path) {
		Bitmap bitmap = decode(path);
		// The name comes from the source file name, so compressing the same photo twice overwrites
		// the earlier copy.
		File file = new File(getMediaDir(), "small_" + new File(path).getName());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bitmap", bitmap);
		map.put("path", file.getAbsolutePath());
		return map;
	}
}
