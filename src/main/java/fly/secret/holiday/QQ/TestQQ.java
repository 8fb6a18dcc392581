/*
 * Runs QQ login as soon as it is created. The SDK result comes back through `onActivityResult` to
 * `BaseUiListener`, which reads the openid, pfkey and access token and sends a Volley GET built
 * from the openid. The reply is parsed into `Enity_user`. A nonzero id stores the user's fields in
 * `SavePara` and in the local database, then opens `ACT_Index`; any failure ends the activity. The
 * listener passed to `login()` handles only errors, so success flows only through
 * `onActivityResult`.
 */
package fly.secret.holiday.QQ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.myholiday.ACT_Index;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestQQ extends Activity
{
	public String mAppid = "YOUR_QQ_APP_ID";
	private QQAuth mQQAuth;
	/**
	 * Static, so it is shared by every instance; `logout()` relies on `login()` having set it
	 * first.
	 */
	private static Tencent mTencent;
	private Enity_user userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		login();
	}

	/**
	 * 登录授权
	 */
	public void login()
	{
		mTencent = Tencent.createInstance(mAppid, this.getApplicationContext());
		// With a valid session no login screen opens, no result arrives, and the server request in
		// `BaseUiListener` never happens.
		if (!mTencent.isSessionValid())
		{
			// This listener only shows a toast on error; success data reaches `BaseUiListener`
			// through `onActivityResult` instead.
			mTencent.login(this, "all", new IUiListener()
			{

				@Override
				public void onError(UiError e)
				{
					Toast.makeText(getApplicationContext(), "授权失败",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Object response)
				{

				}

				@Override
				public void onCancel()
				{

				}
			});
		}
	}

	/**
	 * 注销登录
	 */
	public void logout()
	{
		mTencent.logout(this);
	}

	public void getUserInfoInThread()
	{
		new Thread()
		{

			@Override
			public void run()
			{
			}

		}.start();
	}

	/**
	 * 腾讯回调
	 */
	private class BaseUiListener implements IUiListener
	{
		@Override
		public void onComplete(Object response)
		{
			// The SDK response must be a `JSONObject`; any other type fails this cast.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values)
		{
			// `getString` throws if any of the three keys is missing, so the catch below ends the
			// activity before any request is sent.
			try
			{
				String openid = values.getString("openid");
				String pfkey = values.getString("pfkey");
				String access_token = values.getString("access_token");
				Map<String, String> params = new HashMap<String, String>();
				params.put("openid", openid);
				params.put("pfkey", pfkey);
				params.put("access_token", access_token);
				// A new request queue is created on every completed login.
				RequestQueue requestQueue = Volley
						.newRequestQueue(getApplicationContext());
				// The GET URL is built from the openid alone.
				String url = Address.thirdLogin(openid);
				StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>()
						{
							@Override
							public void onResponse(String result)
							{
								userInfo = MyGson.GSON.fromJson(result,
										Enity_user.class);
								// An id of 0 is treated as a failed login; a reply without an id
								// field also parses to 0.
								if (userInfo.id != 0)
								{
								    Toast.makeText(TestQQ.this, "登录成功", Toast.LENGTH_SHORT).show();
									Log.e("haha", "userid:" + userInfo.id);
									SavePara.Save(TestQQ.this, "userid", userInfo.id + "");
									SavePara.Save(TestQQ.this, "openid ", userInfo.openid + "");
									// `phone` must be saved before `saveUser`, which looks up the
									// existing database row by this saved value.
									SavePara.Save(TestQQ.this, "phone", userInfo.phone);
									SavePara.Save(TestQQ.this, "time",
											userInfo.birthday);
									SavePara.Save(TestQQ.this, "height", userInfo.height + "");
									SavePara.Save(TestQQ.this, "nick", userInfo.niname);
									SavePara.Save(TestQQ.this, "marry",
											userInfo.marriage + "");
									SavePara.Save(TestQQ.this, "city", userInfo.city);
									SavePara.Save(TestQQ.this, "signined", userInfo.signined + "");
									SavePara.Save(TestQQ.this, "province", userInfo.province);
									SavePara.Save(TestQQ.this, "receivecity", userInfo.receivecity);
									SavePara.Save(TestQQ.this, "address", userInfo.address);
									SavePara.Save(TestQQ.this, "recei", userInfo.recei);
									SavePara.Save(TestQQ.this, "tel", userInfo.tel);
									// A database failure is only printed; the app still moves on
									// to `ACT_Index`.
									try
									{
										saveUser(userInfo);
									}
									catch (DbException e1)
									{
										e1.printStackTrace();
									}
									startActivity(new Intent(TestQQ.this,
											ACT_Index.class));
								} else
								{
									Toast.makeText(TestQQ.this, "登录失败",
											Toast.LENGTH_SHORT).show();
									finish();
								}
							}

						}, new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{
								// On a network error the activity closes without a message.
								finish();
							}
						});
				requestQueue.add(stringRequest);
			} catch (JSONException e)
			{
				e.printStackTrace();
				finish();
			}

		}

		@Override
		public void onError(UiError e)
		{
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel()
		{

		}
	}

	/**
	 * Looks up a stored user whose `phone` equals the value in `SavePara`. If one is found, it
	 * copies the server fields into that row and updates the listed columns. If none is found, it
	 * inserts a new entity with the same fields. The database is opened on each call and closed at
	 * the end.
	 */
	private void saveUser(Enity_user userInfo) throws DbException
	{
		DbUtils db = DbUtils.create(this);
		Enity_user userinfo = db.findFirst(Selector.from(Enity_user.class)
				.where("phone", "=", SavePara.getPara(this, "phone")));
		if (userinfo != null)
		{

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
			userinfo.province = userInfo.province;
			userinfo.receivecity = userInfo.receivecity;
			userinfo.address = userInfo.address;
			userinfo.recei = userInfo.recei;
			userinfo.tel = userInfo.tel;

			// Only the columns named here are written; any other column keeps its stored value.
			db.update(userinfo, "id", "birthday", "city", "height", "image",
					"level", "niname", "money", "marriage", "phone", "state",
					"signined", "openid", "province", "receivecity", "address",
					"recei", "tel");

		} else
		{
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
			user.province = userInfo.province;
			user.receivecity = userInfo.receivecity;
			user.address = userInfo.address;
			user.recei = userInfo.recei;
			user.tel = userInfo.tel;

			Log.e("save", "save");

			db.saveBindingId(user);
		}
		db.close();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Any nonzero value closes this activity whenever it resumes, including the first resume
		// right after `onCreate`.
		if (J_String.CloesAPP != 0)
		{
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each result is handled by a new `BaseUiListener`, which starts the server login shown
		// above.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				new BaseUiListener());
	}
}
