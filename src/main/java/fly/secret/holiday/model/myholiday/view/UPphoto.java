package fly.secret.holiday.model.myholiday.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cloopen.rest.sdk.CCPRestSmsSDK;

import fly.secret.holiday.R;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.model.BaseActivity;

import java.util.HashMap;
import java.util.Random;

/**
 * 手机找回密码：输入手机号，获取短信验证码，校验后设置新密码。
 */
public class UPphoto extends BaseActivity {
	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private EditText phoneEditText;
	private EditText authCodeEditText;
	private EditText editText;
	private EditText editText2;
	private Button againButton;
	private Button button;

	private String authCode;// 已发出的验证码
	private String authPhone;// 验证码发往的手机号
	private CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
	private Handler handler = new Handler(Looper.getMainLooper());
	private RequestQueue mQueue;

	@Override
	public int getLayout() {
		return R.layout.act_uppass;
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.input_password_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("手机找回");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		phoneEditText = (EditText) findViewById_(R.id.act_input_photo);
		authCodeEditText = (EditText) findViewById_(R.id.act_input_authcode);
		editText = (EditText) findViewById_(R.id.input_password_et_pass);
		editText2 = (EditText) findViewById_(R.id.input_password_et_passagain);
		againButton = (Button) findViewById_(R.id.input_password_bt_again);
		button = (Button) findViewById_(R.id.input_password_bt_sure);
		againButton.setOnClickListener(this);
		button.setOnClickListener(this);
		mQueue = Volley.newRequestQueue(this);
	}

	/**
	 * 生成 6 位验证码，在子线程里发短信，结果回到主线程提示
	 */
	private void sendAuthCode(final String phone) {
		final String code = String.valueOf(100000 + new Random().nextInt(900000));
		new Thread() {
			@Override
			public void run() {
				HashMap<String, Object> result = restAPI.sendTemplateSMS(phone,
						ACT_InputPassword.SMS_TEMPLATE_ID, new String[] { code, "5" });
				final boolean ok = result != null
						&& "000000".equals(String.valueOf(result.get("statusCode")));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							authCode = code;
							authPhone = phone;
							Toast.makeText(UPphoto.this, "验证码已发送",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(UPphoto.this, "验证码发送失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		case R.id.input_password_bt_again:
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				sendAuthCode(phone);
			}
			break;
		case R.id.input_password_bt_sure:
			String password = editText.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(editText2.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(editText2.getText().toString())) {
				Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
			} else if (authCode == null || !phone.equals(authPhone)
					|| !authCode.equals(authCodeEditText.getText().toString().trim())) {
				Toast.makeText(this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				updatePassword(phone, password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 后台修改密码，返回 "1" 为成功，然后回到上一页（登录）
	 */
	private void updatePassword(String phone, String password) {
		button.setEnabled(false);
		mQueue.add(new StringRequest(Request.Method.GET, Address.updatePassword(
				phone, password), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				button.setEnabled(true);
				if ("1".equals(response.trim())) {
					Toast.makeText(UPphoto.this, "密码修改成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(UPphoto.this, "密码修改失败，该手机号未注册",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				button.setEnabled(true);
				Toast.makeText(UPphoto.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
