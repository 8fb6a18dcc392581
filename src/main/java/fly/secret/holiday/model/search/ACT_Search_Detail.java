/*
 * Shows one article. InitView reads the article id passed as "which", places an FG_Search_Detail
 * fragment in search_detail_ll and binds the title and body views. onResume then fetches that
 * article by id with Volley and writes its title and content into those views. Because the fetch
 * is in onResume, the text is reloaded each time the screen comes back to the foreground.
 */
package fly.secret.holiday.model.search;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fly.secret.holiday.R;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.model.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果详情
 */
public class ACT_Search_Detail extends BaseActivity {

	private FragmentManager mFragmentManager;
	private LinearLayout search_detail_ll;
	private TextView search_detail_tv2;
	private ImageView left_image_back;
	private int pageId;
 
	private TextView titlebar_tv_title;
	private TextView act_search_detail;
	
	@Override
	public int getLayout() {
		return R.layout.act_search_detail;
	}

	@Override
	public String getTitleText() {
		return "文章标题";
	}

	@Override
	public void InitView() {
		// Falls back to id 1 when the extra is absent.
		pageId = getIntent().getIntExtra("which", 1);
		titlebar_tv_title = (TextView) findViewById_(R.id.titlebar_tv_title);
		act_search_detail = (TextView) findViewById_(R.id.act_search_detail);
		mFragmentManager = getSupportFragmentManager();
		mFragmentManager
				.beginTransaction()
				.replace(R.id.search_detail_ll, new FG_Search_Detail("tab1"))
				.commit();
		left_image_back = (ImageView) findViewById(R.id.left_image_back);
		left_image_back.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				Address.getContentById(pageId), new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.i("json",s);
						// A body of exactly "0" counts as no article, and the views are left
						// unchanged.
						if(!s.equals("0")){
						String str_content="";
						String str_title="";
						try {
						// The title is read before the content. A reply with a "title" but no
						// "content" key still sets the title and shows an empty body.
						JSONObject JObject=new JSONObject(s);
						str_title=JObject.getString("title");
						str_content=JObject.getString("content");
					} catch (JSONException e) {
						e.printStackTrace();
					}
						titlebar_tv_title.setText(str_title);
						act_search_detail.setText(str_content);}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only a toast appears, and any text already shown stays.
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
						.show();
					}
				});
		mQueue.add(stringRequest);
	}
}
