/*
 * Offers a gallery-or-camera dialog on the host Activity and turns the result into a local file
 * path. Each choice starts an activity for a result under one of three request codes. The host
 * must pass its onActivityResult arguments to setOnActivityResult on the same instance, which
 * holds the camera file; that method sets path and can decode it into an ImageView. createDailog
 * must run before show.
 */
package fly.secret.holiday.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * @Description: 选择图库图片或拍照的对话框
 */
public class PhotoDialog {
	/**
	 * The host's own request codes must differ from these three, or their results would be taken
	 * for photo results.
	 */
	private final static int SELECT_PIC_KITKAT = 3;// 4.4版本选择图片
	private final static int RESULT_LOAD_IMAGE = 4;// 4.4以下版本选择图片
	private final static int RESULT_TAKE_PHOTO = 5;// 拍照

	private Context context;// 上下文对象
	private Activity activity;
	private AlertDialog alertDialog;
	private String path;
	private File photoFile;
	private Uri uri;
	/**
	 * The click handler switches on index, so custom items must keep gallery first and camera
	 * second; any further items do nothing.
	 */
	private String[] items= { "图库", "拍照" };


	public PhotoDialog(Context context) {
		this.context = context;
		// The cast throws ClassCastException unless the context is an Activity.
		activity = (Activity) context;
	}

	public PhotoDialog(Context context, String items[]) {
		this.context = context;
		this.items = items;
		activity = (Activity) context;
	}

	public AlertDialog createDailog() {

		alertDialog = new AlertDialog.Builder(context).setTitle("选取方式")
				.setCancelable(true).setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:// 选择图库
								// From KitKat on, ACTION_GET_CONTENT is used and its Uri is handed
								// to PhotoUtils.getPath when the result comes back.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent.addCategory(Intent.CATEGORY_OPENABLE);
									intent.setType("image/*");
									activity.startActivityForResult(intent,
											SELECT_PIC_KITKAT);
								} else {
									select();
								}
								break;
							case 1:// 拍照
								take();
								break;
							default:
								break;
						}
					}
				}).setNegativeButton("cancle", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		return alertDialog;
	}

	private void select() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	private void take() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The photo goes to image.jpg in the external storage root, so each capture overwrites the
		// last; without mounted storage the fallback is a root-relative DCIM path.
		if (hasSdcard()) {
			photoFile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/" + "image.jpg");
		} else {
			photoFile = new File("/DCIM/Camera/",
					"image.jpg");
		}
		uri = Uri.fromFile(photoFile);
		// With EXTRA_OUTPUT the camera writes to photoFile, which setOnActivityResult reads once
		// the result arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, RESULT_TAKE_PHOTO);
	}

	public void show() {
		alertDialog.show();
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A result matching none of the three cases leaves path as it was.
	 */
	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * 选择不同方式的返回
		 */
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = context.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Reads the first row only; the DATA column holds the file path.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			path = cursor.getString(columnIndex);
			Log.d("nimabi", path);
			cursor.close();
		} else if (resultCode != Activity.RESULT_CANCELED
				&& requestCode == SELECT_PIC_KITKAT && data != null) {
			/*
			 * 4.4及以上版本选择的图片
			 */
			path = PhotoUtils.getPath(context, data.getData());
			Log.d("nimabi", path);

		} else if (requestCode == RESULT_TAKE_PHOTO
				&& resultCode == Activity.RESULT_OK) {

			// No data check here: the image is in photoFile, not in the returned Intent.
			path = photoFile.getAbsolutePath();
			Log.d("nimabi", path);
		}
	}

	/**
	 * @Description: 处理选择结果，并把图片显示到headImageView
	 */
	public void setOnActivityResult(int requestCode, int resultCode, Intent data,ImageView headImageView) {
		/*
		 * 选择不同方式的返回
		 */
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = context.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			path = cursor.getString(columnIndex);
			Log.d("nimabi", path);
			cursor.close();
		} else if (resultCode != Activity.RESULT_CANCELED
				&& requestCode == SELECT_PIC_KITKAT && data != null) {
			/*
			 * 4.4及以上版本选择的图片
			 */
			path = PhotoUtils.getPath(context, data.getData());
			Log.d("nimabi", path);

		} else if (requestCode == RESULT_TAKE_PHOTO
				&& resultCode == Activity.RESULT_OK) {

			path = photoFile.getAbsolutePath();
			Log.d("nimabi", path);
		}

		// Decodes whatever path holds, which is the previous path if no branch above matched; a
		// file that cannot be decoded gives null and clears the view.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		headImageView.setImageBitmap(bitmap);
	}

	/**
	 * @return
	 * Description:返回获取的照片，没有时启动创建照片
	 */
	public File getPhoto() {
		// Returns the camera file if it exists; otherwise points at the same external image.jpg
		// and creates it empty, returning the File even if creation failed.
		if (this.photoFile != null && this.photoFile.exists()) {
			return this.photoFile;
		} else {
			this.photoFile = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/" + "image.jpg");
			try {
				this.photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return this.photoFile;
	}
}
