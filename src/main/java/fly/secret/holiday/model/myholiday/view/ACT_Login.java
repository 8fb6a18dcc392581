/*
 * Handles sign-in. The screen takes a phone number and password and sends them as query parameters
 * in a GET request. When the JSON reply has a nonzero user id, the profile fields are written to
 * stored parameters and to a local xUtils database, then ACT_Index opens and this screen closes.
 * While the views are wired up it also fires a separate Volley request whose raw body is stored
 * under the key "listdata". Other buttons start TestQQ, TestWB or ACT_Register for a result with
 * request code 1000, or open UPphoto.
 */
package fly.secret.holiday.model.myholiday.view;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import fly.secret.holiday.QQ.TestQQ;
import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.ACT_Register;
import fly.secret.holiday.model.BaseActivity;
import fly.secret.holiday.model.myholiday.ACT_Index;
import fly.secret.holiday.weibo.TestWB;

import java.net.URLEncoder;

public class ACT_Login extends BaseActivity {

	 private UserInfo mInfo;
	 private Tencent mTencent;
	private QQAuth mQQAuth;
	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private EditText phoneEditText;
	private EditText passwordEditText;
	private Button button;
	private ImageView apk_land_sina_iv;
	private ImageView apk_land_qq_iv;
	private TextView textview1;
	private TextView textview0;




	@Override
	public int getLayout() {
		return R.layout.act_login;
	}

	// 若设置了关闭标志，则关闭当前activity
	@Override
	protected void onResume() {
		super.onResume();
		// J_String.CloesAPP is a static flag shared with other screens. It is reset to 0 before
		// finishing, so the next login screen to resume does not also close itself.
		if (J_String.CloesAPP != 0) {
			J_String.CloesAPP = 0;
			finish();
		}
	}

	@Override
	public void InitView() {
		phoneEditText = (EditText) findViewById_(R.id.login_et_phone);
		passwordEditText = (EditText) findViewById_(R.id.login_et_password);
		button = (Button) findViewById_(R.id.login_bt_login);
		button.setOnClickListener(this);
		apk_land_qq_iv = (ImageView)findViewById(R.id.apk_land_qq_iv);
		apk_land_qq_iv.setOnClickListener(this);
		apk_land_sina_iv = (ImageView)findViewById(R.id.apk_land_sina_iv);
		apk_land_sina_iv.setOnClickListener(this);
		textview1 = (TextView)findViewById_(R.id.textView1);
		textview1.setOnClickListener(this);
		textview0 = (TextView)findViewById_(R.id.textView0);
		textview0.setOnClickListener(this);
		// Each call to InitView starts a new background request that refreshes the stored
		// "listdata", independent of whether the user ever logs in.
		SaveDate();

	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.login_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view
					.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("登录");
			leftBackIv.setOnClickListener(this);
		}

	}
	private void SaveDate() {

	    // 时节设置
		RequestQueue mQueue = Volley
				.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				Address.getLimitSolarterm(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						SavePara.Save(getApplicationContext(),
								"listdata", response);
						}

					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Log.e("TAGSS", "getSolartermByMoth Error");

					}

				});
		mQueue.add(stringRequest);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.apk_land_qq_iv://QQ登陆
			   Intent intentqq = new Intent(this,TestQQ.class);
			   // Third-party sign-in runs in TestQQ, started for a result with request code 1000.
			   // The sina button below does the same with TestWB.
			   this.startActivityForResult(intentqq,1000);
			    break;
		   case R.id.apk_land_sina_iv://微博登陆
			    Intent intentwb = new Intent(this,TestWB.class);
				this.startActivityForResult(intentwb,1000);
			    break;
		case R.id.left_image_back:
			finish();
			break;
		// 登录
			
		case R.id.login_bt_login:
			// The only check is that both fields are non-empty. A blank in either shows a prompt
			// and sends nothing, while any non-empty text, such as a five-digit phone, is sent as
			// is.
			if (TextUtils.isEmpty(phoneEditText.getText().toString())||TextUtils.isEmpty(passwordEditText.getText().toString())) {
             Toast.makeText(this, "请输入手机号码或密码",Toast.LENGTH_SHORT).show();
			}
			else {
				
				HttpUtils	httpUtils = new HttpUtils();
					// Phone and password are URL-encoded with the platform default charset before
					// being appended, so characters such as & or spaces cannot split the query
					// string.
					httpUtils.send(HttpRequest.HttpMethod.GET,
							"http://www.service.example:8088/secretholiday/sholiday/login?phone="+URLEncoder.encode(phoneEditText.getText().toString())+"&password="+URLEncoder.encode(passwordEditText.getText().toString()),
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									// Transport and HTTP failures show the same message as a reply
									// rejected with id 0 below.
									Toast.makeText(ACT_Login.this, "登录失败",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									// The reply is mapped straight onto Enity_user and kept in the
									// activity field. An id of 0 means the credentials were
									// rejected, and any other value is taken as the signed-in
									// user.
									String string = new String(responseInfo.result.getBytes());
									userInfo = MyGson.GSON.fromJson(string, Enity_user.class);
									if (userInfo.id != 0) {
										Toast.makeText(ACT_Login.this,
												"登录成功", Toast.LENGTH_SHORT).show();
										
										   Log.e("haha", "userid:" + userInfo.id);
											// Each profile field is stored as a string, with
											// numbers turned into text by concatenation, so a
											// height of 170 becomes "170". This must happen before
											// saveUser, which looks up the local row by the
											// "phone" value saved just here.
											SavePara.Save(ACT_Login.this, "userid",userInfo.id+"");
											SavePara.Save(ACT_Login.this, "openid " ,userInfo.openid+"");
											SavePara.Save(ACT_Login.this, "phone", userInfo.phone);
											SavePara.Save(ACT_Login.this, "time", userInfo.birthday);
											SavePara.Save(ACT_Login.this, "height", userInfo.height+"");
											SavePara.Save(ACT_Login.this, "nick", userInfo.niname);
											SavePara.Save(ACT_Login.this, "marry", userInfo.marriage+"");
											SavePara.Save(ACT_Login.this, "city",userInfo.city );
											SavePara.Save(ACT_Login.this, "signined", userInfo.signined+"");
											
											// 个人中心
											SavePara.Save(ACT_Login.this, "province", userInfo.province);
											SavePara.Save(ACT_Login.this, "receivecity", userInfo.receivecity);
											SavePara.Save(ACT_Login.this, "address", userInfo.address);
											SavePara.Save(ACT_Login.this, "recei", userInfo.recei);
											SavePara.Save(ACT_Login.this, "tel", userInfo.tel);
											
										    
										// A database failure is only printed. The user is still
										// sent to ACT_Index and this screen still closes.
										try {
											saveUser(userInfo);
										} catch (DbException e) {
											e.printStackTrace();
										}
										startActivity(ACT_Login.this,
												ACT_Index.class);
										finish();
									} else {
										Toast.makeText(ACT_Login.this,
												"登录失败", Toast.LENGTH_SHORT)
												.show();
									}
								}

								// Upserts the logged-in user into the local database. The lookup
								// key is the phone held in stored parameters, so a returning phone
								// has its row overwritten field by field, while an unknown phone
								// gets a new row.
								private void saveUser(Enity_user userInfo) throws DbException{
							        DbUtils db = DbUtils.create(ACT_Login.this);
							        Enity_user userinfo = db.findFirst(Selector.from(Enity_user.class).where("phone", "=", SavePara.getPara(ACT_Login.this,"phone")));
							          if (userinfo!=null) {
							        	   userinfo.id = userInfo.id;
							        	 	userinfo.birthday = userInfo.birthday;
											userinfo.city = userInfo.city;
											userinfo.height = userInfo.height;
											userinfo.image = userInfo.image;
											userinfo.level = userInfo.level;
											userinfo.niname = userInfo.niname;
											userinfo.money = userInfo.money;
											userinfo.marriage = userInfo.marriage;
											userinfo.phone = userInfo.phone;
											userinfo.state = userInfo.state;
											userinfo.signined = userInfo.signined;
											userinfo.openid = userInfo.openid;
							        	  // 个人中心
											userinfo.province = userInfo.province;
											userinfo.receivecity = userInfo.receivecity;
											userinfo.address = userInfo.address;
											userinfo.recei = userInfo.recei;
											userinfo.tel = userInfo.tel;
							        	  // Only the listed columns are written, so any other
							        	  // column of the existing row keeps its stored value.
							        	  db.update(userinfo, "id","birthday","city","height","image","level","niname","money","marriage","phone","state","signined","openid","province","receivecity","address","recei","tel");

							  		} else {
							  			Enity_user user = new Enity_user();
										user.id = userInfo.id;
									 	user.birthday = userInfo.birthday;
										user.city = userInfo.city;
										user.height = userInfo.height;
										user.image = userInfo.image;
										user.level = userInfo.level;
										user.niname = userInfo.niname;
										user.money = userInfo.money;
										user.marriage = userInfo.marriage;
										user.phone = userInfo.phone;
										user.state = userInfo.state;
										user.signined = userInfo.signined;
										user.openid = userInfo.openid;
										
								        // 个人中心
										user.province = userInfo.province;
										user.receivecity = userInfo.receivecity;
										user.address = userInfo.address;
										user.recei = userInfo.recei;
										user.tel = userInfo.tel;
							  			
										// The insert's success flag is only logged and is not
										// acted on.
										Boolean saved = db.saveBindingId(user);
										Log.e("save success", saved + "");
							  		}
							          db.close();
							        }
							});

				
			}
			
			break;
		// textView1 opens registration for a result, using the same request code as the
		// third-party sign-ins. textView0 opens UPphoto without expecting a result.
		case R.id.textView1:
			Intent intentreg = new Intent(this,ACT_Register.class);
			startActivityForResult(intentreg, 1000);
			break;
		case R.id.textView0://跳转到图像上传
			Intent intentup = new Intent(this,UPphoto.class);
			startActivity(intentup);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Holds the latest parsed login reply. It is assigned only in the success callback, so it
	 * stays null until a login request returns.
	 */
	private Enity_user userInfo;
	 
}
