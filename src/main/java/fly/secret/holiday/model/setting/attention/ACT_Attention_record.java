/*
 * Settings screen that only supplies its record layout; every lifecycle hook defers to
 * BaseActivity unchanged.
 */
package fly.secret.holiday.model.setting.attention;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

public class ACT_Attention_record extends BaseActivity
{
	@Override
	public int getLayout()
	{
		return R.layout.act_attention_record;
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
	}

	@Override
	public void onInitListener()
	{
		super.onInitListener();
	}

}
