/*
 * Hosts the community section in a JliuViewPager that holds one FM_Community fragment, and
 * refreshes the user's coupons stored on the device. getDateSetView builds the pager and fetches
 * the coupons of the user id saved under "userid"; a non-empty reply replaces every stored
 * Entity_Coupon row. The static currentItem lets other code choose a pager page before this screen
 * starts again: onStart moves to that page once and resets it to 0.
 */
package fly.secret.holiday.model.message;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_Coupon;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.BaseActivitys;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.message.bu.FM_Buy;

import java.util.ArrayList;
import java.util.List;

public class ACT_HomePage extends BaseActivitys {

	public static ACT_HomePage act_HomePage;
	/**
	 * Page to show on the next onStart; 0 means leave the pager where it is.
	 */
	public static int currentItem = 0;

	private JliuViewPager viewPager;
	/**
	 * Pager pages in order; FM_Community is added as page 0.
	 */
	List<Fragment> fragments = new ArrayList<>();
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	private ImageView imageView;
	private TextView textView;

	private FM_Buy fm_Buy;
	private FM_Community fm_Community;
	private List<Entity_Coupon> myCoupons;

	private TextView[] textViews = new TextView[5];
	private ImageView[] imageViews = new ImageView[5];
	private RequestQueue rQueue;

	@Override
	public int getLayout() {
		return R.layout.act_homepage;
	}

	@Override
	public Boolean getHide() {
		return true;
	}

	@Override
	public String getTitleText() {
		return "社区";
	}

	@Override
	public void InitView() {

		viewPager = (JliuViewPager) findViewById_(R.id.homepage_jliu_viewpager);
		textView = (TextView) findViewById_(R.id.titlebar_tv_title);
		imageView = (ImageView) findViewById_(R.id.right_iv_function);
		rQueue = Volley.newRequestQueue(this);

	}

	@Override
	public void getDateSetView() {

		fm_Community = new FM_Community();
		fragments.add(fm_Community);

		viewPager.setPageAdapter(fragments, getSupportFragmentManager());
		viewPager.setCurrentItem(0);
		// cache the user's coupons in the local database
		StringRequest stringRequest = new StringRequest(PathConstant.MYCOUPON + "?" + "user_id=" + SavePara.getPara(this, "userid"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							// The reply must be a JSON array of coupons; its fields map onto
							// Entity_Coupon.
							myCoupons = MyGson.GSON.fromJson(response, new TypeToken<List<Entity_Coupon>>() {
							}.getType());
						} catch (Exception e) {
							// A body that is not a coupon list leaves the stored coupons as they are.
							e.printStackTrace();
							return;
						}
						// An empty list leaves the stored coupons as they are, so a user's saved
						// coupons stay until a non-empty list replaces them.
						if (myCoupons != null && myCoupons.size() > 0) {
							DbUtils dbUtils = DbUtils.create(ACT_HomePage.this);
							try {
								// Old rows are deleted before the new list is saved, so the table
								// holds only the latest server list and no duplicates.
								dbUtils.deleteAll(Entity_Coupon.class);
								dbUtils.saveAll(myCoupons);
								dbUtils.close();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		Log.e("coupon", "my coupon:" + PathConstant.MYCOUPON + "?" + "user_id=" + SavePara.getPara(this, "userid"));
		rQueue.add(stringRequest);

	}

	@Override
	public void onInitListener() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the queue's threads end with the screen
		rQueue.stop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resetting to 0 after the jump means later starts keep the page the user chose.
		if (currentItem != 0) {
			viewPager.setCurrentItem(currentItem);
			currentItem = 0;
		}
	}

}
