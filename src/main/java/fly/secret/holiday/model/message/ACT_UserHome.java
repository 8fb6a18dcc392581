/*
 * User home page screen built on BaseActivitys hooks. getLayout names the layout, InitView looks
 * up the list and the follow and fans labels, and getDateSetView attaches the adapter. The adapter
 * fills a fixed list of ten rows with placeholder content, and row 0 uses a different layout from
 * the rest.
 */
package fly.secret.holiday.model.message;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.BaseActivitys;

/**
 * 用户主页
 * 
 * 
 */
public class ACT_UserHome extends BaseActivitys {

	private PullToRefreshListView listView;
	
	private TextView followTextView;
	
	private TextView fansTextView;

	private MyAdapter myAdapter;

	@Override
	public int getLayout() {
		return R.layout.act_user_home;
	}

	@Override
	public void InitView() {
		super.InitView();
		listView = (PullToRefreshListView) findViewById_(R.id.act_userhome_listview);
		followTextView = (TextView) findViewById_(R.id.act_user_home_follow);
		fansTextView = (TextView) findViewById_(R.id.act_user_home_fans);
	}

	@Override
	public void getDateSetView() {
		super.getDateSetView();
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
	}

	/**
	 * Row 0 inflates the content layout and looks up its views without setting any of them. Rows 1
	 * to 9 each show the same sample reply with two colored spans. convertView is ignored, so
	 * every call inflates a new row.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Fixed at ten rows; no data source backs them.
			return 10;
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
			View view = null;
			if (position == 0) {
				view = View.inflate(ACT_UserHome.this,
						R.layout.item_user_home_content, null);
				TextView titleTextView = (TextView) view
						.findViewById(R.id.item_userhome_content_tv_title);
				TextView timeTextView = (TextView) view
						.findViewById(R.id.item_userhome_content_tv_time);
				TextView readerTextView = (TextView) view
						.findViewById(R.id.item_userhome_content_tv_readercount);
				TextView contentTextView = (TextView) view
						.findViewById(R.id.item_userhome_content_tv_content);
				LinearLayout addFollowLayout = (LinearLayout) view
						.findViewById(R.id.item_userhome_content_ll_addfollow);
				ImageView iv1 = (ImageView) view
						.findViewById(R.id.item_userhome_content_iv1);
				ImageView iv2 = (ImageView) view
						.findViewById(R.id.item_userhome_content_iv2);
				ImageView iv3 = (ImageView) view
						.findViewById(R.id.item_userhome_content_iv3);
				ImageView iv4 = (ImageView) view
						.findViewById(R.id.item_userhome_content_iv4);

			} else {
				view = View.inflate(ACT_UserHome.this,
						R.layout.item_friend_reply, null);
				TextView replyTextView = (TextView) view
						.findViewById(R.id.item_friend_reply_textview);
				SpannableString spanText = new SpannableString(
						"示例用户回复李白："
								+ "你为什么这么屌,你这么叼你父母知道吗");
				// Colors characters 0 to 3, since end index 4 is exclusive: the name before 回复.
				spanText.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.pink_FF87AF)), 0, 4,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// Colors characters 6 to 8: the name after 回复 and the colon.
				spanText.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.pink_FF87AF)), 6, 9,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				replyTextView.setText(spanText);
			}

			return view;
		}

	}
}
