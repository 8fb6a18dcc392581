/*
 * Gives every screen a fixed onCreate sequence: inflate the subclass's layout, find the shared
 * title bar, call the InitView, getDateSetView and onInitListener hooks, and finally apply the
 * left and right title icons. Subclasses change behaviour by overriding getLayout, getTitleText,
 * getHide and getRightImage rather than onCreate. The back image closes the screen through
 * onClick.
 */
package fly.secret.holiday.constant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;

/**
 * Activity基类
 * @Description:
 * 	应用中所有Activity继承该类
 */
public class BaseActivitys extends FragmentActivity implements android.view.View.OnClickListener{
	public ImageView leftBackIv,RightFunctionIv;
	public TextView titleTv;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLayout must be overridden with a real layout id; the default 0 is not one.
		setContentView(getLayout());
		// Runs before the hooks so they can already use titleTv and the icon views.
		initTitle();
		InitView();
		getDateSetView();
		onInitListener();
		// 设置标题栏左右图标
		hideLeftImage();
		setRightImage();
	}

	/**
	 * 显示右边图片
	 */
	public void setRightImage() {
		if (getRightImage()!=0) {
			RightFunctionIv.setImageResource(getRightImage());
		}
	}

	/**
	 * 右边图片
	 * @return
	 */
	public int getRightImage(){
		return 0;
	}
	/**
	 * 左边按钮隐藏
	 */
	public void hideLeftImage() {
		if (getHide()) {
			leftBackIv.setVisibility(View.INVISIBLE);
		}
	}
	/*
	 * 获取是否隐藏左按键
	 */
	public Boolean getHide() {
		return false;
	}

	public void getDateSetView() {

	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		if (titleTv != null) {
			titleTv.setText(title);
		}
	}

	public int getLayout() {
		return 0;
	}

	public void InitView() {

	}

	/**
	 * 设置对象监听
	 */
	public void onInitListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		view=findViewById(R.id.top_titlebar);
		if (view!=null) {
			leftBackIv=(ImageView)view.findViewById(R.id.left_image_back);
			RightFunctionIv=(ImageView)view.findViewById(R.id.right_iv_function);
			titleTv=(TextView)view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText(getTitleText());
			leftBackIv.setOnClickListener(this);
		}
	}

	/**
	 * 获取标题
	 */
	public String getTitleText() {
		return "";
	}


	@Override
	public void onClick(View v) {
		// Subclasses that override onClick should call super to keep the back behaviour.
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** Convenience method for finding views */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById_(int id) {
		return (T) findViewById(id);
	}

	/**
	 * 跳转页面
	 *
	 * @param context
	 * @param cls
	 */
	public void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}
}
