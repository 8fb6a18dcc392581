/*
 * Feeds a grid whose cells combine three sources at the same position: a title from Enity_title, a
 * label from a string array and an image from a resource-id array. Each cell inflates
 * list_navigation_center fresh. The three-argument NotifyData sets all three sources at once and
 * then refreshes.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_SolartermByMoth;
import fly.secret.holiday.adapter.entity.Enity_title;

import java.util.List;

public class Adapter_SS2 extends BaseAdapter
{
	private List<Enity_title> titles;
	private String[] SS_list_center_tx;
	private int[] SS_resIds;
	private Context context;

	public Adapter_SS2(Context context, List<Enity_title> titles) {
		this.context = context;
		this.titles = titles;
	}

	public Adapter_SS2(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.titles != null ? titles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; the titles carry no id of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Enity_title ts = titles.get(position);
		// 加载gridview页面
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_navigation_center, null);
		TextView t = ((TextView) convertView
				.findViewById(R.id.list_navigation_tv));
		TextView t2 = ((TextView) convertView
				.findViewById(R.id.list_navigation_tv2));
		ImageView iv = ((ImageView) convertView
				.findViewById(R.id.list_navigation_iv));

		t2.setText(ts.getTitle());
		// Both arrays are indexed by the same position as the titles, so they need at least
		// titles.size() entries and must be set through the three-argument NotifyData before any
		// cell is drawn.
		t.setText(SS_list_center_tx[position]);
		iv.setImageResource(SS_resIds[position]);
		return convertView;
	}

	public void NotifyData(List<Enity_SolartermByMoth> fromJson) {

	}

	/**
	 * Assigns both arrays and the list before calling notifyDataSetChanged, so the redraw never
	 * sees a new list paired with old arrays.
	 */
	public void NotifyData(List<Enity_title> titles, String[] SS_list_center_tx, int[] SS_resIds) {
		this.SS_resIds = SS_resIds;
		this.SS_list_center_tx = SS_list_center_tx;
		this.titles = titles;
		this.notifyDataSetChanged();
		Log.i("TAGSS", "Notify");

	}
}
