/*
 * Project page: setProject fetches projects by name and parses the reply's "item" and "master"
 * arrays into two lists. MyAdapter reads the two lists and pairs entries at the same index into
 * one row. Tapping a row opens ACT_ProjectDetail with both entries. A row's button opens
 * ACT_AppointNext with the master. The callback writes the lists and the adapter reads them, so
 * rows change only after a notify.
 */
package fly.secret.holiday.model.myholiday.view.Physique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
import fly.secret.holiday.model.myholiday.view.ACT_AppointNext;
import fly.secret.holiday.model.myholiday.view.ACT_ProjectDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FM_RecProject extends Fragment{
   private View view;
   private ListView listView;
   /**
    * Replaced in onCreateView; setProject notifies whichever adapter the field holds at that
    * moment.
    */
   private MyAdapter myAdapter = new MyAdapter();
   private List<ItemInfo> itemInfos;
   private List<MasterInfo> masterInfos;
   /**
    * Starts true because the project page is shown first.
    */
   public Boolean haveView=true;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=View.inflate(getActivity(), R.layout.fm_rec_project,null);
		listView=(ListView) view.findViewById(R.id.fm_rec_project);
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ACT_ProjectDetail.class);
				intent.putExtra("masterinfo", myAdapter.getItem(position));
				intent.putExtra("iteminfo", myAdapter.getItemInfo(position));
				
				startActivity(intent);

			}
		});
		// Reset on each view creation so the flag matches this being the default page.
		haveView=true;
		return view;
	}	
	
	
	 /**
	  * The project name is appended straight onto the findproject query.
	  */
	 public void setProject(String project) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8088/secretholiday/sholiday/findproject?name="+project,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = new String(responseInfo.result
								.getBytes());

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							JSONArray itemArray = jsonObject
									.getJSONArray("item");
							JSONArray masterArray = jsonObject
									.getJSONArray("master");
							// Both lists are replaced before the size check below, so the next
							// redraw reads them even when no notify is sent.
							itemInfos = MyGson.GSON.fromJson(
									itemArray.toString(),
									new TypeToken<List<ItemInfo>>() {
									}.getType());
							masterInfos = MyGson.GSON.fromJson(
									masterArray.toString(),
									new TypeToken<List<MasterInfo>>() {
									}.getType());
							// Example: 3 items and 2 masters trigger a notify and show 2 rows. An
							// empty list on either side skips the notify.
							if (itemInfos != null && itemInfos.size() > 0
									&& masterInfos != null
									&& masterInfos.size() > 0) {
								myAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
                        
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only shows a short toast; the lists are untouched.
						Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
					}
				});
		
	}




	private class MyAdapter extends BaseAdapter{
		
		// Rows pair items with masters, so only as many as the shorter list
		@Override
		public int getCount() {
			// Example: itemInfos null gives 0 rows; 3 items and 2 masters give 2.
			return itemInfos == null ? 0 : itemInfos.size() > masterInfos
					.size() ? masterInfos.size() : itemInfos.size();
		}

		@Override
		public MasterInfo getItem(int position) {
			return masterInfos.get(position);
		}
		public ItemInfo getItemInfo(int position) {
			return itemInfos.get(position);
		}
		

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; callers use the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView.
			final ItemInfo itemInfo = itemInfos.get(position);
			final MasterInfo masterInfo = masterInfos.get(position);
			final View view = View
					.inflate(getActivity(),
							R.layout.item_project_list,null);

			TextView tv_price = (TextView) view
					.findViewById(R.id.item_project_list_tv_price);
			TextView tv_name = (TextView) view
					.findViewById(R.id.item_project_list_tv_name);
			ImageView iv_head = (ImageView) view
					.findViewById(R.id.item_project_list_iv_head);
			Button button = (Button) view
					.findViewById(R.id.item_project_list_bt);
			tv_name.setText(itemInfo.getItemname() + "(" + masterInfo.getName()
					+ ")");
			tv_price.setText(itemInfo.getPrice() + "元");
			// A new ImageLoader using the "imagecache" cache is created for every row.
			ImageLoader loader = new ImageLoader(getActivity(), "imagecache");
			loader.disPlayImage(masterInfo.getHeadimage().toString(), iv_head);
			// The booking screen gets only the master, unlike a row tap, which passes both
			// entries.
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent= new Intent(getActivity(),ACT_AppointNext.class);
					intent.putExtra("masterinfo", masterInfo);
					startActivity(intent);
				}
			});
			return view;
		}

	}
}
