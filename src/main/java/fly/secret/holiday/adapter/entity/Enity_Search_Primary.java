/*
 * List adapter that always offers ten rows. Each row is a text line made of a fixed prefix
 * followed by the row's position, and recycled rows are reused through a ViewHandlers object kept
 * as the view's tag.
 */
package fly.secret.holiday.adapter.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fly.secret.holiday.MyApplication;
import fly.secret.holiday.R;
import fly.secret.holiday.constant.ViewHandlers;

public class Enity_Search_Primary extends BaseAdapter{
	/**
	 * Row count returned by getCount; it is 10 and nothing in this class changes it, so positions
	 * run from 0 to 9.
	 */
	int count = 10;

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, since the adapter has no backing data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View canvertview, ViewGroup parent) {
		// A new row view is inflated and labelled; a recycled one is labelled again for this position.
		if (canvertview == null) {
			ViewHandlers mViewHandlers = new ViewHandlers() ;
			// Inflates with the context from MyApplication.getAppContext(), because this adapter
			// holds no context of its own.
			canvertview = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.list_search_primary, null) ;
			mViewHandlers.Type_View_1 = canvertview.findViewById(R.id.list_search_primary_tv_content) ;
			((TextView) mViewHandlers.Type_View_1).setText("\ufffd\ufffd\ufffd\ufffd\u03aa:" + position) ;
			canvertview.setTag(mViewHandlers) ;
		}else {
			ViewHandlers mViewHandlers = (ViewHandlers) canvertview.getTag() ;
			((TextView) mViewHandlers.Type_View_1).setText("\ufffd\ufffd\ufffd\ufffd\u03aa:" + position) ;
			
		}
		return canvertview;
	}

}
