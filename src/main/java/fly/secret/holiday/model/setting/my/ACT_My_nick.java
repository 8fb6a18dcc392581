/*
 * Screen for editing the nickname. Title bar setup names the screen and wires its back icon.
 * Pressing the button with non-empty text posts the nickname and the stored user id through
 * UtilPost. It then returns the text to the caller with result code 11 and finishes without
 * waiting for the post's outcome.
 */
package fly.secret.holiday.model.setting.my;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fly.secret.holiday.R;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.UtilPost;
import fly.secret.holiday.model.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ACT_My_nick extends BaseActivity
{
	private View view;
	private TextView titleTv;
	private ImageView leftBackIv;
	private EditText setting_nick_et;
	private Button setting_nick_bt;
	
	@Override
	public int getLayout() 
	{
		return R.layout.act_setting_my_nick;
	}

	@Override
	public void initTitle() 
	{

		// Title views are set only when the title bar exists in the layout, avoiding a lookup on
		// null.
		view = findViewById(R.id.setting_mynick_titlebar);
		if (view != null)
		{
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("我的昵称");
			leftBackIv.setOnClickListener(this);
		}
		
	}

	@Override
	public void InitView()
	{
		// Looks the back icon up again across the whole layout, apart from the title bar lookup;
		// onInitListener attaches this activity to whichever reference results.
		leftBackIv=(ImageView)findViewById(R.id.left_image_back);
		setting_nick_et=(EditText)findViewById(R.id.setting_nick_et);
		setting_nick_bt=(Button)findViewById(R.id.setting_nick_bt);
	}

	@Override
	public void onInitListener() 
	{
		setting_nick_bt.setOnClickListener(this);
		leftBackIv.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.left_image_back:
			finish();
			break;
		case R.id.setting_nick_bt:
			//判断输入框是否为空
			if(TextUtils.isEmpty(setting_nick_et.getText().toString()))
			{
				Toast.makeText(this, "您还没有输入您的昵称", Toast.LENGTH_SHORT).show();
			}
			else
			{
				//向服务端发送请求
				String name=setting_nick_et.getText().toString();
				List<NameValuePair> params =new ArrayList<NameValuePair>(); 
				params .add(new BasicNameValuePair("niname",name)); 
				//用户ID
				params .add(new BasicNameValuePair("userid", SavePara.getPara(getApplicationContext(), "userid")));
				// The post's outcome is not checked here; the result and finish below follow
				// immediately.
				new UtilPost(params, Address.updateNickname(), this, 0);
				//向上一界面传送数据
				Intent intent=new Intent();
				intent.putExtra("nick", setting_nick_et.getText().toString());
				setResult(11, intent);
				Log.e("TAGSS", "******您还没有输入您的昵称*******"+setting_nick_et.getText().toString());
				finish();
			}
			break;
			

		default:
			break;
		}
		
	}

	

}
