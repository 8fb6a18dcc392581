/*
 * A base activity with the same setup order as BaseActivity, but its title bar is found inside
 * top_titlebar and skipped when that view is missing. After the hooks, onCreate hides the back
 * image when getHide returns true and sets the right icon when getRightImage returns a non-zero
 * id. Subclasses override getLayout, getTitleText, getHide, getRightImage and the init hooks;
 * setTitle changes the title text later.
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

public class BaseActivity2 extends FragmentActivity implements View.OnClickListener {

	public ImageView leftBackIv;
	public ImageView RightFunctionIv;
	public TextView titleTv;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayout());
		initTitle();

		InitView();
		getDateSetView();
		onInitListener();

		// These two run after all hooks. A subclass that returns true from getHide or a non-zero
		// image needs top_titlebar in its layout, or the image fields are null here.
		hideLeftImage();
		setRightImage();
	}

	public void setRightImage() {
		// 0 means no icon; getRightImage is called twice, so it should return the same id both
		// times.
		if (getRightImage() != 0)
			RightFunctionIv.setImageResource(getRightImage());
	}

	public int getRightImage() {
		return 0;
	}

	public void hideLeftImage() {
		// INVISIBLE hides the back image but keeps its space in the bar.
		if (getHide())
			leftBackIv.setVisibility(View.INVISIBLE);
	}

	/**
	 * Boxed Boolean, unboxed by the if in hideLeftImage, so an override must not return null.
	 */
	public Boolean getHide() {
		return false;
	}

	public void getDateSetView() {

	};

	/**
	 * With a String argument this overload is picked over Activity's setTitle(CharSequence); it
	 * changes the title-bar text and does nothing when no title bar was found.
	 */
	public void setTitle(String title) {
		if (titleTv != null) {
			titleTv.setText(title);
		}
	}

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

	/**
	 * Private, so a subclass method named initTitle does not replace this one.
	 */
	private void initTitle() {
		view = findViewById(R.id.top_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			RightFunctionIv = (ImageView) view.findViewById(R.id.right_iv_function);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText(getTitleText());
			// The back image calls onClick below, which finishes the activity.
			leftBackIv.setOnClickListener(this);

		}

	}

	public String getTitleText() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
