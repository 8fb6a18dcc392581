/*
 * Offers two password-recovery routes. One button opens UPphoto and the other opens UPmail, and
 * the title-bar back arrow closes the screen. All three controls send their clicks to the same
 * onClick, which tells them apart by view id.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

public class ACT_Update extends BaseActivity {

	private View view;
	private TextView titleTv;
	private Button button2;
	private Button button3;

	@Override
	public int getLayout() {
		return R.layout.act_updateuser;
	}

	@Override
	public void InitView() {
		button2 = (Button) findViewById_(R.id.button2);
		button2.setOnClickListener(this);
		button3 = (Button) findViewById_(R.id.button3);
		button3.setOnClickListener(this);

	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.register_titlebar);
		if (view != null) {
			// leftBackIv is not declared in this class, so this assigns a field inherited from
			// BaseActivity.
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);

			titleTv.setText("找回密码");
			leftBackIv.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		// The braces give each case its own scope, so both cases can declare a local named intent.
		case R.id.button2: {
			Intent intent = new Intent(this, UPphoto.class);
			startActivity(intent);
			break;
		}
		case R.id.button3: {
			Intent intent = new Intent(this, UPmail.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
