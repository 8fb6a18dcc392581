/*
 * Shows a pull-to-refresh list of articles loaded from the server, and opens the detail screen for
 * a tapped article. InitView wires the list and adapter, then calls Http; the refresh handler
 * calls Http too. Http shows a spinner, sends a Volley GET for the article list, parses the "list"
 * array with Gson into the article field and hands it to the adapter. Both the success and error
 * paths end the refresh animation and dismiss the spinner. onItemClick reads the same article
 * field, so a tap resolves against the most recent load.
 */
package fly.secret.holiday.model.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Search_Primary;
import fly.secret.holiday.adapter.entity.Enity_SearchArticle;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.model.BaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果：文章列表
 */
public class ACT_Search extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView search_list_center;
	private ListView listview;
	private Adapter_Search_Primary adapter;
	private ImageView left_image_back;
	/**
	 * Last parsed result. Row clicks index into it, so it must hold the same entries, in the same
	 * order, as those given to the adapter.
	 */
	private List<Enity_SearchArticle> article;
	private ProgressDialog progressDialog;

	@Override
	public int getLayout() {
		return R.layout.act_search_primary;
	}

	@Override
	public void InitView() {
		left_image_back = (ImageView) findViewById(R.id.left_image_back);
		search_list_center = (PullToRefreshListView) findViewById(R.id.search_list_center);
		// Pulling down runs the same request again, and its result replaces the whole list.
		search_list_center.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				Http();
			}
		});
		adapter = new Adapter_Search_Primary(this);
		listview = search_list_center.getRefreshableView();
		listview.setAdapter(adapter);

		Http();
	}

	private void Http() {
		StartDialog();
		// A new request queue is built on every call, including every pull-to-refresh.
		RequestQueue mQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				Address.getArticleList(1), new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Log.i("json = ", s);
						// Stays empty if the body is not JSON or has no "list" key, and Gson then
						// parses that empty string.
						String str_list = "";
						try {
							JSONObject jsonObject = new JSONObject(s);
							str_list = jsonObject.getString("list");
							Log.i("str_list = ", str_list);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Gson gson = new Gson();
						article = gson
								.fromJson(
										str_list,
										new TypeToken<List<Enity_SearchArticle>>() {
										}.getType());
						adapter.Notify(article);
						// Both the refresh end and the dialog dismissal run on success and on
						// error. Without them the header keeps spinning or the spinner stays on
						// screen.
						search_list_center.onRefreshComplete();
						EndDialog();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						search_list_center.onRefreshComplete();
						EndDialog();
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(stringRequest);
	}

	@Override
	public String getTitleText() {
		return "文章列表";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onInitListener() {
		super.onInitListener();
		search_list_center.setOnItemClickListener(this);
		left_image_back.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		Intent intent = new Intent(getApplication(), ACT_Search_Detail.class);
		// Position 0 is the pull-to-refresh header row, so article i is at position i + 1; list rows
		// must be in the same order as the parsed entries.
		intent.putExtra("which", article.get(which - 1).getId());
		startActivity(intent);
	}

	/** 初始化加载进度条 */
	private void StartDialog() {
		// One dialog is reused across refreshes. Only the first call creates it, and later calls
		// reset its settings and show it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}

		progressDialog.setMessage("请稍等");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/** 结束加载进度条 */
	private void EndDialog() {
		// The null check lets this run safely even if no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
