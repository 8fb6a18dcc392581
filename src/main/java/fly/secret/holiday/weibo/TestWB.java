/*
 * Signs the user in through Weibo client SSO and turns the result into a local session. onCreate
 * starts SSO, and onActivityResult hands the SSO result to the SsoHandler, which calls
 * AuthListener. On a valid token, onComplete asks the server's third-party login endpoint for the
 * user with the token's uid. On success it stores the profile in SavePara and in the local
 * database through saveUser, then opens ACT_Index and finishes. Failures show a toast and finish,
 * and onResume also finishes when the shared J_String.CloesAPP flag is nonzero.
 */
package fly.secret.holiday.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.myholiday.ACT_Index;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新浪微博授权登录
 * 
 */
public class TestWB extends Activity {

    private UserInfo mInfo = null ; 

    private AuthInfo mAuthInfo;
    
    /**
     * Set from the SSO result in onComplete; updateTokenView reads it, so the token must be parsed
     * first.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * Kept as a field because onActivityResult must reach the same handler that started SSO.
     */
    private SsoHandler mSsoHandler;
	/**
	 * Last user returned by the login endpoint; an id of 0 is treated as a refused login.
	 */
	private Enity_user userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Three views of this layout are hidden because this flow does not use them.
        setContentView(R.layout.acy_testqq);
        findViewById(R.id.new_login_btn).setVisibility(View.GONE);
        findViewById(R.id.user_nickname).setVisibility(View.GONE);
        findViewById(R.id.user_callback).setVisibility(View.GONE);
        mAuthInfo = new AuthInfo(this, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
        mSsoHandler = new SsoHandler(TestWB.this, mAuthInfo);
        // 通过微博客户端进行 SSO 授权
        mSsoHandler.authorizeClientSso(new AuthListener());
  
    }


    @Override
    protected void onResume() {
    	super.onResume();
    	// A nonzero CloesAPP closes this screen each time it returns to the foreground.
    	if (J_String.CloesAPP != 0) {
    		finish();
		}
    }

    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     * 
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
    	if (mSsoHandler != null) {
    		  // Without this call the SSO result never reaches AuthListener; with no handler there
    		  // is nothing to deliver the result to, so the screen closes.
    		  mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}else {
			finish();
		}
      
    }
    
    /**
     * 接收授权结果的监听器。
     */
    class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
        	
        	
        	Log.i("TAGSS", "valuesvalues "+values.keySet());
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session goes on to the server login; otherwise the else branch shows a
            // failure toast and finishes.
            if (mAccessToken.isSessionValid()) {
                updateTokenView(false);

				// A new queue is built on the application context for each successful
				// authorization.
				RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
				// The server identifies the account by the token's uid, not by the access token
				// itself.
				String url = Address.thirdLogin(mAccessToken.getUid());
				Response.Listener<String> jsonListener = new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						userInfo=MyGson.GSON.fromJson(response, Enity_user.class);
						// A nonzero id is the only success test applied to the response.
						if (userInfo.id!=0){
							Toast.makeText(TestWB.this, "登录成功", Toast.LENGTH_SHORT).show();
							Log.e("haha","userid:"+userInfo.id);
							// The id is stored as a string; the other keys hold profile fields
							// copied straight from the response.
							SavePara.Save(TestWB.this, "userid",userInfo.id+"");

							SavePara.Save(TestWB.this,"openid ",userInfo.openid+"");
							// Phone must be saved before saveUser, which looks up the local row by
							// the phone read back from SavePara, so that lookup matches the server
							// user's phone.
							SavePara.Save(TestWB.this,"phone",userInfo.phone);
							SavePara.Save(TestWB.this,"time",userInfo.birthday);
							SavePara.Save(TestWB.this,"height",""+userInfo.height);
							SavePara.Save(TestWB.this,"nick",userInfo.niname);
							SavePara.Save(TestWB.this,"marry",""+userInfo.marriage);
							SavePara.Save(TestWB.this, "city", userInfo.city);
							SavePara.Save(TestWB.this, "signined", userInfo.signined + "");
							SavePara.Save(TestWB.this, "province", userInfo.province);
                            SavePara.Save(TestWB.this, "receivecity", userInfo.receivecity);
                            SavePara.Save(TestWB.this, "address", userInfo.address);
                            SavePara.Save(TestWB.this, "recei", userInfo.recei);
                            SavePara.Save(TestWB.this, "tel", userInfo.tel);


							try {
								// A database failure is only logged; the login still continues to
								// ACT_Index.
								saveUser(userInfo);
							} catch (DbException e1) {
								e1.printStackTrace();
							}


							startActivity(new Intent(TestWB.this,ACT_Index.class));
							finish();
						}else {
							Toast.makeText(TestWB.this, "登录失败", Toast.LENGTH_SHORT).show();
							finish();
						}
					}

					// Upserts the user keyed by phone: an existing row gets the listed columns
					// overwritten, otherwise a new row is built from the same fields and saved.
					private void saveUser(Enity_user user) throws DbException {
						DbUtils db = DbUtils.create(TestWB.this);

						// findFirst returns null when no row has this phone, which selects the
						// insert branch; when several rows share the phone, only the first match
						// is updated.
						Enity_user userinfo = db.findFirst(Selector.from(Enity_user.class).where("phone", "=", SavePara.getPara(TestWB.this,"phone")));
						if (userinfo!=null){
							userinfo.id=user.id;
							userinfo.birthday=user.birthday;
							userinfo.city=user.city;
							userinfo.height=user.height;
							userinfo.image=user.image;
							userinfo.level=user.level;
							userinfo.niname=user.niname;
							userinfo.money=user.money;
							userinfo.marriage=user.marriage;
							userinfo.phone=user.phone;
							userinfo.state=user.state;
							userinfo.signined=user.signined;
							userinfo.openid=user.openid;
                            userinfo.province=user.province;
                            userinfo.receivecity=user.receivecity;
                            userinfo.address=user.address;
                            userinfo.recei=user.recei;
                            userinfo.tel=user.tel;
							// Only the named columns are written; any other column of the stored
							// row keeps its old value.
							db.update(userinfo,"id","birthday","city","height","image",
									"level","niname","money","marriage","phone",
									"state","signined","openid","province","receivecity","address","recei","tel");
						}else {
							Enity_user newUser = new Enity_user();
							newUser.id=user.id;
							newUser.birthday=user.birthday;
							newUser.city=user.city;
							newUser.height=user.height;
							newUser.image=user.image;
							newUser.level=user.level;
							newUser.niname=user.niname;
							newUser.money=user.money;
							newUser.marriage=user.marriage;
							newUser.phone=user.phone;
							newUser.state=user.state;
							newUser.signined=user.signined;
							newUser.openid=user.openid;
                            newUser.province=user.province;
                            newUser.receivecity=user.receivecity;
                            newUser.address=user.address;
                            newUser.recei=user.recei;
                            newUser.tel=user.tel;
							Log.e("save","save");
							db.saveBindingId(newUser);
						}
						// Closed after either branch; an exception from findFirst, update or save
						// skips this close and propagates to the caller, which logs it.
						db.close();
					}
				};
				Response.ErrorListener errLitener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error closes the screen without a message.
						finish();
					}
				};
				StringRequest stringRequest = new StringRequest(Request.Method.GET, url, jsonListener, errLitener);

				mQueue.add(stringRequest);
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
            	Log.i("Token", "+++++"+mAccessToken.getUid());
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                // Every invalid-session case ends with the same short toast and closes the screen.
                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onCancel() {
            // Cancel only shows a toast; unlike the failure paths, it does not call finish.
            Toast.makeText(TestWB.this, 
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // An SDK error shows its message and, like cancel, leaves the screen open.
            Toast.makeText(TestWB.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 生成当前 Token 信息文本（未显示）。
     * 
     * @param hasExisted 配置文件中是否已存在 token 信息并且合法
     */
    private void updateTokenView(boolean hasExisted) {
        // The token's expiry time in milliseconds is rendered as year/month/day hour:minute:second
        // in the default locale.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, mAccessToken.getToken(), date);
        // Passing true puts a note before the token text; the only call here passes false.
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }
    }

    
}
