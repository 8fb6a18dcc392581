/*
 * Shows one project from the intent extras "masterinfo" and "iteminfo". The title line is the item
 * name followed by the master's name in parentheses, so item "X" with master "Y" reads "X(Y)".
 * Tapping that title forwards the same MasterInfo to ACT_AppointNext.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.ItemInfo;
import fly.secret.holiday.adapter.entity.MasterInfo;
import fly.secret.holiday.model.BaseActivity;

public class ACT_ProjectDetail extends BaseActivity {

	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private TextView nameTextView;
	private TextView contentTextView;
	private ImageView rightFuncIv;
	private MasterInfo masterInfo;
	private ItemInfo itemInfo;

	@Override
	public int getLayout() {
		return R.layout.act_project_detail;
	}

	@Override
	public void InitView() {
		
		nameTextView = (TextView) findViewById_(R.id.project_detail_name);
		contentTextView = (TextView) findViewById_(R.id.project_detail_content);
	}

	@Override
	public void onInitListener() {

		nameTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ACT_ProjectDetail.this,ACT_AppointNext.class);
				intent.putExtra("masterinfo", masterInfo);
				startActivity(intent);
			}
		});
	}

	@Override
	public void getDateSetView() {
		
		if (getIntent() != null) {
			masterInfo = (MasterInfo) getIntent().getSerializableExtra("masterinfo");
			itemInfo = (ItemInfo) getIntent().getSerializableExtra("iteminfo");
		}

		// Both extras are needed. If either is missing, the two text views keep their layout text,
		// but a title click still starts ACT_AppointNext with whatever masterInfo holds.
		if (masterInfo != null&&itemInfo!=null) {
			nameTextView.setText(itemInfo.getItemname() + "(" + masterInfo.getName() + ")");
			contentTextView.setText(itemInfo.getContent());
		}
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.project_detail_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			rightFuncIv = (ImageView) view
					.findViewById(R.id.right_iv_function);
			rightFuncIv.setImageResource(R.drawable.share);

			titleTv.setText("项目详情");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		}
	}

}
