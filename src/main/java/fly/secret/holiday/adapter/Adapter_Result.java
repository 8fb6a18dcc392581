/*
 * Shows a fixed five-row result list. Rows 0 to 3 use the list_result layout, and the last row
 * uses list_result_2. Every row's title is built from the "testresult" value saved through
 * SavePara, the layout's own title text and the row position. convertView is never reused, so each
 * call inflates a fresh row.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.SavePara;

public class Adapter_Result extends BaseAdapter {
	private Context context;
	private String diagnosis;
	/**
	 * Fixed row count; the row at size-1 (index 4) gets the second layout.
	 */
	private int size=5;
	public Adapter_Result(Context c) {
		this.context=c;
	}
	@Override
	public int getCount() {

		return size;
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
		// 取得保存的检测结果
        diagnosis=SavePara.getPara(context, "testresult");
		// The saved result is read again on every bind, so a refresh through NotifyDataSetChangeds
		// shows a newly saved value.
		if(position!=size-1){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_result, null);
			TextView tV_title=(TextView) convertView.findViewById(R.id.list_result_Title);
			TextView tV_str=(TextView) convertView.findViewById(R.id.list_result_str);
			// The title comes from the freshly inflated layout, so text never piles up across
			// binds; diagnosis "X" with layout title "T" at position 2 gives "X T -- 2".
			tV_title.setText(diagnosis+" "+tV_title.getText()+" -- "+position);
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_result_2, null);
			TextView tV_title=(TextView) convertView.findViewById(R.id.list_result_Title);
			TextView tV_str_1=(TextView) convertView.findViewById(R.id.list_result_str_1_0);
			TextView tV_str_11=(TextView) convertView.findViewById(R.id.list_result_str_1_1);
			TextView tV_str_2=(TextView) convertView.findViewById(R.id.list_result_str_2_0);
			TextView tV_str_21=(TextView) convertView.findViewById(R.id.list_result_str_2_1);
			TextView tV_str_3=(TextView) convertView.findViewById(R.id.list_result_str_3_0);
			TextView tV_str_31=(TextView) convertView.findViewById(R.id.list_result_str_3_1);
			TextView tV_str_4=(TextView) convertView.findViewById(R.id.list_result_str_4_0);
			TextView tV_str_41=(TextView) convertView.findViewById(R.id.list_result_str_4_1);
			TextView tV_str_5=(TextView) convertView.findViewById(R.id.list_result_str_5_0);
			TextView tV_str_51=(TextView) convertView.findViewById(R.id.list_result_str_5_1);
			
			tV_title.setText(diagnosis+" "+tV_title.getText()+" -- "+position);
		}
		return convertView;
	}
	/**
	 * Only forwards to notifyDataSetChanged, which makes every row re-read the saved result.
	 */
	public void NotifyDataSetChangeds(){
		this.notifyDataSetChanged();
	}
}
