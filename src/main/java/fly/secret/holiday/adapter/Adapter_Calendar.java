/*
 * Fills a 42-cell month grid, 6 rows of 7. Before `Notify`, `min_day` and `max_day` are 0, so no
 * cell gets day text. Once set, cells in `[min_day, max_day)` show day numbers. After `Notify`
 * supplies period records, `setview` also marks the fertile window, the ovulation day, period
 * start and end icons, predicted periods, recorded periods and today. `Notify` only stores values,
 * so the caller must refresh the grid itself.
 */
package fly.secret.holiday.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_Calender2;

import java.util.Date;
import java.util.List;

public class Adapter_Calendar extends BaseAdapter
{
	private Context context;
	private List<Enity_Calender2> e_calender;
	/**
	 * `min_day` is the grid index of day 1 and `max_day` is the index just past the last day; for
	 * example, with `min_day` 3, position 10 shows day 8.
	 */
	private int min_day,max_day,ZhouQi ,JingQi,EasyEnd,EasyStart,Luna;
	
	public Adapter_Calendar(Context context)
	{
		this.context=context;
	}
	@Override
	public int getCount()
	{
		if(e_calender!=null)
		{
			
		}
		// Always 42 cells, whatever the data.
		return 6*7;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// A new view is inflated on every call, so no colour, background or icon from an earlier
		// cell carries over.
		View view=LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		TextView tv=(TextView) view.findViewById(R.id.tvtext);
		ImageView imgs=(ImageView) view.findViewById(R.id.imgs);
		//-------当日只限本月
		
		if(e_calender!=null)
		{
			setview(tv,imgs,position,view);
		}else{
			if(position<min_day)
			{
				tv.setText(" ");
			}else if(position<max_day)
			{
				
				tv.setText(" "+(position-min_day+1)+"\n\n\t ");
				tv.setTextColor(context.getResources().getColor(R.color.Ls));
				tv.setEnabled(true);
			}
		}
		return view;
	}
	//根据返回的数据设置布局属性
	public void setview(TextView tv,ImageView imgs,int position,View view)
	{
		int number=position-min_day;//实际天数；
		//***************************当日只限本月之设置***********************************
		if(position>=min_day&position<max_day)
		{
			tv.setText(" "+(number+1)+"\n\n\t   ");
			tv.setTextColor(context.getResources().getColor(R.color.Ls));
			tv.setEnabled(true);
		}
		//***************************易孕期的设置***********************************
		if(position>=EasyStart+min_day&position<EasyEnd+min_day){
			tv.setTextColor(context.getResources().getColor(R.color.Zs));
		}
		//******************************判断排卵日**********************************
		if(position==Luna+min_day-1)
		{
			imgs.setBackgroundResource(R.drawable.flower);
		}
		
		//***********************************月经开始日与结束日********************************
		for(int a=0;a<e_calender.size();a++)
		{
		
			// Start and end values are compared as grid position minus one, without adding
			// `min_day`; if both match one cell, the end icon, set second, wins.
			if((e_calender.get(a).getStart()+1)==position)
			{
				imgs.setBackgroundResource(R.drawable.calendar_start);
			}
			if((e_calender.get(a).getEnd()+1)==position)
			{
				imgs.setBackgroundResource(R.drawable.calendar_over);
			}
		}
		//************************下次预测月经期*******************************
		for(int a=e_calender.get(0).getStart()+ZhouQi;a<max_day;)
		{
			// Predictions begin at the first record's start plus `ZhouQi` and repeat every
			// `ZhouQi` positions, each covering `JingQi` cells, cut at `max_day`; start 5,
			// `ZhouQi` 28, `JingQi` 5 and `max_day` 34 mark only position 33. The loop needs a
			// non-empty list and a positive `ZhouQi` to advance.
			if(position>=a&position<max_day)
			{
				if(position<a+JingQi)
				{
					tv.setBackgroundResource(R.drawable.calendar_fd);
				}
			}
			a=a+ZhouQi;
		}
		//***********************************每一个月月经期*******************************
		for(int a=0;a<e_calender.size();a++)
		{
			// Recorded periods cover start+1 to end+1 inclusive; because this runs after the
			// prediction loop, its background replaces a predicted one.
			if(position>=e_calender.get(a).getStart()+1)
			{
				if(position<=e_calender.get(a).getEnd()+1)
				{
					tv.setTextColor(context.getResources().getColor(R.color.white));
					tv.setBackgroundResource(R.drawable.calendar_sfd);
				}
			}
		}
		//如果是当日，显示当日
		if((position-min_day+1)==new Date().getDate())
		{
			view.findViewById(R.id.rl_layout).setBackgroundResource(R.drawable.calendar_select_wd);
			tv.setText(" "+(position-min_day+1)+"\n\n\t "+context.getString(R.string.dayday));
		}
	}
	
	
		/**
		 * Only stores the values; no refresh is triggered here.
		 */
		public void Notify(List<Enity_Calender2> e_calender,int min_day,int max_day,int ZhouQi,int JingQi,
				int EasyStart,int EasyEnd,int Luna)
		{
			this.e_calender=e_calender;
			this.min_day=min_day;
			this.max_day=max_day;
			this.ZhouQi=ZhouQi;
			this.JingQi=JingQi;
			this.EasyEnd=EasyEnd;
			this.EasyStart=EasyStart;
			this.Luna=Luna;
			
			
		}
	
}
