/*
 * Shows a ShopInfo received as the Serializable extra "shopinfo": its name, number, customer and
 * fan counts, address with opening hours, intro and head image. Three entries open other screens.
 * Project and beautician both go to ACT_ProjectList and the scene entry goes to ACT_Shop_Photo,
 * each with the shop's id as extra "shopid".
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jliu.library.photo.ImageLoader;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.ShopInfo;
import fly.secret.holiday.model.BaseActivity;

/**
 * 店铺详情：显示 extra "shopinfo" 的店铺；项目、美容师打开店铺的项目列表，实景打开店铺实景（都带 "shopid"）
 */
public class ACT_ShopDetail extends BaseActivity {

	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private ImageView headImageView;
	private TextView nameTextView, noTextView, customerTextView, fansTextView,
			addressTextView, introTextView;
	/**
	 * Set in getDateSetView and read by open, so the entry clicks rely on it being loaded first.
	 */
	private ShopInfo shopInfo;

	@Override
	public int getLayout() {
		return R.layout.act_shop_detail;
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.shop_detail_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("店铺详情");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		headImageView = (ImageView) findViewById_(R.id.shop_detail_head);
		nameTextView = (TextView) findViewById_(R.id.shop_detail_name);
		noTextView = (TextView) findViewById_(R.id.shop_detail_no);
		customerTextView = (TextView) findViewById_(R.id.shop_detail_customer);
		fansTextView = (TextView) findViewById_(R.id.shop_detail_fans);
		addressTextView = (TextView) findViewById_(R.id.shop_detail_address);
		introTextView = (TextView) findViewById_(R.id.shop_detail_intro);
	}

	@Override
	public void getDateSetView() {
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopinfo");
		nameTextView.setText(shopInfo.getName());
		noTextView.setText("NO." + shopInfo.getNo());
		customerTextView.setText("顾客 " + shopInfo.getCustomer());
		fansTextView.setText("粉丝 " + shopInfo.getFans());
		// Example: address "X Road", start "9:00" and end "21:00" show "X Road  9:00-21:00", with
		// two spaces before the hours.
		addressTextView.setText(shopInfo.getAddress() + "  " + shopInfo.getStarttime() + "-" + shopInfo.getEndtime());
		introTextView.setText(shopInfo.getContent());
		new ImageLoader(this, "imagecache").disPlayImage(shopInfo.getImages(), headImageView);
	}

	@Override
	public void onInitListener() {
		// These lookups are not null-checked, so the layout must contain all three ids.
		findViewById(R.id.shop_detail_xiangmu).setOnClickListener(this);
		findViewById(R.id.shop_detail_meirongshi).setOnClickListener(this);
		findViewById(R.id.shop_detail_shijing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		case R.id.shop_detail_xiangmu:
		// Both entries share one target. The intent carries only shopid, so the next screen cannot
		// tell which entry was tapped.
		case R.id.shop_detail_meirongshi:
			open(ACT_ProjectList.class);
			break;
		case R.id.shop_detail_shijing:
			open(ACT_Shop_Photo.class);
			break;
		}
	}

	private void open(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("shopid", shopInfo.getId());
		startActivity(intent);
	}
}
