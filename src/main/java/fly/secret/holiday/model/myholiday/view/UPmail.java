/*
 * Sets a new password after checking the two password entries and a verification code. The two
 * entries must be non-empty and equal. The code must be neither empty nor the literal text "null".
 * When all checks pass, the phone number stored under "phone" in SavePara and the new password go
 * to UPphoto.updatePassword.
 */
package fly.secret.holiday.model.myholiday.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloopen.rest.sdk.CCPRestSmsSDK;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

import java.util.HashMap;

/**
 * 邮箱找回
 */
public class UPmail extends BaseActivity {
	private EditText passwordEditText;
	private EditText passwordAgainEditText;
	private Button button;
	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private EditText authCodeEditText;

	HashMap<String, Object> result = null;
	CCPRestSmsSDK restAPI = new CCPRestSmsSDK();

	@Override
	public int getLayout() {
		return R.layout.act_uppass2;
	}

	@Override
	public void InitView() {
		passwordEditText = (EditText) findViewById_(R.id.input_password_et_pass);
		passwordAgainEditText = (EditText) findViewById_(R.id.input_password_et_passagain);
		authCodeEditText = (EditText) findViewById_(R.id.act_input_authcode);
		button = (Button) findViewById_(R.id.input_password_bt_sure);
		button.setOnClickListener(this);
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.input_password_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("邮箱找回");
			leftBackIv.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		case R.id.input_password_bt_sure:
			// A missing password is checked before the mismatch, so an empty field always gives
			// the first toast.
			if (TextUtils.isEmpty(passwordEditText.getText().toString())
					|| TextUtils.isEmpty(passwordAgainEditText.getText().toString())) {
				Toast.makeText(UPmail.this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (!passwordEditText.getText().toString()
					.equals(passwordAgainEditText.getText().toString())) {
				Toast.makeText(UPmail.this, "两次密码不相同", Toast.LENGTH_SHORT)
						.show();
			} else {

				// This local boolean hides the HashMap field named result inside this block.
				boolean result = !authCodeEditText.getText().toString().equals("");
				// Non-short-circuit & on two booleans still gives a plain logical AND. Input such
				// as "1234" passes; "" or "null" fails.
				result = result & !authCodeEditText.getText().toString().equals("null");
				// 判断短信验证码是否有效
				if (!result) {
					Toast.makeText(UPmail.this, "验证码错误，请重新输入",Toast.LENGTH_SHORT).show();
					// break leaves the switch, so a rejected code never reaches the update call.
					break;
				
				}
				// The phone number comes from what SavePara stored under "phone", not from
				// anything typed on this screen.
				UPphoto.updatePassword(this, button, SavePara.getPara(this, "phone"), passwordEditText.getText().toString());
			}

			break;

		default:
			break;
		}

	}
}
