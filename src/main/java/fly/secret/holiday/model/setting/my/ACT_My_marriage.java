/*
 * Screen for choosing marital status between two rows. On view setup, the stored "marry" flag
 * marks one row's image. Touching a row marks it, clears the other and sends a GET with the user
 * id and the choice. On success the activity returns result code 12 with a "marr" text extra and
 * finishes; on failure it shows a toast and stays open.
 */
package fly.secret.holiday.model.setting.my;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fly.secret.holiday.R;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

public class ACT_My_marriage extends BaseActivity implements View.OnTouchListener
{
	private LinearLayout setting_marriage_ll_1,setting_marriage_ll_2;
	private ImageView setting_my_iv_marriage_1,setting_my_iv_marriage_2;
	@Override
	public int getLayout() {
		return R.layout.act_setting_my_marriage;
	}
	@Override
	public void initTitle()
	{
		super.initTitle();
	}

	@Override
	public void InitView()
	{
		// Skips super.InitView and assigns the inherited back-button field here, so that
		// onInitListener can attach a click listener to it.
		leftBackIv=(ImageView)findViewById(R.id.left_image_back);	
		setting_marriage_ll_1=(LinearLayout)findViewById(R.id.setting_marriage_ll_1);
		setting_marriage_ll_2=(LinearLayout)findViewById(R.id.setting_marriage_ll_2);
		setting_my_iv_marriage_1=(ImageView)findViewById(R.id.setting_my_iv_marriage_1);
		setting_my_iv_marriage_2=(ImageView)findViewById(R.id.setting_my_iv_marriage_2);
		int status=SavePara.getPara_int(getApplicationContext(), "marry");
		// A stored 0 marks the first row; any other stored value marks the second.
		if(status==0)
		{
			
			setting_my_iv_marriage_1.setBackgroundResource(R.drawable.marriage);
		}
		else
		{
			setting_my_iv_marriage_2.setBackgroundResource(R.drawable.marriage);
		}
	}

	@Override
	public void onInitListener()
	{
		super.onInitListener();
		leftBackIv.setOnClickListener(this);
		setting_marriage_ll_1.setOnTouchListener(this);
		setting_marriage_ll_2.setOnTouchListener(this);
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		super.onClick(v);
		switch (event.getAction())
		{
		// Only a press-down acts; after the inner switch, control falls into the outer default,
		// which just breaks.
		case MotionEvent.ACTION_DOWN:
			switch (v.getId())
			{
			case R.id.setting_marriage_ll_1:
				// The highlight changes before the request is sent, so it stays even if the
				// request fails.
				setting_my_iv_marriage_1.setBackgroundResource(R.drawable.marriage);
				setting_my_iv_marriage_2.setBackgroundResource(0);
				InitHtpp(0);
				break;
			case R.id.setting_marriage_ll_2:
				setting_my_iv_marriage_1.setBackgroundResource(0);
				setting_my_iv_marriage_2.setBackgroundResource(R.drawable.marriage);
				InitHtpp(1);	
				break;

			default:
				break;
			}
		default:
			break;
		}
		return false;
	}
	private void InitHtpp(final int type)
	{
		String url=Address.updateMaritalstatus(SavePara.getPara_int(getApplicationContext(), "userid"), type);
		@SuppressWarnings("deprecation")
		RequestQueue mRequestQueue=Volley.newRequestQueue(this);
		StringRequest mStringRequest=new StringRequest(Request.Method.GET, url, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) 
					{
						mRequestQueue.stop();
						Intent intent=new Intent();
						if(type==0)
						{
							intent.putExtra("marr", "未婚");
						}
						else
						{
							intent.putExtra("marr", "已婚");
						}
						// Result code 12 tells the caller to read the "marr" extra: type 0 sends
						// the unmarried text, and 1 sends the married one.
						setResult(12, intent);
						finish();
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) 
					{
						mRequestQueue.stop();
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
		mRequestQueue.add(mStringRequest);
	}

	
}
