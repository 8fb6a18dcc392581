/*
 * Settings screen that inflates the consume layout and looks up its three text views during view
 * setup. Nothing here writes to those views, and title and listener setup fall through to
 * BaseActivity.
 */
package fly.secret.holiday.model.setting.attention;

import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

public class ACT_Attention_consume extends BaseActivity
{
	/**
	 * References to the layout's three text views, valid only after InitView has run.
	 */
	private TextView attention_consume_tv_1,attention_consume_tv_2,attention_consume_tv_3;
	@Override
	public int getLayout()
	{
		return R.layout.act_attention_consume;
	}

	@Override
	public void initTitle()
	{
		super.initTitle();
	}

	@Override
	public void InitView()
	{
		super.InitView();
		attention_consume_tv_1=(TextView)findViewById(R.id.attention_consume_tv_1);
		attention_consume_tv_2=(TextView)findViewById(R.id.attention_consume_tv_2);
		attention_consume_tv_3=(TextView)findViewById(R.id.attention_consume_tv_3);
	}

	@Override
	public void onInitListener()
	{
		super.onInitListener();
		
	}

}
