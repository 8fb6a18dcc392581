/*
 * Recovers a password by phone, reusing the parent screen's code and password checks but reading
 * the phone from a text field. The last step sends a GET to the backend's update-password address
 * instead of registering. getDateSetView is emptied so no SMS goes out when the screen opens.
 * onClick refreshes the inherited phone field before the parent handles any tap.
 */
package fly.secret.holiday.model.myholiday.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fly.secret.holiday.R;
import fly.secret.holiday.common.Address;

/**
 * 手机找回密码：输入手机号，获取短信验证码，校验后设置新密码。
 * 验证码和校验沿用注册的 ACT_InputPassword，只是手机号由用户输入，最后一步改为修改密码。
 */
public class UPphoto extends ACT_InputPassword {
	/**
	 * The user-typed phone field, looked up after the parent's views in InitView.
	 */
	private EditText phoneEditText;

	@Override
	public int getLayout() {
		return R.layout.act_uppass;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		if (titleTv != null) {
			titleTv.setText("手机找回");
		}
	}

	@Override
	public void InitView() {
		super.InitView();
		phoneEditText = (EditText) findViewById_(R.id.act_input_photo);
	}

	@Override
	public void getDateSetView() {
		// 用户填好手机号、点“获取验证码”后才发短信
	}

	@Override
	public void onClick(View v) {
		// Read on every tap, back included, so the parent's code and submit steps see the current
		// text.
		phone = phoneEditText.getText().toString().trim();
		// The back arrow still works with an empty phone; every other button is blocked until one
		// is typed.
		if (v.getId() != R.id.left_image_back && TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else {
			super.onClick(v);
		}
	}

	@Override
	void submit(String password) {
		updatePassword(this, button, phone, password);
	}

	/**
	 * 后台修改密码，返回 "1" 为成功，然后回到上一页（登录）。UPmail 也用它。
	 */
	static void updatePassword(final Activity activity, final Button button,
			String phone, String password) {
		// Disabled until either listener answers, so a second tap cannot send a second request
		// meanwhile.
		button.setEnabled(false);
		Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET,
				Address.updatePassword(phone, password), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				button.setEnabled(true);
				// Only the trimmed reply "1" counts as success; any other body, an empty one
				// included, is reported as an unregistered phone.
				if ("1".equals(response.trim())) {
					Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT)
							.show();
					activity.finish();
				} else {
					Toast.makeText(activity, "密码修改失败，该手机号未注册",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Re-enabled on a network error too, so the user can retry.
				button.setEnabled(true);
				Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
