/*
 * Message screen whose InitView runs BaseActivity's setup, looks up a list, a text view and a view
 * pager from act_message_primary, and gives the list an Adapter_Message built on this activity.
 * The title, listener and click hooks only defer to BaseActivity.
 */
package fly.secret.holiday.model.message.bu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Message;
import fly.secret.holiday.model.BaseActivity;

public class ACT_Message extends BaseActivity{

	private ListView act_message_list_1;
	private TextView act_message_tv_1;

	@Override
	public int getLayout() {
		return R.layout.act_message_primary;
	}

	@Override
	public void initTitle() {
		super.initTitle();
	}
	@Override
	public void InitView() {
		super.InitView();
		act_message_list_1=(ListView) findViewById_(R.id.act_message_list_1);
		act_message_tv_1=(TextView) findViewById_(R.id.act_message_tv_1);
		message_viewpager=(ViewPager) findViewById_(R.id.message_viewpager);
		Adapter_Message adapter_Message=new Adapter_Message(this);
		act_message_list_1.setAdapter(adapter_Message);
		
	}

	@Override
	public void onInitListener() {
		super.onInitListener();
	}
	private  ViewPager message_viewpager;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}

}
