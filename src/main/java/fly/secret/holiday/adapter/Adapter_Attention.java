/*
 * Shows a fixed four-row list, inflating `list_setting_attention_1` for each row. The five child
 * views are cached in a `ViewHandlers` tag. No data is bound, so every row shows the layout's own
 * contents.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.ViewHandlers;

public class Adapter_Attention extends BaseAdapter
{
	private Context context;
	public Adapter_Attention( Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Fixed at four rows; there is no backing data list.
		return 4;
	}

	@Override
	public Object getItem(int position)
	{
		// The item is just its position, since there is no data.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated only when none is given for reuse; a reused row already carries its
		// holder in the tag.
		if (convertView == null)
		{
			ViewHandlers mViewHandler = new ViewHandlers();
			// Inflated with a null parent, so the layout's root layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_setting_attention_1, null);
			mViewHandler.Type_View_1 = (ImageView) convertView
					.findViewById(R.id.attention_1_iv_1);
			mViewHandler.Type_View_2 = (TextView) convertView
					.findViewById(R.id.attention_1_tv_title);
			mViewHandler.Type_View_3 = (TextView) convertView
					.findViewById(R.id.attention_1_tv_address);
			mViewHandler.Type_View_4 = (TextView) convertView
					.findViewById(R.id.attention_1_tv_message);
			mViewHandler.Type_View_5 = (TextView) convertView
					.findViewById(R.id.attention_1_tv_privilege);
			
			convertView.setTag(mViewHandler);
		} else
		{
			ViewHandlers mViewHandler = (ViewHandlers) convertView.getTag();
		}
		return convertView;
	}
}
