/*
 * Shows a list of Enity_Record_l entries, one row each, using the list_setting_record layout, with
 * views cached in a ViewHandlers tag. Each row parses the record's addtime through Cur_Time. It
 * marks the row with the day badge only when addtime starts with today's formatted date. It writes
 * month, day and a weekday character picked by printCalendar.getWeek, and it sets the fixed humor
 * string. The list is supplied and refreshed through notifyDataSetChanged_a.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_Record_l;
import fly.secret.holiday.constant.Cur_Time;
import fly.secret.holiday.constant.ViewHandlers;
import fly.secret.holiday.constant.printCalendar;

import java.util.Date;
import java.util.List;

/*
 * 
 * 我的记录（我的预约、我的关注）
 */
public class Adapter_Record extends BaseAdapter
{
	private Context context;
	/**
	 * Public and null until notifyDataSetChanged_a is called; getCount treats null as zero rows.
	 */
	public List<Enity_Record_l> records;
	/**
	 * Overwritten on every getView call, so it only ever holds the row bound last.
	 */
	private Enity_Record_l currentRecord;
	/**
	 * Weekday characters Monday first: index 0 gives 一 and index 6 gives 日, so the value from
	 * getWeek must lie in 0 to 6.
	 */
	private String[] arr_str;
 
	public Adapter_Record(Context c) {
		this.arr_str=new String[]{"一","二","三","四","五","六","日"};
		this.context=c;
	}
	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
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
		ViewHandlers mViewHandler = null;
		if (convertView == null) {
			mViewHandler = new ViewHandlers();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_setting_record, null);
			mViewHandler.Type_View_1 = (TextView) convertView
					.findViewById(R.id.setting_record_tv_day);// 日
			mViewHandler.Type_View_2 = (TextView) convertView
					.findViewById(R.id.setting_record_tv_date_x);// X月X号 星期
			mViewHandler.Type_View_3 = (TextView) convertView
					.findViewById(R.id.setting_record_tv_date_y);// 待写
			mViewHandler.Type_View_4 = (TextView) convertView
					.findViewById(R.id.setting_record_tv_spirit);// 情绪指数
			convertView.setTag(mViewHandler);
		} else {
			mViewHandler = (ViewHandlers) convertView.getTag();
		}
		  currentRecord = records.get(position);
		// java.util.Date counts months from 0 and years from 1900, which is why the text below
		// adds 1 and 1900; for example getMonth() of 2 is shown as "3月".
		Date date = new Cur_Time().GetDate(currentRecord.getAddtime());
		((TextView) mViewHandler.Type_View_1)
				.setBackgroundResource(R.drawable.setting_record_k);
		// 今天的记录才有“今天”的标记（复用的行要重新设置）
		String today = new Cur_Time().SimpleDateFormat(Cur_Time.DATEFORMAT_TYPE_yd);
		((TextView) mViewHandler.Type_View_1).setVisibility(
				currentRecord.getAddtime().startsWith(today) ? View.VISIBLE : View.INVISIBLE);
		((TextView) mViewHandler.Type_View_2).setText((date.getMonth() + 1) + "月"
				+ date.getDate() + "日  星期"
				+ arr_str[new printCalendar().getWeek(date.getYear() + 1900,
						date.getMonth() + 1, date.getDate())]);
		((TextView) mViewHandler.Type_View_4).setText(R.string.humor);

		return convertView;
	}
	/**
	 * Replaces the list reference and then refreshes, so getCount and getView read the new
	 * records.
	 */
	public void notifyDataSetChanged_a(List<Enity_Record_l> records){
		this.records=records;
		this.notifyDataSetChanged();
	}

}
