/*
 * Lets the user edit a receiver's name, phone, area and detailed address, with each field
 * prefilled from local parameters. Tapping the area row opens CityListActivity for a result, and
 * its "city" extra replaces the area text. Tapping save posts the four fields plus the stored
 * userid to the receiver-address endpoint. Only a reply of "1" writes the same four values back to
 * SavePara and closes the screen with the combined text as the result.
 */
package fly.secret.holiday.model.message.bu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fly.secret.holiday.R;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;
import fly.secret.holiday.model.setting.my.city.CityListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址：编辑收货人、电话、地区（从城市列表选）和详细地址，保存到后台和本地
 * （SavePara 的 recei / tel / receivecity / address，与登录时保存的键相同），
 * 返回时带 extra "address"。
 */
public class ACT_NewReceiverAddress extends BaseActivity {
	/**
	 * Request code that matches the city picker's reply in onActivityResult.
	 */
	private static final int REQUEST_CITY = 1;

	private ImageView leftBackIv;
	private TextView titleTv;
	private TextView saveTextView;
	private EditText nameEditText, phoneEditText, addressEditText;
	private LinearLayout areaLayout;
	private TextView areaTextView;

	@Override
	public int getLayout() {
		return R.layout.act_newreceiver_address;
	}

	@Override
	public void initTitle() {
		leftBackIv = (ImageView) findViewById_(R.id.left_image_back);
		titleTv = (TextView) findViewById_(R.id.titlebar_tv_title);
		saveTextView = (TextView) findViewById_(R.id.right_tv_function);
		titleTv.setText("收货地址");
		leftBackIv.setOnClickListener(this);
		saveTextView.setText("保存");
		saveTextView.setOnClickListener(this);
	}

	@Override
	public void InitView() {
		nameEditText = (EditText) findViewById_(R.id.act_newreceiver_address_et_name);
		phoneEditText = (EditText) findViewById_(R.id.act_newreceiver_address_et_phone);
		areaLayout = (LinearLayout) findViewById_(R.id.act_newreceiver_address_ll_area);
		areaTextView = (TextView) findViewById_(R.id.act_newreceiver_address_tv_area);
		addressEditText = (EditText) findViewById_(R.id.act_newreceiver_address_et_adddress);
	}

	@Override
	public void getDateSetView() {
		// getPara returns null for keys never saved, and setText(null) on a TextView shows an
		// empty field.
		nameEditText.setText(SavePara.getPara(this, "recei"));
		phoneEditText.setText(SavePara.getPara(this, "tel"));
		areaTextView.setText(SavePara.getPara(this, "receivecity"));
		addressEditText.setText(SavePara.getPara(this, "address"));
	}

	@Override
	public void onInitListener() {
		areaLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick receives every click first, including the back icon registered in
		// initTitle, which this switch does not handle itself.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_newreceiver_address_ll_area:
			startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_CITY);
			break;
		case R.id.right_tv_function:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick that carries data replaces the area. Cancelling the city list
		// leaves the previous text.
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
			areaTextView.setText(data.getStringExtra("city"));
		}
	}

	/**
	 * 表单 POST 到后台，返回 "1" 为成功
	 */
	private void save() {
		// Every field is captured in a final before the request. The listener and getParams then
		// send and save the values as they were when save was tapped, not any later edits.
		final String userId = SavePara.getPara(this, "userid");
		final String name = nameEditText.getText().toString().trim();
		final String phone = phoneEditText.getText().toString().trim();
		final String area = areaTextView.getText().toString().trim();
		final String address = addressEditText.getText().toString().trim();
		// Without a saved userid no request is made.
		if (userId == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST,
				Address.updateReceiverAddress(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Local values change only after the server accepts them. Any other reply
						// leaves SavePara untouched.
						if ("1".equals(response.trim())) {
							SavePara.Save(ACT_NewReceiverAddress.this, "recei", name);
							SavePara.Save(ACT_NewReceiverAddress.this, "tel", phone);
							SavePara.Save(ACT_NewReceiverAddress.this, "receivecity", area);
							SavePara.Save(ACT_NewReceiverAddress.this, "address", address);
							Intent intent = new Intent();
							// Example: name "N", phone "P", area "Area" and address "Road 1" give
							// "N P\nAreaRoad 1". Area and address are joined with no separator.
							intent.putExtra("address", name + " " + phone + "\n" + area
									+ address);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(ACT_NewReceiverAddress.this, "保存失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ACT_NewReceiverAddress.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams to build the form-encoded POST body. The keys are the
				// same ones used for local storage in SavePara.
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userId);
				params.put("recei", name);
				params.put("tel", phone);
				params.put("receivecity", area);
				params.put("address", address);
				return params;
			}
		});
	}
}
