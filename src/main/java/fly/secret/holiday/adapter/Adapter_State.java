/*
 * Draws a fixed row of COUNT icons in which the first level icons are lit. Subclasses supply their
 * own cell layout and images and reuse the same logic. notifyDataSetChangeds stores a new level
 * and asks the attached view to rebind.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import fly.secret.holiday.R;

/**
 * 首页“流量”格子：共 COUNT 格，前 level 格点亮。Adapter_Tong 换了布局和图片。
 */
public class Adapter_State extends BaseAdapter {
	public static final int COUNT = 5;

	private Context context;
	private int level;
	private int layout, lit, unlit;

	public Adapter_State(Context context, int level) {
		this(context, level, R.layout.list_navigation_center_gridview_state,
				R.drawable.watergrey_1, R.drawable.watergrey_0);
	}

	/**
	 * @param layout 一格的布局，根是 ImageView
	 * @param lit 点亮的图片
	 * @param unlit 未点亮的图片
	 */
	protected Adapter_State(Context context, int level, int layout, int lit, int unlit) {
		this.context = context;
		this.level = level;
		this.layout = layout;
		this.lit = lit;
		this.unlit = unlit;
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
		// The cast requires the layout's root to be an ImageView; any other root makes getView
		// throw ClassCastException.
		ImageView iv = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, null));
		// With level 3, positions 0 to 2 are lit and 3 to 4 are unlit; level 0 or below lights
		// none, and 5 or above lights all.
		iv.setImageResource(position < level ? lit : unlit);
		return iv;
	}

	/**
	 * 更新等级（0 为全不亮）并刷新
	 */
	public void notifyDataSetChangeds(int level) {
		this.level = level;
		notifyDataSetChanged();
	}
}
