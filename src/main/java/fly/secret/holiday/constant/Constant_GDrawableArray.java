package fly.secret.holiday.constant;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 读取资源中的图片数组（array 里的 @drawable 项）
 */
public class Constant_GDrawableArray {

	private Context context;

	public Constant_GDrawableArray(Context context) {
		this.context = context;
	}

	/**
	 * @param arrayId R.array 中的图片数组
	 * @return 每一项的 R.drawable id
	 */
	public int[] R_img(int arrayId) {
		TypedArray array = context.getResources().obtainTypedArray(arrayId);
		int[] ids = new int[array.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		return ids;
	}
}
