/*
 * Feeds a grid with the titles of Enity_SolartermByMoth entries, inflating list_navigation_centers
 * fresh for each cell. The list comes from the constructor or from NotifyData, and a null list
 * counts as empty.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_SolartermByMoth;

import java.util.List;

public class Adapter_SS extends BaseAdapter
{
	private List<Enity_SolartermByMoth> fromJson;
	private String[] SS_list_center_tx;
	private int[] SS_resIds;
	private Context context;

	public Adapter_SS(Context context, List<Enity_SolartermByMoth> fromJson) {
		this.context = context;
		this.fromJson = fromJson;
	}

	public Adapter_SS(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.fromJson != null ? fromJson.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, this returns the entity itself.
		return fromJson.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the entity's own id, not its position.
		return fromJson.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Enity_SolartermByMoth em = fromJson.get(position);
		// 加载gridview页面
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_navigation_centers, null);
		TextView t = ((TextView) convertView
				.findViewById(R.id.list_navigation_tv));
		t.setText(em.getTitle());

		return convertView;
	}

	/**
	 * Replaces the list and refreshes the grid so cells are rebuilt from it.
	 */
	public void NotifyData(List<Enity_SolartermByMoth> fromJson) {
		this.fromJson = fromJson;
		this.notifyDataSetChanged();
	}
}
