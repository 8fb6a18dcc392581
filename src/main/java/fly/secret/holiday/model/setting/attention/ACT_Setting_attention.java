/*
 * Settings screen with two tabs, each holding a list: the first list gets ten placeholder rows
 * through a SimpleAdapter, and the second is backed by Adapter_Attention. Two rows above the tabs
 * open the record and consume screens. InitView looks up the views, fills the lists and then
 * builds the tabs, and onInitListener wires the two rows to this activity's onClick.
 */
package fly.secret.holiday.model.setting.attention;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Attention;
import fly.secret.holiday.model.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ACT_Setting_attention extends BaseActivity
{
	private TabHost mTabHost;
	private RelativeLayout setting_attention_rl_record,setting_attention_rl_consume;
	private ListView list_1,list_2;
	@Override
	public int getLayout()
	{
		return R.layout.act_setting_attention_primary;
	}
	@Override
	public void initTitle() {
		super.initTitle();
	}

	@Override
	public void InitView()
	{
		super.InitView();
		setting_attention_rl_record=(RelativeLayout)findViewById(R.id.setting_attention_rl_record);
		setting_attention_rl_consume=(RelativeLayout)findViewById(R.id.setting_attention_rl_consume);

		list_1=(ListView)findViewById(R.id.setting_attention_list_1);
		list_2=(ListView)findViewById(R.id.setting_attention_list_2);
		// Must follow the two list lookups above, since InitAdapter sets adapters on both lists.
		InitAdapter();
		
		mTabHost=(TabHost)findViewById(R.id.tabhost);
		InitTAB();
		
	}
	private void InitAdapter()
	{
		ArrayList<Map<String,String>>data=new ArrayList<Map<String,String>>();
		// One map is created and added ten times, so all rows share the same instance and show the
		// same text.
		Map<String, String>tmp=new HashMap<String,String>();
		for(int i=0;i<10;i++)
		{
			tmp.put("tx", "山丹丹哟，开花咯山丹丹哟，开花咯山丹丹哟，开花咯");
			data.add(tmp);
		}
		
		SimpleAdapter adapter=new SimpleAdapter(getApplicationContext(), data,
				R.layout.list_setting_attention_0, new String[]{"tx"}, new int[]{R.id.attention_0_tv_1});
		list_1.setAdapter(adapter);

		Adapter_Attention adapter_a=new Adapter_Attention(getApplicationContext());
		list_2.setAdapter(adapter_a);
	}

	@Override
	public void onInitListener()
	{
		super.onInitListener();
		setting_attention_rl_record.setOnClickListener(this);
		setting_attention_rl_consume.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row starts its screen on top of this one; other ids, already passed to
		// super.onClick, fall to default.
		switch (v.getId()) {
		case R.id.setting_attention_rl_record:
			Intent intent_r=new Intent(getApplicationContext(), ACT_Attention_record.class);
			startActivity(intent_r);
			break;
		//用户消费记录
		case R.id.setting_attention_rl_consume:
			Intent intent_c=new Intent(getApplicationContext(), ACT_Attention_consume.class);
			startActivity(intent_c);
			
			break;
			
		default:
			break;
		}
	}
	private void InitTAB()
	{
		// setup() must precede addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		mTabHost.setup();
		//generate tab content,widget 
		mTabHost.addTab(mTabHost.newTabSpec("tab_1").setContent(R.id.LinearLayout1).setIndicator("关注的美容师", null));
		mTabHost.addTab(mTabHost.newTabSpec("tab_2").setContent(R.id.LinearLayout2).setIndicator("关注的店铺", null));
		//初始化选择第一个
		mTabHost.setCurrentTab(0);
	}

	
}
