/*
 * Shows the settings menu as six fixed rows, each pairing an icon from ar_img with the label at
 * the same index in ar_title. Row views are inflated from list_setting_r once and cached in a
 * ViewHandlers tag for reuse.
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

/*
 * 设置界面的适配器
 */
public class Adapter_Setting_Primary extends BaseAdapter
{
/**
 * The row count is taken from this array, so ar_title needs at least as many entries; index 0
 * pairs setting_order with "我的记录".
 */
private int[] ar_img=new int[]{R.drawable.setting_order,R.drawable.setting_record,R.drawable.setting_talk,R.drawable.setting_share,R.drawable.setting_collect,R.drawable.setting_period};
private String[] ar_title=new String[]{"我的记录","我的预约","我的关注","我的分享","通用","经周期更改"};
private Context context;
public Adapter_Setting_Primary(Context c) {
	this.context=c;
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
		ViewHandlers mViewHandler=null;
		if(convertView==null)
		{
			mViewHandler=new ViewHandlers();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_setting_r, null);
			mViewHandler.Type_View_1=(ImageView) convertView.findViewById(R.id.setting_iv);
			mViewHandler.Type_View_2=(TextView) convertView.findViewById(R.id.setting_tv);
			convertView.setTag(mViewHandler);
		}else{
			mViewHandler=(ViewHandlers) convertView.getTag();
		}
		((ImageView)mViewHandler.Type_View_1).setBackgroundResource(ar_img[position]);
		((TextView)mViewHandler.Type_View_2).setText(ar_title[position]);
		return convertView;
	}

}
