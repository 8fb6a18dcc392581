/*
 * Abstract base screen that gives every subclass a five-tab bottom navigation bar and a title bar.
 * onCreate registers the activity with ActivityStack, inflates the subclass layout from getLayout,
 * looks up the shared navigation views and attaches touch listeners, and only then runs the
 * subclass hooks InitView, OnInitListener and setTitleText. Pressing a tab highlights it through
 * select, and lifting the finger hands that tab's screen class to StartACT together with this
 * activity. Subclasses can mark their own tab at start with SInitBackgrounp, and must supply a
 * layout containing every navigation and title-bar id looked up here.
 */
package fly.secret.holiday.model;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fly.secret.holiday.constant.ActivityStack;
import fly.secret.holiday.R;
import fly.secret.holiday.constant.StartACT;
import fly.secret.holiday.model.message.ACT_HomePage;
import fly.secret.holiday.model.message.bu.ACT_HomePage2;
import fly.secret.holiday.model.myholiday.ACT_Index;
import fly.secret.holiday.model.search.ACT_Search;
import fly.secret.holiday.model.setting.ACT_Setting;

public abstract class J_BaseActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Tab views are public so subclasses can restyle them; all fifteen stay null until GInitView
	 * runs inside onCreate, so touching them earlier throws a NullPointerException.
	 */
	public LinearLayout navigation_ll_vacation;
	public LinearLayout navigation_ll_message;
	public LinearLayout navigation_ll_search;
	public LinearLayout navigation_ll_me;
	public LinearLayout navigation_ll_setting;

	public TextView navigation_tv_vacation;
	public TextView navigation_tv_message;
	public TextView navigation_tv_search;
	public TextView navigation_tv_me;
	public TextView navigation_tv_setting;

	public ImageView navigation_iv_vacation;
	public ImageView navigation_iv_message;
	public ImageView navigation_iv_search;
	public ImageView navigation_iv_me;
	public ImageView navigation_iv_setting;

	private int startnumber;

	/**
	 * Marks a starting tab using the same 1 to 5 numbering as select. Only 1 and 5 go through
	 * select and reset the other four tabs; 2, 3 and 4 just turn that tab's text height_blue and
	 * its icon to the _1 drawable, leaving the rest as the layout drew them. For example
	 * SInitBackgrounp(3) changes only the search icon to search_1 and the search text to blue.
	 * Other numbers do nothing, and calling it before onCreate reaches GInitView fails on null
	 * views.
	 */
	public void SInitBackgrounp(int startnumber){
		switch (startnumber) {
			case 1:
				select(1);
				break;
			case 2:
				navigation_tv_message.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_iv_message.setBackgroundResource(R.drawable.message_1);
				break;
			case 3:
				navigation_tv_search.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_iv_search.setBackgroundResource(R.drawable.search_1);
				break;
			case 4:
				navigation_tv_me.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_iv_me.setBackgroundResource(R.drawable.me_1);
				break;
			case 5:
				select(5);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the layout must be set before any findViewById, the base views
		// must exist before GInitListener attaches to them, and the subclass hooks come after so
		// they can use the base fields; setTitleText runs last so getTitleText can rely on
		// whatever InitView prepared.
		super.onCreate(savedInstanceState);
		// Registers this instance with the shared ActivityStack singleton before the layout is
		// inflated.
		ActivityStack.getInstance().add(this);
		setContentView(getLayout());
		GInitView();
		GInitListener();
		InitView();
		OnInitListener();
		setTitleText();
	}

	/**
	 * Title-bar back arrow; GInitView hides it and this class sets no click listener on it, so a
	 * subclass must show it and register this as its listener for onClick to finish the screen.
	 */
	public ImageView iv_back;
	public ImageView iv_sign;
	public TextView tv_title;
	public void GInitView(){
		iv_back = (ImageView) findViewById(R.id.left_image_back);
		iv_back.setVisibility(View.INVISIBLE);
		navigation_ll_vacation = (LinearLayout) findViewById(R.id.navigation_ll_vacation);
		navigation_ll_message = (LinearLayout) findViewById(R.id.navigation_ll_message);
		navigation_ll_search = (LinearLayout) findViewById(R.id.navigation_ll_search);
		navigation_ll_me = (LinearLayout) findViewById(R.id.navigation_ll_me);
		navigation_ll_setting = (LinearLayout) findViewById(R.id.navigation_ll_setting);
		navigation_tv_vacation = (TextView) findViewById(R.id.navigation_tv_vacation);
		navigation_tv_message = (TextView) findViewById(R.id.navigation_tv_message);
		navigation_tv_search = (TextView) findViewById(R.id.navigation_tv_search);
		navigation_tv_me = (TextView) findViewById(R.id.navigation_tv_me);
		navigation_tv_setting = (TextView) findViewById(R.id.navigation_tv_setting);

		navigation_iv_vacation = (ImageView) findViewById(R.id.navigation_iv_vacation);
		navigation_iv_message = (ImageView) findViewById(R.id.navigation_iv_message);
		navigation_iv_search = (ImageView) findViewById(R.id.navigation_iv_search);
		navigation_iv_me = (ImageView) findViewById(R.id.navigation_iv_me);
		navigation_iv_setting = (ImageView) findViewById(R.id.navigation_iv_setting);
	}
	/**
	 * Each container gets its own GTouchListener; the listener holds no state, so one shared
	 * instance would behave the same.
	 */
	private  void GInitListener(){
		navigation_ll_vacation.setOnTouchListener(new GTouchListener());
		navigation_ll_message.setOnTouchListener(new GTouchListener());
		navigation_ll_search.setOnTouchListener(new GTouchListener());
		navigation_ll_me.setOnTouchListener(new GTouchListener());
		navigation_ll_setting.setOnTouchListener(new GTouchListener());
	}
	/**
	 * Shared by all five tab containers; it dispatches on the touched view's id, so a view with
	 * any other id is ignored.
	 */
	private class GTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press is split in two: ACTION_DOWN only highlights the tab and ACTION_UP opens its
			// screen. Other actions such as MOVE or CANCEL are ignored, so a cancelled press
			// leaves the new highlight without navigating, and an UP still navigates even if the
			// finger slid off the tab.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					switch (v.getId()) {
						case R.id.navigation_ll_vacation:
							select(1);
							break;
						case R.id.navigation_ll_message:
							select(2);
							break;
						case R.id.navigation_ll_search:
							select(3);
							break;
						case R.id.navigation_ll_me:
							select(4);
							break;
						case R.id.navigation_ll_setting:
							select(5);
							break;
						default:
							break;
					}
					break;
				// Every tab, including the one already shown, hands a new StartACT this activity
				// and its target class: vacation ACT_Index, message ACT_HomePage, search
				// ACT_Search, me ACT_HomePage2, setting ACT_Setting.
				case MotionEvent.ACTION_UP:
					switch (v.getId()) {
						case R.id.navigation_ll_vacation:
							Log.i("TAGSS", "navigation_ll_vacation");
							new StartACT(J_BaseActivity.this, ACT_Index.class);
							break;
						case R.id.navigation_ll_message:
							Log.i("TAGSS", "navigation_ll_message");
							new StartACT(J_BaseActivity.this, ACT_HomePage.class);
							break;
						case R.id.navigation_ll_search:
							Log.i("TAGSS", "navigation_ll_search");
							new StartACT(J_BaseActivity.this, ACT_Search.class);
							break;
						case R.id.navigation_ll_me:
							Log.i("TAGSS", "navigation_ll_me");
							new StartACT(J_BaseActivity.this, ACT_HomePage2.class);
							break;
						case R.id.navigation_ll_setting:
							Log.i("TAGSS", "navigation_ll_setting");
							new StartACT(J_BaseActivity.this, ACT_Setting.class);
							break;
						default:
							break;
					}
					break;
			}

			// Consuming every event keeps the ACTION_UP coming after ACTION_DOWN, and means the
			// containers never get ordinary click events.
			return true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**获取layout*/
	public abstract int getLayout();

	/**初始化View*/
	public abstract void InitView();
	/**初始化Listener*/
	public abstract void OnInitListener();
	/**
	 * Needs a titlebar_tv_title view in the subclass layout; without it findViewById returns null
	 * and setText throws.
	 */
	public void setTitleText()
	{
		TextView  titlebar_tv_title = (TextView)findViewById(R.id.titlebar_tv_title);
		titlebar_tv_title.setText(getTitleText());
	}
	public abstract String getTitleText();
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Only the back arrow is handled here; subclasses that override onClick must call super to
	 * keep it finishing the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_image_back:
				finish();
				break;
		}
	}
	/**
	 * 选中颜色
	 */
	private void select(int select)
	{
		// Highlights exactly one tab: 1 vacation, 2 message, 3 search, 4 me, 5 setting. The chosen
		// tab gets its _1 icon and height_blue text and the other four get _0 icons and
		// height_whiter text, so select(4) sets me_1 with a blue me label and resets the rest.
		// Numbers outside 1 to 5 leave the bar unchanged.
		switch (select)
		{
			case 1:
				navigation_iv_vacation.setBackgroundResource(R.drawable.index_1);
				navigation_iv_message.setBackgroundResource(R.drawable.message_0);
				navigation_iv_search.setBackgroundResource(R.drawable.search_0);
				navigation_iv_me.setBackgroundResource(R.drawable.me_0);
				navigation_iv_setting.setBackgroundResource(R.drawable.setting_0);

				navigation_tv_vacation.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_tv_message.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_search.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_me.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_setting.setTextColor(getResources().getColor(R.color.height_whiter));

				break;
			case 2:
				navigation_iv_vacation.setBackgroundResource(R.drawable.index_0);
				navigation_iv_message.setBackgroundResource(R.drawable.message_1);
				navigation_iv_search.setBackgroundResource(R.drawable.search_0);
				navigation_iv_me.setBackgroundResource(R.drawable.me_0);
				navigation_iv_setting.setBackgroundResource(R.drawable.setting_0);

				navigation_tv_vacation.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_message.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_tv_search.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_me.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_setting.setTextColor(getResources().getColor(R.color.height_whiter));

				break;
			case 3:
				navigation_iv_vacation.setBackgroundResource(R.drawable.index_0);
				navigation_iv_message.setBackgroundResource(R.drawable.message_0);
				navigation_iv_search.setBackgroundResource(R.drawable.search_1);
				navigation_iv_me.setBackgroundResource(R.drawable.me_0);
				navigation_iv_setting.setBackgroundResource(R.drawable.setting_0);

				navigation_tv_vacation.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_message.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_search.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_tv_me.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_setting.setTextColor(getResources().getColor(R.color.height_whiter));

				break;
			case 4:
				navigation_iv_vacation.setBackgroundResource(R.drawable.index_0);
				navigation_iv_message.setBackgroundResource(R.drawable.message_0);
				navigation_iv_search.setBackgroundResource(R.drawable.search_0);
				navigation_iv_me.setBackgroundResource(R.drawable.me_1);
				navigation_iv_setting.setBackgroundResource(R.drawable.setting_0);

				navigation_tv_vacation.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_message.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_search.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_me.setTextColor(getResources().getColor(R.color.height_blue));
				navigation_tv_setting.setTextColor(getResources().getColor(R.color.height_whiter));

				break;
			case 5:
				navigation_iv_vacation.setBackgroundResource(R.drawable.index_0);
				navigation_iv_message.setBackgroundResource(R.drawable.message_0);
				navigation_iv_search.setBackgroundResource(R.drawable.search_0);
				navigation_iv_me.setBackgroundResource(R.drawable.me_0);
				navigation_iv_setting.setBackgroundResource(R.drawable.setting_1);

				navigation_tv_vacation.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_message.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_search.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_me.setTextColor(getResources().getColor(R.color.height_whiter));
				navigation_tv_setting.setTextColor(getResources().getColor(R.color.height_blue));
				break;
			default:
				break;
		}
	}
}
