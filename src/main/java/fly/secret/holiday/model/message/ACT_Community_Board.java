/*
 * Shows one community board's topics in a pull-to-refresh list, fetched from the server ten at a
 * time for the board passed in the "classify" extra. getDateSetView sets up the adapter and
 * listeners, fills the header from that board and asks for today's topic count, then loads page 1.
 * refreshData appends each page to talkInfos and signals the handler, which ends the refresh and
 * then either redraws the list or moves the page counter back. currentPage, talkInfos and
 * myAdapter are shared by the pull listeners, the publish result and the handler, all on the main
 * thread. Tapping a row or its reply count opens ACT_UserHome for that topic, and the publish
 * button opens Act_Publish_Topic.
 */
package fly.secret.holiday.model.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import fly.secret.holiday.adapter.entity.Entity_ComClassify;
import fly.secret.holiday.adapter.entity.Entity_TalkInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.MyTimeUtil;
import fly.secret.holiday.constant.SetImage;
import fly.secret.holiday.model.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛
 * 
 */
public class ACT_Community_Board extends BaseActivity2 {

	private PullToRefreshListView listView;
	private TextView textView;
	private ImageView imageView;
	private TextView titleTextView;
	private TextView todayTopicTextView;
	private TextView allTopicTextView;

	/**
	 * One-based number of the page to ask for next; pull-down resets it to 1 and pull-up raises
	 * it.
	 */
	private int currentPage = 1;

	private RequestQueue rQueue;
	/**
	 * Only the page parsed from the latest reply, kept apart so an empty or failed reply never
	 * touches the topics already shown.
	 */
	private List<Entity_TalkInfo> currentTalkInfos;
	/**
	 * Every topic loaded since the last reset, in page order; it stays null until the first
	 * non-empty page arrives, so readers check for null.
	 */
	private List<Entity_TalkInfo> talkInfos;
	private MyAdapter myAdapter;

	private ImageView publishImageView;
	private Entity_ComClassify classify;
	/**
	 * Request code that ties the publish screen's result back to onActivityResult.
	 */
	private static final int PUBLISH_TOPIC = 13;

	@Override
	public int getLayout() {
		return R.layout.act_community_board;
	}

	@Override
	public String getTitleText() {
		return "爱秀妆容";
	}

	@Override
	public int getRightImage() {
		return R.drawable.community_publish;
	}

	@Override
	public void InitView() {
		super.InitView();

		listView = (PullToRefreshListView) findViewById_(R.id.act_community_board_lv);
		textView = (TextView) findViewById_(R.id.titlebar_tv_title);
		imageView = (ImageView) findViewById_(R.id.act_community_board_iv);
		titleTextView = (TextView) findViewById_(R.id.act_community_board_tv_title);
		publishImageView = (ImageView) findViewById_(R.id.right_iv_function);
		allTopicTextView = (TextView) findViewById_(R.id.act_community_board_tv_alltopic);
		todayTopicTextView = (TextView) findViewById_(R.id.act_community_board_tv_todaytopic);
		// One queue per screen, used for the list, today's count and every image load.
		rQueue = Volley.newRequestQueue(this);
	}

	@Override
	public void onInitListener() {
		publishImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_iv_function:
			Intent intent = new Intent(this, Act_Publish_Topic.class);
			// The board id travels with the request so the new topic is posted to this board.
			intent.putExtra("board", false);
			intent.putExtra("boardid", classify.id);
			startActivityForResult(intent, PUBLISH_TOPIC);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PUBLISH_TOPIC) {
			if (resultCode == RESULT_OK) {
				// Reload from the first page so the new topic shows. The list is cleared first so
				// earlier pages are not appended twice, and the list view is told at once.
				currentPage = 1;
				if (talkInfos != null)
					talkInfos.clear();
				myAdapter.notifyDataSetChanged();
				refreshData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the queue's threads end with the screen
		rQueue.stop();
	}

	@Override
	public void getDateSetView() {

		myAdapter = new MyAdapter();
		// BOTH turns on pull-down (reload from page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(myAdapter);

		super.getDateSetView();
		if (getIntent().getExtras() != null) {
			// classify must be set before the first refreshData below, because its id is part of
			// every page URL.
			classify = (Entity_ComClassify) getIntent().getSerializableExtra("classify");
			if (classify != null) {
				textView.setText(classify.title);
				titleTextView.setText(classify.title);
				allTopicTextView.setText(classify.talknumber);
				getTodayTalk();
				SetImage.setRoundImage(this, rQueue, imageView, classify.images);
			}

		}

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("onPullDownToRefresh", "onPullDownToRefresh");
				currentPage = 1;
				if (talkInfos != null)
					talkInfos.clear();
				myAdapter.notifyDataSetChanged();
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("onPullUpToRefresh", "onPullUpToRefresh");
				// From page 3 this asks for page 4; if page 4 comes back empty, the handler moves
				// the counter back to 3.
				currentPage++;
				refreshData();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// the pull-to-refresh header occupies position 0
				Intent intent = new Intent(ACT_Community_Board.this, ACT_UserHome.class);
				intent.putExtra("talk", talkInfos.get(position - 1));
				intent.putExtra("userid", "0");
				intent.putExtra("username", "0");
				startActivity(intent);

			}
		});

		refreshData();
	}

	private void getTodayTalk() {

		// The reply body is shown as-is as today's count; a failed request leaves the text view as
		// the layout set it.
		StringRequest stringRequest = new StringRequest(PathConstant.COMTODAYTALK + "?" + "cyclassify=" + classify.id,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("community board", " today talk:" + response);
						response = new String(response.getBytes());
						todayTopicTextView.setText(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		Log.e("community board", PathConstant.COMTODAYTALK + "?" + "cyclassify=" + classify.id);
		rQueue.add(stringRequest);

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows are counted from talkInfos, so an empty board shows no rows rather than
			// failing.
			return talkInfos == null ? 0 : talkInfos.size();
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
			// Adapter positions start at 0 without the header, so they index talkInfos directly,
			// unlike the item click listener.
			final Entity_TalkInfo entity_TalkInfo = talkInfos.get(position);
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				// Four picture slots per row; a recycled view keeps its Holder through the tag.
				holder.imageViews = new ImageView[4];

				convertView = View.inflate(ACT_Community_Board.this, R.layout.item_board_detail, null);
				holder.headImageView = (ImageView) convertView.findViewById(R.id.item_board_detail_iv_head);
				holder.imageViews[0] = (ImageView) convertView.findViewById(R.id.item_board_detail_iv1);
				holder.imageViews[1] = (ImageView) convertView.findViewById(R.id.item_board_detail_iv2);
				holder.imageViews[2] = (ImageView) convertView.findViewById(R.id.item_board_detail_iv3);
				holder.imageViews[3] = (ImageView) convertView.findViewById(R.id.item_board_detail_iv4);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.item_board_detail_tv_author);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.item_board_detail_tv_content);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.item_board_detail_tv_time);
				holder.replyCountTextView = (TextView) convertView.findViewById(R.id.item_board_detail_tv_replycount);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			SetImage.setRoundImage(ACT_Community_Board.this, holder.headImageView, entity_TalkInfo.user_images);

			// Comma-separated picture URLs; "a.jpg,,b.jpg" gives three parts, so slots 0 and 2
			// show and the empty slot 1 stays hidden.
			String[] strings = entity_TalkInfo.talk_images.split(",");

			// Only this topic's slots show, so a recycled row keeps none of the previous pictures.
			for (ImageView slot : holder.imageViews) {
				slot.setVisibility(View.GONE);
			}
			if (strings != null && strings.length > 0) {
				for (int i = 0; i < strings.length; i++) {
					if (strings[i] != null && !strings[i].equals("")) {
						holder.imageViews[i].setVisibility(View.VISIBLE);
						SetImage.setImage(rQueue, holder.imageViews[i], strings[i]);
					}
				}
			}

			holder.nameTextView.setText(entity_TalkInfo.user_niname);
			holder.contentTextView.setText(entity_TalkInfo.talk_title);
			// The time is parsed in the pattern below and its milliseconds are passed to
			// MyTimeUtil.getTime; a null time leaves whatever text the view already holds.
			if (entity_TalkInfo.talk_addtime != null) {
				holder.timeTextView.setText(MyTimeUtil.getTime(MyTimeUtil.strToDate(entity_TalkInfo.talk_addtime,
						"yyyy-MM-dd HH:mm:ss").getTime()));
			}
			holder.replyCountTextView.setText(entity_TalkInfo.talk_replynumber);
			// Tapping the reply count opens the same topic screen as tapping the row.
			holder.replyCountTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ACT_Community_Board.this, ACT_UserHome.class);
					intent.putExtra("talk", entity_TalkInfo);
					intent.putExtra("userid", "0");
					intent.putExtra("username", "0");
					startActivity(intent);

				}
			});

			return convertView;
		}

		class Holder {
			ImageView[] imageViews;
			ImageView headImageView;
			TextView nameTextView;
			TextView contentTextView;
			TextView timeTextView;
			TextView replyCountTextView;
		}
	}

	public void refreshData() {
		// With board id 5 on page 2 the URL ends in "?cyclassify=5&page=2&pagesize=10".
		StringRequest stringRequest = new StringRequest(PathConstant.COMMUNITYBOARD + "?" + "cyclassify=" + classify.id + "&page=" + currentPage
				+ "&pagesize=" + 10, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("community board", response);
				response = new String(response.getBytes());
				// A response that is not a topic list counts as an empty page, not the previous one.
				currentTalkInfos = null;
				try {
					currentTalkInfos = MyGson.GSON.fromJson(response, new TypeToken<List<Entity_TalkInfo>>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (currentTalkInfos != null && currentTalkInfos.size() > 0) {

					if (talkInfos != null) {
						// A later page is added after the earlier ones; a fresh list is built only
						// for the first page after a null start.
						talkInfos.addAll(currentTalkInfos);

					} else {
						talkInfos = new ArrayList<Entity_TalkInfo>(currentTalkInfos);
					}
					// The list is redrawn through the handler, which also ends the pull animation.
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error is handled like an empty page, so the pull animation stops and a
				// pull-up's page number is taken back.
				handler.sendEmptyMessage(2);
			}
		});
		Log.e("community board", PathConstant.COMMUNITYBOARD + "?" + "cyclassify=" + classify.id + "&page=" + currentPage + "&pagesize=" + 10);

		rQueue.add(stringRequest);
	}

	// 1: new data arrived, 2: refresh finished without new data
	Handler handler = new Handler() {
		// Every message ends the pull animation first, so the list never stays stuck in its
		// refreshing state.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				listView.onRefreshComplete();
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				listView.onRefreshComplete();
				// A pull-up that brought nothing asks for the same page next time.
				if (currentPage > 1)
					currentPage--;
				break;
			default:
				break;
			}
		};
	};

}
