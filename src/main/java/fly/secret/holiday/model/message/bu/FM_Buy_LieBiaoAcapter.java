/*
 * Shows goods as list rows, with the title, summary, price after a ￥ sign and an image loaded
 * through SetImage. A Holder stored in each row's tag caches the child views, so recycled rows
 * skip the lookups. addList appends a page of goods and replaceList swaps in new contents; neither
 * calls notifyDataSetChanged, so the caller must.
 */
package fly.secret.holiday.model.message.bu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_Goods;
import fly.secret.holiday.constant.SetImage;

import java.util.ArrayList;
import java.util.List;

public class FM_Buy_LieBiaoAcapter extends BaseAdapter {

	/**
	 * May be the very list the caller passed in; addList and replaceList change it in place, so
	 * the caller's list changes too.
	 */
	private List<Entity_Goods> goods;
	private RequestQueue rQueue;
	private Context context;

	public FM_Buy_LieBiaoAcapter(List<Entity_Goods> goods, Context context,
			RequestQueue rQueue) {
		super();
		this.goods = goods;
		this.context = context;
		this.rQueue = rQueue;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * When no list is held yet, the argument is copied, so later appends leave it untouched. A
	 * null argument throws NullPointerException on either path.
	 */
	public void addList(List<Entity_Goods> goods) {
		if (this.goods == null) {
			this.goods = new ArrayList<Entity_Goods>(goods);
		} else {
			this.goods.addAll(goods);
		}
	}

	/**
	 * Same ownership rule as addList; the current list itself is kept as it is. A null argument
	 * throws NullPointerException.
	 */
	public void replaceList(List<Entity_Goods> goods) {
		if (this.goods == null) {
			this.goods = new ArrayList<Entity_Goods>(goods);
		} else if (this.goods != goods) {
			this.goods.clear();
			this.goods.addAll(goods);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position is in 0 to getCount() - 1, so goods is not null here.
		Entity_Goods good = goods.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_buy_liebiao, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_buy_liebiao_iv_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.item_buy_liebiao_tv_name);
			holder.jianjieTextView = (TextView) convertView
					.findViewById(R.id.item_buy_liebiao_tv_jianjie);
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.item_buy_liebiao_tv_price);
			// The holder is created only when a row is inflated; reused rows get it back from
			// their tag.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.nameTextView.setText(good.title);
		holder.jianjieTextView.setText(good.summary);
		holder.priceTextView.setText("￥" + good.price);
		SetImage.setImage(context, holder.imageView, good.images);
		return convertView;
	}

	class Holder {
		ImageView imageView;
		TextView nameTextView, jianjieTextView, priceTextView;
	}

}
