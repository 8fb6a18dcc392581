/*
 * Backs a grid of symptom check boxes and keeps each cell's checked state in an array indexed by
 * position, so recycled cells redraw correctly. Each getView call binds the text and the stored
 * state, then installs a listener that writes changes back into that array. A null symptom array
 * gives an empty grid.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import fly.secret.holiday.R;

/**
 * 体质测试的症状格子：每格一个 CheckBox，文字为症状。
 * 勾选由 ACT_PhysiqueTest_2 的点击切换，这里记住每格的状态，复用的格子也能显示正确。
 */
public class Adapter_Physique extends BaseAdapter {
	private Context context;
	private String[] physique;
	private boolean[] checked;

	public Adapter_Physique(Context context, String[] physique) {
		this.context = context;
		this.physique = physique;
		this.checked = new boolean[physique == null ? 0 : physique.length];
	}

	@Override
	public int getCount() {
		return physique == null ? 0 : physique.length;
	}

	@Override
	public Object getItem(int position) {
		return physique[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_phsique, null);
		}
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// 格子的点击交给 GridView 的 OnItemClickListener
		cb.setFocusable(false);
		cb.setClickable(false);
		// Clear the old listener first: a recycled box still holds the previous position's
		// listener, and setChecked would otherwise write this cell's state into that other slot.
		cb.setOnCheckedChangeListener(null);
		cb.setText(physique[position]);
		cb.setChecked(checked[position]);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked[position] = isChecked;
			}
		});
		return convertView;
	}
}
