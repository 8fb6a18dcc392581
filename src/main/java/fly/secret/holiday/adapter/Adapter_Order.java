/*
 * Shows a list of OrderInfo bookings, one row each, using the list_setting_consmetologist layout.
 * Each row shows a round photo, the sex, the booked item, a status text and the name. A new row is
 * inflated once and its views are cached in a ViewHandlers object stored as the row's tag, so
 * recycled rows skip findViewById. The list can come from the constructor or be swapped later
 * through notifyDataSetChanged(List).
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jliu.library.photo.ImageLoader;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.OrderInfo;
import fly.secret.holiday.constant.ViewHandlers;

import java.util.List;

/*
 * 
 * 我的记录（我的预约、我的关注）
 */
public class Adapter_Order extends BaseAdapter
{
private Context context;
/**
 * Stays null when the Context-only constructor is used; getCount then reports zero rows, so
 * getView is never asked for one.
 */
private List<OrderInfo> orderInfos;

public Adapter_Order(Context c) {
	this.context=c;
}
	public Adapter_Order(Context context, List<OrderInfo> list) {
		this.orderInfos=list;
		this.context=context;
	}
	/**
	 * Swaps the list reference first and then calls the base refresh, so the ListView asks
	 * getCount and getView again against the new list.
	 */
	public void notifyDataSetChanged(List<OrderInfo> list)
	{
		this.orderInfos=list;
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return orderInfos==null?0:orderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the OrderInfo, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderInfo info=orderInfos.get(position);
		ViewHandlers mViewHandler = null;
		// Only a new row pays for inflation and lookups; a recycled row gets its cached views back
		// from the tag.
		if (convertView == null) {
			mViewHandler = new ViewHandlers();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_setting_consmetologist, null);
			//照片
			mViewHandler.Type_View_1 = (ImageView) convertView
					.findViewById(R.id.consmetologist_iv_1);
			//性别
			mViewHandler.Type_View_2 = (TextView) convertView
					.findViewById(R.id.consmetologist_tv_1);
			//预约项目
			mViewHandler.Type_View_3 = (TextView) convertView
					.findViewById(R.id.consmetologist_tv_2);
			//订单状态
			mViewHandler.Type_View_4 = (TextView) convertView
					.findViewById(R.id.consmetologist_tv_3);
			//美容师名称
			mViewHandler.Type_View_5 = (TextView) convertView
					.findViewById(R.id.consmetologist_tv_4);


			convertView.setTag(mViewHandler);
		} else {
			mViewHandler = (ViewHandlers) convertView.getTag();

		}
		// A new ImageLoader on the "imagecache" cache is built on every bind, and it draws the
		// image into the cached ImageView as a round image.
		ImageLoader imageLoader=new ImageLoader(context, "imagecache");
		imageLoader.disPlayRoundImage(info.getImage().toString(), (ImageView)mViewHandler.Type_View_1);
		((TextView) mViewHandler.Type_View_5).setText(info.getName());
		((TextView) mViewHandler.Type_View_2).setText(info.getSex());
		((TextView) mViewHandler.Type_View_3).setText(info.getItemname());
		// States 0 to 3 each get a status text; any other value falls to default and leaves
		// whatever text the reused view already holds.
		switch (info.getState()) {
		case 0:
			((TextView) mViewHandler.Type_View_4).setText("等待门店处理");
			break;
			case 1:
				((TextView) mViewHandler.Type_View_4).setText("门店已接受");
				break;
				case 2:
					((TextView) mViewHandler.Type_View_4).setText("服务中");
					break;
					case 3:
						((TextView) mViewHandler.Type_View_4).setText("服务已完成");
						break;
						

		default:
			break;
		}
		return convertView;
	}

}
