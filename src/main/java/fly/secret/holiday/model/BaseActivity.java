/*
 * A base activity that fixes the setup order for subclasses. onCreate sets the layout from
 * getLayout, then calls initTitle, InitView, getDateSetView and onInitListener, so views are found
 * before data and listeners use them. Subclasses override the hooks they need. onClick closes the
 * activity for the back image.
 */
package fly.secret.holiday.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public ImageView leftBackIv;
	ImageView RightFunctionIv;
	TextView titleTv;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclasses must override getLayout; the default 0 is not a layout id.
		setContentView(getLayout());
		// initTitle runs before InitView, so the title is set before subclass views are looked up.
		initTitle();

		InitView();
		getDateSetView();
		onInitListener();
	}

	public void getDateSetView() {

	};

	public int getLayout() {
		return 0;
	};

	public void InitView() {
	};

	public void onInitListener() {

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initTitle() {
		// The default needs a titlebar_tv_title view in the layout; without one titleTv is null
		// and setText throws.
		titleTv = (TextView) findViewById_(R.id.titlebar_tv_title);
		titleTv.setText(getTitleText());
	}

	public String getTitleText() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only reached when a subclass registers this activity as the back image's listener; the
		// base initTitle does not.
		case R.id.left_image_back:
			this.finish();
			break;
		}
	};

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById_(int id) {
		return (T) findViewById(id);
	}

	public void startActivity(Context packageContext, Class<?> cls) {
		final Intent intent = new Intent(packageContext, cls);
		startActivity(intent);
	}

}
