/*
 * Lists a shop's bookable projects, each paired with a master, in one list. The shop id comes from
 * the launching intent and is sent in an asynchronous GET. Its JSON reply holds an "item" array
 * and a "master" array, which Gson turns into two parallel lists. MyAdapter pairs the lists by
 * index, so row n shows item n with master n. Tapping a row opens ACT_ProjectDetail with both
 * objects, and the row's button opens ACT_AppointNext with the master alone.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import fly.secret.holiday.adapter.entity.ItemInfo;
import fly.secret.holiday.adapter.entity.MasterInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.model.BaseActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目列表
 */
public class ACT_ProjectList extends BaseActivity{
	private ListView listView;
	private MyAdapter myAdapter;
	private List<ItemInfo> itemInfos;
	private List<MasterInfo> masterInfos;
	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private int shopId;

	@Override
	public int getLayout() {
		return R.layout.act_project_list;
	}
	@Override
	public void InitView() {
		listView = (ListView) findViewById_(R.id.project_list_lv);

		
	}
	
	@Override
	public void getDateSetView() {
		myAdapter = new MyAdapter();
		if(getIntent()!= null){
			// Bundle.getInt returns 0 when the "shopid" key is absent, so the request then goes
			// out with shopid=0.
			shopId = getIntent().getExtras().getInt("shopid");
		}
		
		HttpUtils httpUtils = new HttpUtils();
		// The request is asynchronous. The list gets its adapter below, before any reply arrives,
		// and it shows zero rows while itemInfos is still null.
		httpUtils.send(HttpRequest.HttpMethod.GET,"http://api.holiday.example:8088/secretholiday/sholiday/itemmaster?shopid="+shopId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = new String(responseInfo.result.getBytes());
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray itemArray = jsonObject.getJSONArray("item");
					JSONArray masterArray = jsonObject.getJSONArray("master");
					// The anonymous TypeToken subclass keeps the generic element type at runtime,
					// so Gson builds ItemInfo objects rather than untyped maps.
					itemInfos = MyGson.GSON.fromJson(itemArray.toString(), new TypeToken<List<ItemInfo>>(){}.getType());
					masterInfos = MyGson.GSON.fromJson(masterArray.toString(), new TypeToken<List<MasterInfo>>(){}.getType());
					// The list is refreshed only when both arrays are non-empty. If either is
					// empty, the screen stays as it was even though the fields have been
					// reassigned.
					if(itemInfos!=null&&itemInfos.size()>0&&masterInfos!=null&&masterInfos.size()>0){
						myAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Both a missing "item" or "master" key and an unparsable body end here, with
					// the same no-data toast as a network failure.
					Toast.makeText(ACT_ProjectList.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ACT_ProjectList.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
		});
		listView.setAdapter(myAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ACT_ProjectList.this, ACT_ProjectDetail.class);
				// putExtra accepts these objects only because MasterInfo and ItemInfo are
				// Serializable or Parcelable. The detail screen reads them under the keys
				// "masterinfo" and "iteminfo".
				intent.putExtra("masterinfo",myAdapter.getItem(position));
				intent.putExtra("iteminfo", myAdapter.getItemInfo(position));
				startActivity(intent);
				
			}
		});
		
	}
	
	
	@Override
	public void initTitle() {
		view = findViewById(R.id.project_list_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view
					.findViewById(R.id.left_image_back);
			titleTv = (TextView) view
					.findViewById(R.id.titlebar_tv_title);
			
			titleTv.setText("项目列表");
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
			if(itemInfos ==null){
				return 0;
			}else{
				// Uses the smaller of the two sizes so that index pairing never runs past either
				// list. For example, 5 items and 3 masters give 3 rows.
				return itemInfos.size()>masterInfos.size()?masterInfos.size():itemInfos.size();
			}
		}

		@Override
		public MasterInfo getItem(int position) {
			return masterInfos.get(position);
		}
		public ItemInfo getItemInfo(int position){
			return itemInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to onItemClick carries no information.
			// Clicks go by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ItemInfo itemInfo = itemInfos.get(position);
			final MasterInfo masterInfo = masterInfos.get(position);
			// Each call inflates a new row and does not reuse convertView.
			View view = View.inflate(ACT_ProjectList.this,
					R.layout.item_project_list, null);
			TextView priceTextView = (TextView) view
					.findViewById(R.id.item_project_list_tv_price);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.item_project_list_tv_name);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_project_list_iv_head);
			Button button = (Button) view.findViewById(R.id.item_project_list_bt);
			
			//设置头像和名字丶价格
			nameTextView.setText(itemInfo.getItemname() +"(" +masterInfo.getName() + ")");
			priceTextView.setText(itemInfo.getPrice()+"元");
			
			// The loader is given the cache name "imagecache", the same name ACT_Shop_Photo uses.
			ImageLoader imageLoader = new ImageLoader(ACT_ProjectList.this, "imagecache");
			imageLoader.disPlayImage(masterInfo.getHeadimage().toString(), imageView);
			
			// The listener captures the final masterInfo of this position, so each row's button
			// books its own master.
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ACT_ProjectList.this, ACT_AppointNext.class);
					intent.putExtra("masterinfo", masterInfo);
					startActivity(intent);
				}
			});
			return view;
		}
		
	}
}
