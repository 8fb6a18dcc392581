/*
 * Asks for a phone number; empty input gets a toast, and any other input opens the password page
 * with the number attached and closes this page. The title bar is looked up inside its own
 * container and wired so the back image closes the page.
 */
package fly.secret.holiday.model;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fly.secret.holiday.R;
import fly.secret.holiday.model.myholiday.view.ACT_InputPassword;

/**
 * 注册
 * 
 */
public class ACT_Register extends BaseActivity {
	private EditText editText;
	private Button button;

	private ImageView leftBackIv;
	private TextView titleTv;
	private View view;

	@Override
	public int getLayout() {
		return R.layout.act_register;
	}

	@Override
	public void InitView() {
		// findViewById_ casts to the assigned type, so a view of another type fails here with a
		// ClassCastException.
		editText = (EditText) findViewById_(R.id.register_et_phone);
		button = (Button) findViewById_(R.id.register_bt_register);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; any non-empty text, digits or not, is accepted.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					Toast.makeText(ACT_Register.this, "请输入手机号码",
							Toast.LENGTH_SHORT).show();
				} else {
					// 跳到设置密码页面
					Intent intent = new Intent(ACT_Register.this,
							ACT_InputPassword.class);
					intent.putExtra("phone", editText.getText().toString());
					startActivity(intent);
					// Finishing removes this page, so going back from the password page skips it.
					ACT_Register.this.finish();
				}
			}
		});
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.register_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("注册");
			// Clicks on the back image go to onClick below, which closes the page.
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			this.finish();
			break;

		default:
			break;
		}
	};

}
