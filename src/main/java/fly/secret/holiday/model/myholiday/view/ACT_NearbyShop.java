/*
 * Shows nearby shops in a list that loads one page at a time when pulled up. getDateSetView
 * creates the backing list, asks RefreshData for the first page and attaches MyAdapter. Each pull
 * from the end calls RefreshData again, which appends the next page to shopInfos and advances
 * curPage. The request uses the coordinates held in J_String.longitude and J_String.latitude. The
 * network callback, the adapter and the item-click handler all share shopInfos directly, and
 * tapping a row passes the matching ShopInfo to ACT_ShopDetail.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jliu.library.photo.ImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.ShopInfo;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.model.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//附近店铺
public class ACT_NearbyShop extends BaseActivity {

	private ImageView leftBackIv;
	private TextView titleTv;
	private View view;
	private PullToRefreshListView listView;
	public LocationClient mLocationClient = null;

	/*
	 * 页码
	 */
	private int curPage = 1;

	/*
	 * 数据集合
	 */
	private List<ShopInfo> shopInfos;
	private MyAdapter mAdapter;

	/*
	 * 每页现实条数
	 */
	public static final int PAGESIZE = 10;
	
	@Override
	public int getLayout() {
		return R.layout.act_rec_project;
	}
	
	@Override
	public void getDateSetView() {

		shopInfos = new ArrayList<ShopInfo>();
		// The request is asynchronous, so mAdapter is assigned below before the callback uses it.
		// The first page appears when the callback calls notifyDataSetChanged.
		RefreshData();
		mAdapter = new MyAdapter(this);
		listView.setAdapter(mAdapter);
		// With PULL_FROM_END, only pulling up past the last row triggers onRefresh, which loads
		// the next page. There is no pull-down reload of page 1.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

	}

	public void RefreshData() {
		Log.i("TAGSS", "msg");
		HttpUtils httpUtils = new HttpUtils();
		// After two successful replies curPage is 3, so the URL ends with page=3&pagesize=10.
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.service.example:8088/secretholiday/sholiday/nearbyshop?longitude="+J_String.longitude+"&latitude="+J_String.latitude+"&page="
						+ curPage + "&pagesize="+PAGESIZE,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure only ends the refresh animation. Nothing is added and curPage
						// is unchanged.
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String json = new String(responseInfo.result.getBytes());

						try {
							JSONObject jsonObject = new JSONObject(json);
							// The reply holds three parallel arrays, and element i of "customeres"
							// and "fans" belongs to shop i. If either is shorter than "shop",
							// getInt throws and parsing stops: rows already added stay in
							// shopInfos, but the adapter is not notified and curPage does not
							// advance.
							JSONArray shopArray = jsonObject.getJSONArray("shop");
							JSONArray customerArray = jsonObject.getJSONArray("customeres");
							JSONArray fansArray = jsonObject.getJSONArray("fans");
							for (int i = 0; i < shopArray.length(); i++) {
								JSONObject shopObject = shopArray.getJSONObject(i);
								ShopInfo shopInfo = new ShopInfo(shopObject.getInt("id"), 
										shopObject.getString("name"), 
										shopObject.getString("content"), 
										shopObject.getString("address"), 
										shopObject.getString("area"), 
										shopObject.getString("addtime"), 
										shopObject.getString("starttime"), 
										shopObject.getString("endtime"), 
										shopObject.getInt("no"), 
										shopObject.getString("phone"), 
										customerArray.getInt(i), 
										fansArray.getInt(i), 
										shopObject.getString("images")); 
								shopInfos.add(shopInfo);
							}

							listView.onRefreshComplete();
							curPage=curPage+1;
							// shopInfos is never null here, so the toast appears only when the
							// list is still empty after a successful reply, for example when the
							// first page has an empty "shop" array.
							if(shopInfos!=null&&shopInfos.size()>0){
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(ACT_NearbyShop.this, "暂无法获取您的定位信息，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listView.onRefreshComplete();
						} finally {
							Log.i("TAGSS", "OK");
						}

					}

				});

	}
	
	@Override
	public void InitView() {
		
		listView = (PullToRefreshListView) findViewById_(R.id.rec_project_lv);
	}
	
	@Override
	public void onInitListener() {
		

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				RefreshData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ACT_NearbyShop.this,ACT_ShopDetail.class);
				// Position is offset by one against shopInfos, so tapping list position 1 opens
				// shopInfos.get(0).
				intent.putExtra("shopinfo", shopInfos.get(position-1));
				startActivity(intent);
			}
		});

	}
	
	@Override
	public void initTitle() {

		view = findViewById(R.id.rec_project_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("周边店铺");
			leftBackIv.setOnClickListener(this);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		}
	};
	
	
	
	
	private class MyAdapter extends BaseAdapter{
		
		
		private Context context;

		public MyAdapter(Context context) {

			this.context = context;
		}
		
		@Override
		public int getCount() {
			return shopInfos == null ? 0 : shopInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are built from shopInfos by index. Recycled views keep their Holder in the tag,
			// so every field below is set on each call to replace text left over from the row's
			// previous use.
			ShopInfo shopInfo = shopInfos.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_nearby_shop,
						null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_nearby_shop_iv);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.item_nearby_shop_tv_name);
				holder.addressTextView = (TextView) convertView
						.findViewById(R.id.item_nearby_shop_tv_address);
				holder.distanceTextView = (TextView) convertView
						.findViewById(R.id.item_nearby_shop_tv_distance);
				holder.introTextView = (TextView) convertView
						.findViewById(R.id.item_nearby_shop_tv_introduce);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.nameTextView.setText(shopInfo.getName());
			holder.addressTextView.setText(shopInfo.getAddress());
			holder.introTextView.setText(shopInfo.getContent());
			// The distance is a fixed label and is not computed from the shop's location.
			holder.distanceTextView.setText("2公里内");
			
			// A new ImageLoader with cache name "imagecache" is created for each bound row. It
			// loads the shop's images value into that row's image view.
			ImageLoader imageLoader = new ImageLoader(ACT_NearbyShop.this,
					"imagecache");
			imageLoader.disPlayImage(shopInfo.getImages(), holder.imageView);
			

			return convertView;
		}

		private class Holder{

			ImageView imageView;
			TextView nameTextView;
			TextView addressTextView;
			TextView distanceTextView;
			TextView introTextView;

		}
		
	}

}
