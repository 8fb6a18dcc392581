/*
 * Displays a MasterInfo passed as the Serializable extra "masterinfo" and books an appointment
 * with that person. getDateSetView fills the text fields and loads the head image through
 * ImageLoader with the "imagecache" cache. The appoint button sends a GET built from the stored
 * userid and the master's id. A reply of "1" shows a success toast and closes the screen; anything
 * else, or a network error, only shows a toast.
 */
package fly.secret.holiday.model.myholiday.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jliu.library.photo.ImageLoader;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.MasterInfo;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

/**
 * 预约美容师：显示 extra "masterinfo" 的美容师信息，点预约按钮向后台提交预约
 * （之后在“我的预约”里看到）。
 */
public class ACT_AppointNext extends BaseActivity {
	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private ImageView headImageView;
	private TextView nameTextView, sexTextView, timeTextView, addressTextView,
			areaTextView, experienceTextView;
	private Button appointButton;
	/**
	 * Set in getDateSetView and read again by appoint, so it must be loaded before the button can
	 * work. A missing extra makes the first getter call in getDateSetView throw.
	 */
	private MasterInfo masterInfo;

	@Override
	public int getLayout() {
		return R.layout.act_appoint_next;
	}

	@Override
	public void initTitle() {
		// The title bar is looked up by id. If the layout lacks it, the title and back icon are
		// simply left unset.
		view = findViewById(R.id.appoint_next_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("预约");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		headImageView = (ImageView) findViewById_(R.id.appoint_next_iv);
		nameTextView = (TextView) findViewById_(R.id.appoint_next_tv_name);
		sexTextView = (TextView) findViewById_(R.id.appoint_next_tv_sex);
		timeTextView = (TextView) findViewById_(R.id.appoint_next_tv_time);
		addressTextView = (TextView) findViewById_(R.id.appoint_next_tv_address);
		areaTextView = (TextView) findViewById_(R.id.appoint_next_tv_area);
		experienceTextView = (TextView) findViewById_(R.id.appoint_next_tv_experience);
		appointButton = (Button) findViewById_(R.id.appoint_next_button);
	}

	@Override
	public void getDateSetView() {
		masterInfo = (MasterInfo) getIntent().getSerializableExtra("masterinfo");
		nameTextView.setText(masterInfo.getName());
		sexTextView.setText(masterInfo.getSex());
		timeTextView.setText(masterInfo.getTime());
		addressTextView.setText(masterInfo.getAddress());
		areaTextView.setText(masterInfo.getArea());
		experienceTextView.setText(masterInfo.getExperience());
		new ImageLoader(this, "imagecache").disPlayImage(
				masterInfo.getHeadimage(), headImageView);
	}

	@Override
	public void onInitListener() {
		appointButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This onClick does not call super, so the back icon is handled here directly with finish.
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		case R.id.appoint_next_button:
			appoint();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交预约，后台返回 "1" 为成功
	 */
	private void appoint() {
		Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
				Address.addAppoint(SavePara.getPara_int(this, "userid"),
						masterInfo.getId()), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Surrounding whitespace is ignored, so "1\n" still counts as success.
						if ("1".equals(response.trim())) {
							Toast.makeText(ACT_AppointNext.this, "预约成功，请等待门店处理",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ACT_AppointNext.this, "预约失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ACT_AppointNext.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
