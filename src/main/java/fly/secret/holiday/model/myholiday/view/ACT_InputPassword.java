/*
 * Sends an SMS code to the phone passed as extra "phone". Once the user enters a matching code and
 * the same password twice, it registers that phone and password with the server. sendAuthCode runs
 * on start and on the resend button: it calls the SMS SDK on a background thread and posts the
 * outcome to a main-thread handler, which records the code and target phone only on success. The
 * confirm button checks for an empty password, then a mismatch, then the code, in that order,
 * before calling submit.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Intent;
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
 * 注册第二步：给 ACT_Register 传来的手机号（extra "phone"）发短信验证码，
 * 校验验证码和两次密码后在后台注册，成功后进入登录页。UPphoto 沿用这些步骤来修改密码。
 */
public class ACT_InputPassword extends BaseActivity {
	/** 短信模板 ID，模板内容含两个参数：验证码、有效分钟数 */
	static final String SMS_TEMPLATE_ID = "1";

	private View view;
	private ImageView leftBackIv;
	TextView titleTv;
	private EditText passwordEditText;
	private EditText passwordAgainEditText;
	private EditText authCodeEditText;
	Button button;
	private Button againButton;

	String phone;
	/**
	 * authCode and authPhone stay null until an SMS is confirmed sent. Each successful resend
	 * overwrites both, so only the latest code is accepted.
	 */
	private String authCode;// 已发出的验证码
	private String authPhone;// 验证码发往的手机号
	private CCPRestSmsSDK restAPI = new CCPRestSmsSDK();
	/**
	 * Bound to the main looper so the SMS thread can set fields and show toasts on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private RequestQueue mQueue;

	@Override
	public int getLayout() {
		return R.layout.act_inputpassword;
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.input_password_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("设置密码");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		passwordEditText = (EditText) findViewById_(R.id.input_password_et_pass);
		passwordAgainEditText = (EditText) findViewById_(R.id.input_password_et_passagain);
		authCodeEditText = (EditText) findViewById_(R.id.act_input_authcode);
		button = (Button) findViewById_(R.id.input_password_bt_sure);
		againButton = (Button) findViewById_(R.id.input_password_bt_again);
		button.setOnClickListener(this);
		againButton.setOnClickListener(this);
	}

	@Override
	public void getDateSetView() {
		phone = getIntent().getStringExtra("phone");
		mQueue = Volley.newRequestQueue(this);
		sendAuthCode();
	}

	/**
	 * 生成 6 位验证码，在子线程里发短信，结果回到主线程提示
	 */
	private void sendAuthCode() {
		// nextInt(900000) returns 0 to 899999, so the code always has six digits: 0 gives "100000"
		// and 899999 gives "999999".
		final String code = String.valueOf(100000 + new Random().nextInt(900000));
		// The target number is copied so a stored code stays tied to the number it was actually
		// sent to, even if phone changes later.
		final String to = phone;
		new Thread() {
			@Override
			public void run() {
				// The template parameters are the code followed by "5" for the minutes slot
				// described at SMS_TEMPLATE_ID.
				HashMap<String, Object> result = restAPI.sendTemplateSMS(to,
						SMS_TEMPLATE_ID, new String[] { code, "5" });
				// Success means the result map's statusCode, turned into a string, equals
				// "000000". A null map or a missing key gives "null" or no match, so it counts as
				// failure.
				final boolean ok = result != null
						&& "000000".equals(String.valueOf(result.get("statusCode")));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							authCode = code;
							authPhone = to;
							Toast.makeText(ACT_InputPassword.this, "验证码已发送",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ACT_InputPassword.this, "验证码发送失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		case R.id.input_password_bt_again:
			sendAuthCode();
			break;
		case R.id.input_password_bt_sure:
			String password = passwordEditText.getText().toString();
			if (TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(passwordAgainEditText.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(passwordAgainEditText.getText().toString())) {
				Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
			} else if (authCode == null || !phone.equals(authPhone)
					|| !authCode.equals(authCodeEditText.getText().toString().trim())) {
				Toast.makeText(this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				submit(password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验通过后：后台注册，返回 "1" 为成功
	 */
	void submit(String password) {
		// Disabled during the request so repeated taps cannot send several registrations. Both
		// callbacks enable it again.
		button.setEnabled(false);
		mQueue.add(new StringRequest(Request.Method.GET, Address.register(phone,
				password), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				button.setEnabled(true);
				// Any reply other than "1" is reported to the user as a probably
				// already-registered number.
				if ("1".equals(response.trim())) {
					Toast.makeText(ACT_InputPassword.this, "注册成功",
							Toast.LENGTH_SHORT).show();
					// On success the login screen opens and this one finishes, so back does not
					// return here.
					startActivity(new Intent(ACT_InputPassword.this, ACT_Login.class));
					finish();
				} else {
					Toast.makeText(ACT_InputPassword.this, "注册失败，该手机号可能已注册",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				button.setEnabled(true);
				Toast.makeText(ACT_InputPassword.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		}));
	}
}
