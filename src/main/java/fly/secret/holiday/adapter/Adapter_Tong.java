package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fly.secret.holiday.R;

/**
 * 首页“痛经”格子：共 COUNT 格，前 level 格点亮。
 */
public class Adapter_Tong extends BaseAdapter {
	public static final int COUNT = 5;

	private Context context;
	private int level;

	public Adapter_Tong(Context context, int level) {
		this.context = context;
		this.level = level;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_navigation_center_gridview_tong, null);
		}
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.navigation_center_gridview_tong_iv);
		iv.setImageResource(position < level ? R.drawable.tong_1
				: R.drawable.tong_0);
		return convertView;
	}

	/**
	 * 更新等级（0 为全不亮）并刷新
	 */
	public void notifyDataSetChangeds(int level) {
		this.level = level;
		notifyDataSetChanged();
	}
}
