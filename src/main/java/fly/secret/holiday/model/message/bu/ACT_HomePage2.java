/*
 * Shopping screen that shows a single FM_Buy fragment in a JliuViewPager. On setup it downloads
 * the user's coupon list and stores it in the local database. getDateSetView uses the pager and
 * request queue created in InitView, so it must run after InitView. The static currentItem lets
 * other code choose the page this screen opens on at its next onStart.
 */
package fly.secret.holiday.model.message.bu;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import fly.secret.holiday.model.message.JliuViewPager;

import java.util.ArrayList;
import java.util.List;

public class ACT_HomePage2 extends BaseActivitys
{

	private JliuViewPager viewPager;
	private TextView textView;
	private RequestQueue rQueue;
	
	/**
	 * Page to open at the next onStart; onStart jumps to it once and resets it to 0, so 0 means no
	 * page was requested.
	 */
	public static int currentItem = 0;
	public static ACT_HomePage2 act_HomePage;

	List<Fragment> fragments = new ArrayList<Fragment>();
	private FM_Buy fm_Buy;
	private List<Entity_Coupon> myCoupons;
	private ImageView imageView;
	
	
	@Override
	public int getLayout()
	{
		return R.layout.act_homepage;
	}

	@Override
	public Boolean getHide()
	{
		return true;
	}

	@Override
	public String getTitleText()
	{
		return "商城";
	}

	@Override
	public void InitView()
	{
		viewPager = (JliuViewPager) findViewById_(R.id.homepage_jliu_viewpager);
		textView = (TextView) findViewById_(R.id.titlebar_tv_title);
		imageView=(ImageView) findViewById_(R.id.right_iv_function);
		rQueue=Volley.newRequestQueue(this);
	}

	@Override
	public void getDateSetView()
	{

		fm_Buy = new FM_Buy();
		fragments.add(fm_Buy);
		viewPager.setPageAdapter(fragments, getSupportFragmentManager());
		viewPager.setCurrentItem(0);
		
		// fetch the user's coupons and cache them in the local database
		StringRequest stringRequest = new StringRequest(
				PathConstant.MYCOUPON + "?user_id="
						+ SavePara.getPara(this, "userid"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						myCoupons = MyGson.GSON
								.fromJson(
										response,
										new TypeToken<List<Entity_Coupon>>()
										{
										}.getType());

						// Only a non-empty parsed list replaces the cached coupons; a null or
						// empty result, or a request error (ignored below), keeps the previous
						// table contents.
						if (myCoupons != null && myCoupons.size() > 0)
						{
							DbUtils dbUtils = DbUtils.create(ACT_HomePage2.this);
							try
							{
								// Deleting before saving makes the table hold exactly the coupons
								// in this response.
								dbUtils.deleteAll(Entity_Coupon.class);
								dbUtils.saveAll(myCoupons);
								dbUtils.close();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{

					}
				});
		
		Log.e("coupon","my coupon:"+ PathConstant.MYCOUPON + "?user_id="
				+ SavePara.getPara(this, "userid"));
		
		rQueue.add(stringRequest);
	}

	private ImageView[] imageViews = new ImageView[5];


	@Override
	public void onInitListener()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if (currentItem != 0)
		{
			viewPager.setCurrentItem(currentItem);
			currentItem = 0;
		}

	}

	@Override
	protected void onDestroy()
	{
		// Stopping the queue halts its dispatchers, so queued requests aren't processed after the
		// screen is destroyed.
		rQueue.stop();
		super.onDestroy();
	}

}
