/*
 * Volley ImageLoader whose static getImageListener makes a listener that rounds every bitmap it
 * shows, whether the loaded, default or error image, with BitmapUtils.getRoundBitmap sized by the
 * screen width. The context must be an Activity, since it is cast for the width lookup.
 */
package fly.secret.holiday.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.jliu.library.photo.BitmapUtils;

/**
 * @Description:
 *  处理圆形图片下载类
 */
public class RoundImageLoader extends ImageLoader{

	/**
	 * Constructs a new ImageLoader.
	 *
	 * @param queue      The RequestQueue to use for making image requests.
	 * @param imageCache The cache to use as an L1 cache.
	 */
	public RoundImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	public static ImageListener getImageListener(final Context context,
												 final ImageView view, final int defaultImageResId,
												 final int errorImageResId) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// With a 0 error id the view keeps whatever it showed.
				if (errorImageResId != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), errorImageResId);
					view.setImageBitmap(BitmapUtils.getRoundBitmap(bitmap,
							ManagerUtil.getScreenWidth((Activity) context)));
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {

				// Volley calls this with a null bitmap first when the image is not cached, so the
				// default image shows while loading.
				if (response.getBitmap() != null) {
					view.setImageBitmap(BitmapUtils.getRoundBitmap(response.getBitmap(),
							ManagerUtil.getScreenWidth((Activity) context)));

				} else if (defaultImageResId != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), defaultImageResId);
					view.setImageBitmap(BitmapUtils.getRoundBitmap(bitmap,
							ManagerUtil.getScreenWidth((Activity) context)));
				}

			}

		};
	}

}
