/*
 * Builds rows from list_setting_record, looking views up once per inflated row and keeping them in
 * a ViewHandlers tag for reuse when the list recycles a row.
 */
package fly.secret.holiday.adapter.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.ViewHandlers;

/**
 * Always reports four rows. getView never reads position, so every row shows the same texts.
 */
public class Unity_Record extends BaseAdapter {
	private Context context ;
	
	/**
	 * The stored context serves only to inflate new rows.
	 */
	public Unity_Record(Context context) {
		super();
		this.context=context ;
	}

	@Override
	public int getCount() {
		return 4;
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
		ViewHandlers mViewHandler ;
		if (convertView == null) {
			mViewHandler = new ViewHandlers() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.list_setting_record, null) ;
			// The day view is cached with the others, but getView sets no text on it, so it shows
			// whatever the layout defines.
			mViewHandler.Type_View_1 = convertView.findViewById(R.id.setting_record_tv_day) ;
			mViewHandler.Type_View_2 = convertView.findViewById(R.id.setting_record_tv_date_x) ;
			mViewHandler.Type_View_3 = convertView.findViewById(R.id.setting_record_tv_date_y) ;
			mViewHandler.Type_View_4 = convertView.findViewById(R.id.setting_record_tv_spirit ) ;
			convertView.setTag(mViewHandler) ;
		}else {
			// Recycled rows reuse the cached views, and the texts set afterwards overwrite
			// whatever the row showed before.
			mViewHandler = (ViewHandlers)convertView.getTag() ;
		}
		
		((TextView)mViewHandler.Type_View_2).setText("7月\t星期三");
		((TextView)mViewHandler.Type_View_3).setText("农历六月十四");
		((TextView)mViewHandler.Type_View_4).setText("写下今天的心情受打击of骄傲的数据哦if就");
		return convertView;
	}

}
