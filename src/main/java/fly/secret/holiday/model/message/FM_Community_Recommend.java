/*
 * Shows a paged list of talk entries loaded from the server ten at a time, and opens ACT_UserHome
 * for a tapped row. refreshData works out the next page from how many rows are loaded, sends a
 * Volley request, parses the JSON array with Gson and appends it to talkInfos. It then signals the
 * handler, which redraws the list and clears the pull indicator. MyAdapter reads talkInfos
 * directly, so that list is the state shared by loading, drawing and clicks. Loading runs when the
 * list is pulled up from its end, or when the fragment becomes visible with no rows. onCreateView
 * must run first, because it creates the queue and list that refreshData uses.
 */
package fly.secret.holiday.model.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_TalkInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;

import java.util.ArrayList;
import java.util.List;

public class FM_Community_Recommend extends Fragment {

	private PullToRefreshListView listView;
	private MyAdapter myAdapter;
	private List<Entity_TalkInfo> talkInfos;
	private View view;
	private List<Entity_TalkInfo> currentTalkInfos;
	private RequestQueue rQueue;
	private int currentPage = 1;
	/**
	 * Message 1 means rows were appended, so the list is redrawn before the indicator is cleared.
	 * Message 2 means nothing was added (an empty page, a parse failure or a network error), so
	 * only the indicator is cleared. Other values are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;

			case 2:
				listView.onRefreshComplete();
				break;
			}
		};
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can call this before onCreateView, when there is no queue or adapter yet.
		if (isVisibleToUser && view != null) {
			if (talkInfos != null && talkInfos.size() > 0) {
				myAdapter.notifyDataSetChanged();
			} else {
				refreshData();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fm_community_recommend,
				null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.fm_recommend_listview);
		// Each new view gets its own queue, which onDestroyView stops.
		rQueue = Volley.newRequestQueue(getActivity());
		myAdapter = new MyAdapter();
		// Only pulling up from the end triggers loading, so the empty pull-down handler is never
		// reached.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(myAdapter);
		listView.setOnRefreshListener(new MyRefreshListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one for the pull-to-refresh header
				Intent it = new Intent(getActivity(), ACT_UserHome.class);
				it.putExtra("talk", talkInfos.get(position - 1));
				it.putExtra("userid", "0");
				it.putExtra("username", "0");
				startActivity(it);
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView makes a new queue for a new view, so this one's threads end with the view.
		rQueue.stop();
	}

	private void refreshData() {
		// pages hold 10 items; request the page after the loaded ones
		if (talkInfos == null) {
			// With nothing loaded yet, the first request is for page 1.
			currentPage = 1;
		} else {
			// Pages hold 10 items, so with 20 loaded this asks for page 3. A short last page (23
			// loaded) rounds up to page 4, so its rows are not asked for and appended again.
			currentPage = (talkInfos.size() + 9) / 10 + 1;
		}
		// For page 3 the query ends "?page=3&pagesize=10"; the request runs asynchronously and the
		// indicator stays until the handler clears it.
		StringRequest strRequest = new StringRequest(PathConstant.COMRECOMMEND
				+ "?page=" + currentPage + "&pagesize=10",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("community tuijian", response);
						String str = new String(response.getBytes());
						try {
							// Gson reads the body as a JSON array of Entity_TalkInfo; a malformed
							// body throws and is caught below.
							currentTalkInfos = MyGson.GSON.fromJson(str,
									new TypeToken<List<Entity_TalkInfo>>() {
									}.getType());
							if (currentTalkInfos == null
									|| currentTalkInfos.size() <= 0) {
								handler.sendEmptyMessage(2);
							} else {
								// The first non-empty page creates the list as a copy, and later
								// pages are appended, so rows keep their load order and positions.
								if (talkInfos == null) {
									talkInfos = new ArrayList<Entity_TalkInfo>(
											currentTalkInfos);
								} else {
									talkInfos.addAll(currentTalkInfos);
								}
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On an error nothing is appended, so the next pull computes the same page
						// again and retries it.
						handler.sendEmptyMessage(2);
					}
				});
		Log.e("community tuijian", PathConstant.CASUALLOOK + "?page="
				+ currentPage + "&pagesize=10");
		rQueue.add(strRequest);
	}

	private class MyRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshData();
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Before the first load there are zero rows, so getView is never called while
			// talkInfos is null.
			return talkInfos == null ? 0 : talkInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return talkInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handler goes by position, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its Holder in its tag, which saves the findViewById calls on
			// reuse.
			Holder holder = null;
			Entity_TalkInfo ti = talkInfos.get(position);
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(getActivity(),
						R.layout.item_community_recommend, null);
				holder.haveImageView = (ImageView) convertView
						.findViewById(R.id.item_recommend_haveimage);
				holder.jinghuaImageView = (ImageView) convertView
						.findViewById(R.id.item_recommend_great);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.item_recommend_title);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.item_recommend_author);
				holder.readerTextView = (TextView) convertView
						.findViewById(R.id.item_recommend_reader);
				holder.replyerTextView = (TextView) convertView
						.findViewById(R.id.item_recommend_replyer);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Every field and visibility is set on each call, because a recycled row still shows
			// the previous item's values.
			holder.titleTextView.setText(ti.talk_title);
			holder.nameTextView.setText(ti.user_niname);
			holder.readerTextView.setText(ti.talk_viewnumber);
			holder.replyerTextView.setText(ti.talk_replynumber);
			// A talk_state of "1" shows the badge; any other value hides it.
			if (ti.talk_state.equals("1")) {
				holder.jinghuaImageView.setVisibility(View.VISIBLE);
			} else {
				holder.jinghuaImageView.setVisibility(View.GONE);
			}
			// The image marker shows only when talk_images is neither null nor empty.
			if (ti.talk_images == null || ti.talk_images.equals("")) {
				holder.haveImageView.setVisibility(View.GONE);
			} else {
				holder.haveImageView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Caches the six child views of one row.
		 */
		class Holder {
			ImageView haveImageView;
			ImageView jinghuaImageView;
			TextView titleTextView;
			TextView nameTextView;
			TextView readerTextView;
			TextView replyerTextView;
		}
	}
}
