/*
 * Shows the user's recycle-bin items, fetched from the server as Entity_Cart, with a restore
 * button and a delete button on each row. Both buttons go through handle. It calls the matching
 * endpoint with the item's carid and, unless the reply is "400", removes the item from the shared
 * carts list and refreshes the adapter. A restore then reloads the whole cart from the server into
 * the local Entity_Cart table and the cartnumber parameter. One RequestQueue, created in InitView,
 * serves every request, so InitView must have run before getDateSetView or handle.
 */
package fly.secret.holiday.model.message.bu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_Cart;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.BaseActivitys;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.SetImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收站：列出从订单结算页移入回收站的商品，可恢复到购物车或彻底删除。
 */
public class ACT_RecycleBin extends BaseActivitys {

	private ListView listView;
	private MyAdapter myAdapter;
	/**
	 * Backing list for MyAdapter. The load callback fills it and handle shrinks it, both on the
	 * main thread where Volley delivers responses, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Entity_Cart> carts = new ArrayList<Entity_Cart>();
	private RequestQueue rQueue;

	@Override
	public int getLayout() {
		return R.layout.act_recycle_bin;
	}

	@Override
	public String getTitleText() {
		return "回收站";
	}

	@Override
	public void InitView() {
		listView = (ListView) findViewById_(R.id.act_recyclebin_listview);
		rQueue = Volley.newRequestQueue(this);
	}

	@Override
	public void getDateSetView() {
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
		rQueue.add(new StringRequest(Address.getRecycleBin(SavePara.getPara(this, "userid")),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A parse failure leaves list null. The clear below then empties the
						// screen instead of keeping rows from an earlier load.
						List<Entity_Cart> list = null;
						try {
							list = MyGson.GSON.fromJson(response,
									new TypeToken<List<Entity_Cart>>() {
									}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						carts.clear();
						if (list != null) {
							carts.addAll(list);
						}
						myAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ACT_RecycleBin.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	/**
	 * 恢复或删除一项：后台返回 "400" 为失败，其他为成功，成功后从列表中去掉；
	 * 恢复后像 FM_Buy.initDate 那样取回购物车，替换本地 Entity_Cart 表和 cartnumber（订单结算和角标读它们）
	 */
	private void handle(String url, final Entity_Cart cart, final String okText, final boolean recover) {
		rQueue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Only the body "400", after trimming, counts as failure. Any other body is
				// treated as success.
				if ("400".equals(response.trim())) {
					Toast.makeText(ACT_RecycleBin.this, "操作失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Removes the exact item whose button was tapped; it was captured when its row
					// was bound.
					carts.remove(cart);
					myAdapter.notifyDataSetChanged();
					Toast.makeText(ACT_RecycleBin.this, okText, Toast.LENGTH_SHORT)
							.show();
					if (recover) {
						// Delete stops here. Only a restore refreshes the local copy of the cart.
						loadCart();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ACT_RecycleBin.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		}));
	}

	private void loadCart() {
		rQueue.add(new StringRequest(PathConstant.MYCART + "?user_id="
				+ SavePara.getPara(this, "userid"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					List<Entity_Cart> myCarts = MyGson.GSON.fromJson(response,
							new TypeToken<List<Entity_Cart>>() {
							}.getType());
					// The local table is replaced wholesale: every Entity_Cart row is deleted and
					// then the server list is saved, so rows missing from the reply disappear.
					DbUtils db = DbUtils.create(ACT_RecycleBin.this);
					db.deleteAll(Entity_Cart.class);
					db.saveAll(myCarts);
					db.close();
					// The count is stored as a string, for example 3 items become "3", which
					// getPara_int reads back as 3.
					SavePara.Save(ACT_RecycleBin.this, "cartnumber", myCarts.size() + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null));
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carts.size();
		}

		@Override
		public Object getItem(int position) {
			return carts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused. Name, price, count and both click listeners are set again
			// below for the current position.
			if (convertView == null) {
				convertView = View.inflate(ACT_RecycleBin.this,
						R.layout.item_recycle_bin, null);
			}
			final Entity_Cart cart = carts.get(position);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.item_recycle_bin_iv_image);
			TextView nameTextView = (TextView) convertView
					.findViewById(R.id.item_recycle_bin_tv_name);
			TextView priceTextView = (TextView) convertView
					.findViewById(R.id.item_recycle_bin_tv_price);
			TextView countTextView = (TextView) convertView
					.findViewById(R.id.item_recycle_bin_tv_count);
			Button recoverButton = (Button) convertView
					.findViewById(R.id.item_recycle_bin_bt_recover);
			Button deleteButton = (Button) convertView
					.findViewById(R.id.item_recycle_bin_bt_delete);

			nameTextView.setText(cart.title);
			priceTextView.setText("￥" + cart.price);
			countTextView.setText("x" + cart.number);
			if (cart.images != null && cart.images.length() > 0) {
				// 多张图片以逗号分隔，取第一张
				SetImage.setImage(ACT_RecycleBin.this, imageView,
						cart.images.split(",")[0]);
			}
			// Each listener captures this row's cart, so a tap acts on the item that row showed
			// when it was bound.
			recoverButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handle(Address.recoverRecycle(cart.carid), cart, "已恢复到购物车", true);
				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handle(Address.deleteRecycle(cart.carid), cart, "已删除", false);
				}
			});
			return convertView;
		}
	}
}
