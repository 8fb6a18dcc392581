/*
 * Lists `Enity_store` items supplied through `NotifyData`, which replaces the list and refreshes
 * the view. Rows are reused through a `ViewHandlers` tag holding six views. Each row shows the
 * title indented by three tabs, the new price, and the struck-through old price, both prefixed
 * with a fullwidth yen sign, plus a count followed by "人在抢". A postage icon appears only when
 * `getPostal()` is 1.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_store;
import fly.secret.holiday.constant.ViewHandlers;

import java.util.List;

@SuppressWarnings("unchecked")
public class Adapter_He extends BaseAdapter
{
	private List<Enity_store> l_store;
	private Context context;
	public Adapter_He(Context context)
	{
		this.context=context;
	}
	
	
	@Override
	public int getCount()
	{
		// Zero rows until `NotifyData` supplies a list, so `getView` never runs on a null list.
		return l_store!=null?l_store.size():0;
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


	/**
	 * 对数据进行处理
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Enity_store store=l_store.get(position);
		ViewHandlers mViewHandler;
		// Only a fresh row is inflated; a reused row brings its holder back through the tag.
		if(convertView==null)
		{
			mViewHandler=new ViewHandlers();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_he_primary, null);
			mViewHandler.Type_View_1=(ImageView) convertView.findViewById(R.id.list_he_primary_iv_1);
			mViewHandler.Type_View_2=(TextView) convertView.findViewById(R.id.list_he_primary_tv_1);
			mViewHandler.Type_View_3=(TextView) convertView.findViewById(R.id.list_he_primary_tv_2);
			mViewHandler.Type_View_4=(ImageView) convertView.findViewById(R.id.list_he_primary_iv_3);
			mViewHandler.Type_View_5=(TextView) convertView.findViewById(R.id.list_he_primary_tv_3);
			mViewHandler.Type_View_6=(TextView) convertView.findViewById(R.id.list_he_primary_tv_4);
			convertView.setTag(mViewHandler);
		}else{
			   mViewHandler=(ViewHandlers) convertView.getTag();
		}
		//赋予初始值
		((ImageView)mViewHandler.Type_View_4).setVisibility(View.GONE);
		//将收到的值进行处理
		String str_title="\t\t\t"+store.getTitle();
		// For example, a new price of 19.9 becomes "￥19.9".
		String str_zhj="\uffe5"+store.getNewprice();
		String str_yj="\uffe5"+store.getOldprice();
		String str_count=store.getPeople()+"人在抢";
		// When the URL is neither empty nor the text "null", the launcher icon is used as the
		// background; the URL itself is not fetched here.
		if(!store.getImgUrl().equals("")&&!store.getImgUrl().equals("null"))
		{
			((ImageView)mViewHandler.Type_View_1).setBackgroundResource(R.drawable.ic_launcher);		
		}
		// `Type_View_4` is hidden just before this check, so a reused row that showed it for an
		// earlier item does not keep it.
		if(store.getPostal()==1)
		{
			((ImageView)mViewHandler.Type_View_4).setVisibility(View.VISIBLE);
		}
		((TextView)mViewHandler.Type_View_2).setText(str_title);
		((TextView)mViewHandler.Type_View_3).setText(str_zhj);
		((TextView)mViewHandler.Type_View_5).setText(str_yj);
		((TextView)mViewHandler.Type_View_5).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView)mViewHandler.Type_View_6).setText(str_count);
		return convertView;
	}
	/**
	 * Keeps the caller's list itself, not a copy, and asks the view to redraw.
	 */
	public void NotifyData(List<Enity_store> l_store)
	{
		this.l_store=l_store;
		this.notifyDataSetChanged();
	}

}
