/*
 * Settings menu adapter: two parallel arrays, one of drawables and one of titles, give five rows.
 * getView pairs the entries at each position into an icon and a label on a reused row view.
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

public class Unity_setting_primary extends BaseAdapter {
	private Context context ;
	/**
	 * Must stay the same length as ar_title: getCount uses this array's length, and getView
	 * indexes both arrays with the same position, so position 4 gives setting_collect with "通用".
	 */
	private int[] ar_img = new int[]{R.drawable.setting_order,R.drawable.setting_record,R.drawable.setting_talk,R.drawable.setting_share,R.drawable.setting_collect} ;
	private String[] ar_title= new String[]{"我的记录" ,"我的预约" ,"我的关注" , "我的分享" , "通用"} ;
	public Unity_setting_primary(Context context) {
		super();
		// Kept only to get a LayoutInflater when a new row is built.
		this.context=context ;
	}

	@Override
	public int getCount() {
		return ar_img.length;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_setting_r, null) ;
			// Looked up once per inflated row and cached in the tag, so recycled rows skip the
			// findViewById calls.
			mViewHandler.Type_View_1 = convertView.findViewById(R.id.setting_iv) ;
			mViewHandler.Type_View_2 = convertView.findViewById(R.id.setting_tv ) ;
			convertView.setTag(mViewHandler) ;
		}else {
			// The image and text below are set on every call, so a recycled row always matches
			// position.
			mViewHandler = (ViewHandlers)convertView.getTag() ;
		}
		((ImageView)mViewHandler.Type_View_1).setBackgroundResource(ar_img[position]);
		((TextView)mViewHandler.Type_View_2).setText(ar_title[position]);
		return convertView;
	}

}
