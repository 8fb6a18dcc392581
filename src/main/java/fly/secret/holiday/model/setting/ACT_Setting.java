/*
 * Top-level settings screen: a header with the user's round photo above a list. The list rows open
 * the record, order, attention and general screens, start a share, or open a dialog that sends two
 * period values to the server. InitView loads the photo and sets the adapter, OnInitListener
 * attaches the click handlers, and onClick sends a header tap to ACT_Setting_My. The photo comes
 * from ImageFileCache under the name stored as "photoname". onRestart loads it again so that a
 * change made elsewhere shows when the user returns.
 */
package fly.secret.holiday.model.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jliu.library.photo.BitmapUtils;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Setting_Primary;
import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.ImageFileCache;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.J_BaseActivity;
import fly.secret.holiday.model.setting.attention.ACT_Setting_attention;
import fly.secret.holiday.model.setting.my.ACT_Setting_My;
import fly.secret.holiday.model.setting.normal.ACT_Setting_normal;
import fly.secret.holiday.model.setting.order.ACT_Setting_order;
import fly.secret.holiday.model.setting.record.ACT_Setting_record;
import fly.secret.holiday.wxapi.ShareWX;

/**
 * 设置的一级界面
 */
public class ACT_Setting extends J_BaseActivity implements AdapterView.OnItemClickListener {

	private ListView setting_list;
	private RelativeLayout setting_rl_my;
	private ImageView imageView;
	/**
	 * Passed to ACT_Setting_My as "userinfo". onStop resets it to null.
	 */
	private Enity_user user = null;

	@Override
	public int getLayout() {
		return R.layout.act_setting_primary;
	}

	@Override
	protected void onStop() {
		super.onStop();
		user = null;

	}

	@Override
	protected void onRestart() {
		Log.e("onrestart", "onrestart");
		super.onRestart();
		// Repeats the photo load from InitView so that a photo changed while this screen was
		// stopped is shown.
		imageView.setImageBitmap(BitmapUtils.getRoundBitmap(
				new ImageFileCache(1)
						.getImage(SavePara.getPara(
								getApplicationContext(),
								"photoname")),
				100));
		SInitBackgrounp(5);
	}

	@Override
	public void InitView() {
		SInitBackgrounp(5);
		setting_list = (ListView) findViewById(R.id.setting_list);
		setting_rl_my = (RelativeLayout) findViewById(R.id.setting_rl_my);

		imageView = (ImageView) findViewById(R.id.setting_myphoto);
		imageView.setImageBitmap(BitmapUtils.getRoundBitmap(
				new ImageFileCache(1)
						.getImage(SavePara.getPara(
								getApplicationContext(),
								"photoname")),
				100));
		InitAdapter();
	}

	@Override
	public void OnInitListener() {
		setting_list.setOnItemClickListener(this);
		setting_rl_my.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then only the header row is matched here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_rl_my:
			Intent myIntent = new Intent(getApplicationContext(),
					ACT_Setting_My.class);
			myIntent.putExtra("userinfo", user);
			startActivity(myIntent);
			break;
		}
	}

	@Override
	public String getTitleText() {
		return "设置";
	}

	private void InitAdapter() {
		BaseAdapter adapter = new Adapter_Setting_Primary(this);
		setting_list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int which,
			long id) {
		// The cases follow row positions in Adapter_Setting_Primary. Reordering the adapter rows
		// changes which screen opens.
		switch (which) {
		case 0:
			Intent recordIntent = new Intent(getApplication(),
					ACT_Setting_record.class);
			startActivity(recordIntent);
			break;
		case 1:
			Intent orderIntent = new Intent(getApplication(),
					ACT_Setting_order.class);
			startActivity(orderIntent);
			break;
		case 2:
			startActivity(new Intent(getApplication(), ACT_Setting_attention.class));
			break;
		case 3:
			// 分享
			new ShareWX(getApplicationContext()).IniShare();
			break;
		case 4:
			Intent normalIntent = new Intent(getApplication(),
					ACT_Setting_normal.class);
			startActivity(normalIntent);
			break;
		case 5:

			// Row 5 builds a dialog from dialog_jzq whose two fields hold the values for the
			// period update.
			AlertDialog.Builder BDialog = new AlertDialog.Builder(this);

			final View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_jzq, null);
			BDialog.setView(dialogView);

			// The confirm label "确定" is on the negative button and the cancel label "取消" is on the
			// positive one, so this handler is the one that sends the update.
			BDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int button) {

					// The user id is read through SavePara when the button is pressed, not when
					// the dialog opens.
					final int userid = SavePara.getPara_int(
							ACT_Setting.this, "userid");
					// Both fields are sent exactly as typed, including empty text.
					String str_jq = ((EditText) dialogView
							.findViewById(R.id.dialog_jzq_jingqi)).getText()
							.toString();
					String str_zq = ((EditText) dialogView
							.findViewById(R.id.dialog_jzq_zhouqi)).getText()
							.toString();
					// Each confirm builds its own queue. Calling stop() in both callbacks shuts
					// that queue down once its single request has finished.
					RequestQueue mQueue = Volley.newRequestQueue(ACT_Setting.this);
					StringRequest stringRequest = new StringRequest(
							Request.Method.GET, Address.updatePeriod(userid, str_jq,
									str_zq),
							new Response.Listener<String>() {
								@Override
								public void onResponse(String s) {
									mQueue.stop();
									Toast.makeText(ACT_Setting.this,
											"修改成功", Toast.LENGTH_SHORT)
											.show();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									mQueue.stop();
									Toast.makeText(ACT_Setting.this,
											"修改失败",
											Toast.LENGTH_SHORT).show();
								}
							});
					mQueue.add(stringRequest);

				}
			});
			// Cancel does nothing beyond the dialog's default close.
			BDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int button) {

				}
			});
			BDialog.show();

			break;

		}

	}
	
}
