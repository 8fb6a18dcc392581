/*
 * Reuses Adapter_State's lit-count logic unchanged and supplies only a different cell layout and
 * lit and unlit images.
 */
package fly.secret.holiday.adapter;

import android.content.Context;

import fly.secret.holiday.R;

/**
 * 首页“痛经”格子：同 Adapter_State，用痛经的布局和图片。
 */
public class Adapter_Tong extends Adapter_State {

	public Adapter_Tong(Context context, int level) {
		super(context, level, R.layout.list_navigation_center_gridview_tong,
				R.drawable.tong_1, R.drawable.tong_0);
	}
}
