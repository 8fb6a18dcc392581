/*
 * Fetches the customer-service contact from the server once on load and shows its wechat,
 * telephone and servertime fields in three TextViews. A network error only shows a toast.
 */
package fly.secret.holiday.model.message.bu;

import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_ServerCenter;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.constant.BaseActivitys;

/**
 * 客服中心：显示客服微信、电话和服务时间。
 */
public class ACT_ServerCenter extends BaseActivitys {

	private TextView wechatTextView, tellTextView, serverTimeTextView;
	/**
	 * Stays null until a response parses. The text views are filled only when parsing produced an
	 * object.
	 */
	private Entity_ServerCenter serverCenter;

	@Override
	public int getLayout() {
		return R.layout.act_server_center;
	}

	@Override
	public String getTitleText() {
		return "客服中心";
	}

	@Override
	public void InitView() {
		wechatTextView = (TextView) findViewById_(R.id.act_server_center_tv_wechat);
		tellTextView = (TextView) findViewById_(R.id.act_server_center_tv_tell);
		serverTimeTextView = (TextView) findViewById_(R.id.act_server_center_tv_servertime);
	}

	@Override
	public void getDateSetView() {
		// A new RequestQueue is created for this single request.
		Volley.newRequestQueue(this).add(new StringRequest(Address.getServerCenter(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A malformed body is caught and logged, leaving serverCenter null so the
						// views keep their layout text.
						try {
							serverCenter = MyGson.GSON.fromJson(response,
									Entity_ServerCenter.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (serverCenter != null) {
							wechatTextView.setText(serverCenter.wechat);
							tellTextView.setText(serverCenter.telephone);
							serverTimeTextView.setText(serverCenter.servertime);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ACT_ServerCenter.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}
}
