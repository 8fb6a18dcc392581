/*
 * Builds each row from list_setting_consmetologist and caches its four views in a ViewHandlers
 * tag. It then fills the row with the same head image and three fixed texts.
 */
package fly.secret.holiday.adapter.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.ViewHandlers;

/**
 * Always reports four rows. getView never reads position, so all four rows show identical content.
 */
public class Unity_Order extends BaseAdapter {
	private Context context ;
	
	/**
	 * The context is used only to obtain a LayoutInflater for new rows.
	 */
	public Unity_Order(Context context) {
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
		// A null convertView means the list has no row to recycle, so one is inflated and its
		// views are looked up once; otherwise the lookups are skipped by reading the tag.
		if (convertView == null) {
			mViewHandler = new ViewHandlers() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.list_setting_consmetologist, null) ;
			mViewHandler.Type_View_1 = convertView.findViewById(R.id.consmetologist_iv_1) ;
			mViewHandler.Type_View_2 = convertView.findViewById(R.id.consmetologist_tv_1) ;
			mViewHandler.Type_View_3 = convertView.findViewById(R.id.consmetologist_tv_2) ;
			mViewHandler.Type_View_4 = convertView.findViewById(R.id.consmetologist_tv_3) ;
			convertView.setTag(mViewHandler) ;
		}else {
			mViewHandler = (ViewHandlers)convertView.getTag() ;
		}
		((ImageView)mViewHandler.Type_View_1).setBackgroundResource(R.drawable.default_circle_head);
		((TextView)mViewHandler.Type_View_2).setText("张三");
		((TextView)mViewHandler.Type_View_3).setText("脸部美容");
		((TextView)mViewHandler.Type_View_4).setText("完成");
		return convertView;
	}

}
