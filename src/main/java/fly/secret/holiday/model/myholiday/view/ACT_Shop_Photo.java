/*
 * Shows a shop's photos with titles in a two-column grid of square cells. getDateSetView reads the
 * shop id from the intent and works out the column width from the screen width. It then attaches
 * the adapter and sends an asynchronous GET. Its reply, a JSON array, is parsed into ShopImageInfo
 * objects and the grid is refreshed. getView uses the stored windowWidth to make each cell as tall
 * as it is wide.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jliu.library.photo.ImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.ShopImageInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.model.BaseActivity;

import java.util.List;

/**
 * 店铺实景
 */
public class ACT_Shop_Photo extends BaseActivity{
	private GridView gridView;
	private List<ShopImageInfo> shopImageInfos;
	private MyAdapter myAdapter;
	private View view;
	private TextView titleTv;
	private ImageView leftBackIv;
	private int windowHeight;
	private int windowWidth;
	private int shopId;

	@Override
	public int getLayout() {
		return R.layout.act_shop_photo;
	}
	@Override
	public void InitView() {
		gridView = (GridView) findViewById_(R.id.shop_photo_gridview);
		
	}
	@Override
	public void getDateSetView() {
		if(getIntent()!= null){
			// Bundle.getInt gives 0 when "shopid" is missing, and that 0 is sent as the query
			// value.
			shopId = getIntent().getExtras().getInt("shopid");
		}
		myAdapter = new MyAdapter();
		 //获取屏幕高宽度 
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        windowHeight = wm.getDefaultDisplay().getHeight();  
        windowWidth = wm.getDefaultDisplay().getWidth(); 
        // 20 px is taken off the screen width and the rest is split between two columns. For
        // example, a 1080 px screen gives (1080-20)/2 = 530 px per column.
        gridView.setColumnWidth((windowWidth-20)/2);
        gridView.setAdapter(myAdapter);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://api.holiday.example:8088/secretholiday/sholiday/shopimage?shopid="+shopId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = new String(responseInfo.result.getBytes());
				// The whole body is parsed as a list. A failed request leaves shopImageInfos null,
				// which getCount reports as an empty grid.
				shopImageInfos = MyGson.GSON.fromJson(json, new TypeToken<List<ShopImageInfo>>(){}.getType());
				myAdapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Only network or HTTP failures reach this toast. Parsing happens only on success.
				Toast.makeText(ACT_Shop_Photo.this, "加载失败请重试", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}
	
	@Override
	public void initTitle() {
		view = findViewById(R.id.shop_photo_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view
					.findViewById(R.id.left_image_back);
			titleTv = (TextView) view
					.findViewById(R.id.titlebar_tv_title);
			
			titleTv.setText("店铺实景");
			leftBackIv.setOnClickListener(this);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return shopImageInfos == null ? 0 : shopImageInfos.size();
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
			ShopImageInfo shopImageInfo = shopImageInfos.get(position);
			// The row is inflated into the activity-level view field, the same field that
			// initTitle set to the title bar. A new row is built on every call.
			view = View.inflate(ACT_Shop_Photo.this, R.layout.item_shop_photo, null);
				
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_shop_photo_ll);
				
				//每项宽高相等
				AbsListView.LayoutParams params = new AbsListView.LayoutParams((windowWidth-20)/2, (windowWidth-20)/2);
				view.setLayoutParams(params);
				ImageView imageView = (ImageView) view.
						findViewById(R.id.item_shop_photo_iv);
				TextView textView = (TextView) view
						.findViewById(R.id.item_shop_photo_tv);
				//设置标题和图片
				textView.setText(shopImageInfo.getTitle());
				// The loader is given the cache name "imagecache", the same name ACT_ProjectList
				// uses.
				ImageLoader imageLoader = new ImageLoader(ACT_Shop_Photo.this, "imagecache");
				imageLoader.disPlayImage(shopImageInfo.getImage().toString(), imageView);
			
				return view;
		}
		
	}
}
