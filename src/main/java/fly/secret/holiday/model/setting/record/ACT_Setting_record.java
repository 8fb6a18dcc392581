/*
 * Shows the signed-in user's records one server page at a time in a pull-to-refresh list. It also
 * opens ACT_Record_detail, either to add a record or to view a tapped one. SetAdapter is the
 * single fetch path: it shows a spinner, GETs the page for userid and PageNumber through the
 * Volley queue, replaces records with the parsed page and hands that page to the adapter. Pull
 * gestures change PageNumber before fetching, and onRestart fetches the current page again.
 * InitView must run before any fetch, because it creates the queue, the list, userid and the
 * adapter that SetAdapter and the callbacks use.
 */
package fly.secret.holiday.model.setting.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import fly.secret.holiday.adapter.Adapter_Record;
import fly.secret.holiday.adapter.entity.Enity_Record_l;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置——记录
 */
public class ACT_Setting_record extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Title-bar button, shown with the add icon; tapping it opens the detail screen for a new
	 * record.
	 */
	private ImageView right_iv_function;
	private PullToRefreshListView setting_record_list;
	private View view;
	private TextView titleTv;
	private ProgressDialog progressDialog;
	private RequestQueue mqueue;
	/**
	 * Holds only the page last returned by the server, not every page fetched so far; onItemClick
	 * passes this list to the detail screen.
	 */
	private List<Enity_Record_l> records;
	private Adapter_Record adapter;
	private int userid;
	private ListView actualListView;
	/**
	 * One-based page index sent with each fetch; pull-down lowers it, and pull-up raises it with
	 * no upper bound.
	 */
	private int PageNumber = 1;

	@Override
	public int getLayout() {
		return R.layout.act_setting_record_primary;

	}

	@Override
	public void initTitle() {
		view = this.findViewById(R.id.top_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("我的记录");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		super.InitView();
		// One queue per activity instance; every SetAdapter call adds its request here.
		mqueue = Volley.newRequestQueue(this);
		records = new ArrayList<Enity_Record_l>();
		// Read once here, so every later fetch and detail launch uses this id even if the stored
		// value changes afterwards.
		userid = SavePara.getPara_int(getApplicationContext(), "userid");

		right_iv_function = (ImageView) this
				.findViewById_(R.id.right_iv_function);
		right_iv_function.setImageResource(R.drawable.record_add);
		right_iv_function.setVisibility(View.VISIBLE);
		right_iv_function.setOnClickListener(this);
		setting_record_list = (PullToRefreshListView) this
				.findViewById(R.id.setting_record_list);
		// BOTH enables both callbacks below: pull-down acts as previous page and pull-up as next
		// page.
		setting_record_list.setMode(PullToRefreshBase.Mode.BOTH);
		setting_record_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Steps back one page but never below 1: from 3 it goes to 2, and from 2
						// or 1 it becomes 1.
						if (PageNumber > 2) {
							PageNumber--;
						} else {
							PageNumber = 1;
						}
						

						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Fetches the page just chosen; the request's callbacks call
						// onRefreshComplete to stop the refresh indicator.
						SetAdapter();

						Toast.makeText(getApplicationContext(),
								"第" + PageNumber + "页", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Moves forward with no check against a last page, so a page past the end
						// is still requested.
						PageNumber++;

						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						SetAdapter();

						Toast.makeText(getApplicationContext(),
								"第" + PageNumber + "页", Toast.LENGTH_SHORT).show();

					}
				});

		// The adapter goes on the inner ListView exposed by the pull-to-refresh wrapper; the first
		// fetch follows so the list fills when the screen opens.
		actualListView = setting_record_list.getRefreshableView();
		adapter = new Adapter_Record(ACT_Setting_record.this);
		actualListView.setAdapter(adapter);
		SetAdapter();

	}

	/**
	 * Fetches the page at PageNumber and replaces the shown data. Each call sends a new request,
	 * so when pulls overlap, whichever response arrives last decides records.
	 */
	private void SetAdapter() {
		StartDialog();
		StringRequest Srequest = new StringRequest(Request.Method.GET,
				Address.getRecord(userid, PageNumber),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("TAGSS", "====" + response);
						String list = "";
						try {
							JSONObject json = new JSONObject(response);
							// Only the list field of the response is used; if parsing fails, list
							// stays the empty string and is still handed to Gson.
							list = json.getString("list");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Gson gson = new Gson();
						// The field is replaced, not appended to, so after each successful
						// response records mirrors that one page.
						records = gson.fromJson(list,
								new TypeToken<List<Enity_Record_l>>() {
								}.getType());
						adapter.notifyDataSetChanged_a(records);
						EndDialog();
						setting_record_list.onRefreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure records keeps its old contents while PageNumber keeps the
						// value the pull set; the spinner and the refresh indicator are still
						// cleared.
						EndDialog();
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
						setting_record_list.onRefreshComplete();
					}
				});
		mqueue.add(Srequest);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refetches the current page whenever the user comes back, such as on returning from
		// ACT_Record_detail, so the list shows the server's present state of that page.
		SetAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		case R.id.right_iv_function:

			Intent intent = new Intent(getApplication(),
					ACT_Record_detail.class);
			Bundle bundle = new Bundle();
			// The add button sends no list, which 0 and type 0; a row tap sends the current page
			// with type 1.
			bundle.putSerializable("list", null);
			bundle.putInt("which", 0);
			bundle.putInt("userid", userid);
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onInitListener() {
		super.onInitListener();
		setting_record_list.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		Intent intent = new Intent(getApplication(),
				ACT_Record_detail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) records);
		// Positions reaching this listener are one past the record index, so row position 1 maps
		// to records.get(0); the detail screen gets the whole page plus that index.
		bundle.putInt("which", which - 1);
		Log.i("TAGSS r which", which+" s "+records.get(which-1).getPhoto());
		bundle.putInt("userid", userid);
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * One dialog is created lazily and reused by every fetch; it is cancelable, so the user can
	 * dismiss it while the request keeps running.
	 */
	private void StartDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("请稍等");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog was ever created.
	 */
	private void EndDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
