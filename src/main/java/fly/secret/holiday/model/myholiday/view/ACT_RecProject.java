/*
 * Shows a list of project names fetched from the server. Tapping a row, or the button inside any
 * row, opens ACT_NearbyShop, and which row was chosen is not passed on. The adapter reads the
 * items field each time it is asked, so the callbacks can replace that list and then call
 * notifyDataSetChanged to redraw. Pulling is turned off, so the pull-to-refresh widget acts as a
 * plain list.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ACT_RecProject extends BaseActivity{

	private PullToRefreshListView listView;
	private View view;
	private TextView titleTv;
	private ImageView leftBackIv;
	private List<String> items;
	private List<String> fallbackItems;
	private Adapter adapter;


	@Override
	public int getLayout() {
		return R.layout.act_rec_project;
	}
	@Override
	public void InitView() {
		listView = (PullToRefreshListView) findViewById_(R.id.rec_project_lv);
		
	}

	@Override
	public void onInitListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is ignored, so every row leads to the same screen.
				startActivity(ACT_RecProject.this, ACT_NearbyShop.class);
				
			}
		});
	}

	@Override
	public void getDateSetView() {
		adapter = new Adapter(ACT_RecProject.this);
		items = new ArrayList<String>();
		fallbackItems = new ArrayList<String>();

		// The adapter is attached while items is still empty, so the list starts blank until a
		// callback supplies data.
		listView.setAdapter(adapter);
		
		// Mode.DISABLED turns off the pull-down and pull-up gestures, so the request runs only
		// once, from this method.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.holiday.example:8088/secretholiday/sholiday/projectlist", new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {
				// onStart runs before the request is sent and empties the current list in place.
				items.clear();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list is replaced by the fallbackItems list created above, and the
				// view is redrawn from it.
				items = fallbackItems;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = new String(responseInfo.result.getBytes());
				try {
					JSONArray jsonArray = new JSONArray(result);
					// An empty JSON array leaves items as the list emptied in onStart, with no
					// redraw.
					if (jsonArray.length() > 0) {
						// A new list replaces the field rather than being filled in place. This
						// works because getCount and getView read the field on every call.
						items = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// getString returns each array element as a string, so the server
							// sends the names as a flat JSON array.
							items.add(jsonArray.getString(i));
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.rec_project_titlebar);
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
	
	
	private class Adapter extends BaseAdapter {
		private Context context;

		public Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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
			
			String text = items.get(position);
			Holder holder;
			// This is the holder pattern: the child views are looked up once per inflated row and
			// kept in the row's tag. Recycled rows get them back from the tag without further
			// lookups.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context,
						R.layout.item_rec_project, null);
				
				holder.cateTextView = (TextView) convertView.findViewById(R.id.item_rec_project_tv);
				holder.button = (Button) convertView.findViewById(R.id.item_rec_project_bt);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.cateTextView.setText(text);
			// The click listener is set again on every bind because recycled rows arrive with the
			// listener from their earlier position.
			holder.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(ACT_RecProject.this, ACT_NearbyShop.class);
				}
			});
			
			return convertView;
		}

		private class Holder {
			TextView cateTextView;
			Button button;
			
		}
	}

}
