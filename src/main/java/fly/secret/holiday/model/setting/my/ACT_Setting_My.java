/*
 * An Android screen that shows the user's profile and edits its avatar, nickname, birthday,
 * height, marital status and city. Every value lives in SavePara under a key such as "nick" or
 * "marry". GetShare reads all of these keys and fills the views, and each edit path saves its key
 * and then calls GetShare again. Nickname, marriage and city come back from child activities
 * started for result, and the avatar comes back from the camera or the gallery. Birthday and
 * height are edited in dialogs that send a Volley GET and save locally only when it succeeds.
 * InitView must find the views before GetShare writes to them.
 */
package fly.secret.holiday.model.setting.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jliu.library.photo.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.Cur_Time;
import fly.secret.holiday.constant.GtIMAGE;
import fly.secret.holiday.constant.ImageFileCache;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.UtilPost;
import fly.secret.holiday.constant.Xutil_post;
import fly.secret.holiday.model.BaseActivity;
import fly.secret.holiday.model.setting.my.city.CityListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ACT_Setting_My extends BaseActivity {

	/**
	 * GetShare shows 0 as unmarried and any other value as married; onActivityResult stores "1" or
	 * "0".
	 */
	private int marry;// 婚姻状态
	/**
	 * Birthday text read from the "time" key, in the form DialogTime builds.
	 */
	private String time;// 时间
	private int height;// 身高
	private String city;// 城市
	private TextView titleTv;
	private ImageView leftBackIv;
	private File photoFile;// 图片
	private Uri fileUri;
	private AlertDialog.Builder dialog;
	private int userid;

	private RelativeLayout setting_my_top_rl_1, setting_my_top_rl_2,
			setting_my_rl_1, setting_my_rl_2, setting_my_rl_3, setting_my_rl_4;
	private TextView setting_my_nick, setting_my_tv_marriege, setting_my_tv_city, setting_my_tv_statrue,setting_my_tv_time;

	/**
	 * Current date parts from Cur_Time: index 0 is the year, 1 the month, 2 the day, as DialogTime
	 * passes them to DatePicker.init.
	 */
	private String[] times;//时间
	/**
	 * Date text that DialogTime sends to the server and saves once the server answers; the picker
	 * listener rewrites it on each change.
	 */
	private String day_str;// 时间
	private DatePicker picker;// 日期组件

	private Map<String, Object> map;
	private String photoname;
	private String nick;// 昵称

	private Enity_user E_user;
	private Enity_user userInfo = new Enity_user();
	private ImageView setting_my_head;

	private DbUtils mDbUtils;
	private View view;

	public ACT_Setting_My() {
		// 当前时间
		Cur_Time cur_Time = new Cur_Time();
		// Filled in the constructor because it needs no Context, unlike the SavePara reads.
		times = cur_Time.getCurTime();
		// DialogTime takes times[1] as DatePicker's 0-11 month; getCurTime gives 1-12
		times[1] = String.valueOf(Integer.parseInt(times[1]) - 1);
	}

	@Override
	public int getLayout() {
		// DbUtils.create needs a Context, so it is created here instead of in the constructor.
		mDbUtils = DbUtils.create(getApplicationContext());
		return R.layout.act_setting_my_primary;
	}
	/**
	 * 获取共享数据
	 */
	private void GetShare() {
		
		// Reads all six profile keys in one pass, so any single edit refreshes the whole screen.
		marry = SavePara.getPara_int(getApplicationContext(), "marry");
		time = SavePara.getPara(getApplicationContext(), "time");
		height = SavePara.getPara_int(getApplicationContext(), "height");
		city = SavePara.getPara(getApplicationContext(), "city");
		nick = SavePara.getPara(getApplicationContext(), "nick");
		photoname = SavePara.getPara(getApplicationContext(), "photoname");

		Log.e("TAGSS","***********");
		Log.e("TAGSS","marry = "+marry+" time = "+time+" height = "+height+" city = "+city+" nick = "+nick+" photoname = "+photoname);
		Log.e("TAGSS","***********");
		// 加入图片到头像
		setting_my_head.setImageBitmap(BitmapUtils.getRoundBitmap(
				new ImageFileCache(1).getImage(photoname), 100));

		setting_my_tv_time.setText(time);
		setting_my_tv_statrue.setText(height + "");
		setting_my_nick.setText(nick);
		setting_my_tv_city.setText(city);

		if (marry != 0) {
			setting_my_tv_marriege.setText("已婚");
		} else {
			setting_my_tv_marriege.setText("未婚");
		}
	}

	@Override
	public void InitView() {

		// The stored user id is a string; Integer.valueOf throws NumberFormatException if it is
		// missing or not numeric.
		userid = Integer.valueOf(SavePara.getPara(getApplicationContext(), "userid"));

		setting_my_top_rl_1 = (RelativeLayout) findViewById(R.id.setting_my_top_rl_1);
		setting_my_top_rl_2 = (RelativeLayout) findViewById(R.id.setting_my_top_rl_2);
		setting_my_rl_1 = (RelativeLayout) findViewById(R.id.setting_my_rl_1);
		setting_my_rl_2 = (RelativeLayout) findViewById(R.id.setting_my_rl_2);
		setting_my_rl_3 = (RelativeLayout) findViewById(R.id.setting_my_rl_3);
		setting_my_rl_4 = (RelativeLayout) findViewById(R.id.setting_my_rl_4);
		leftBackIv = (ImageView) findViewById(R.id.left_image_back);

		// 日期
		setting_my_tv_time = (TextView) findViewById(R.id.setting_my_tv_time);
		// 身高
		setting_my_tv_statrue = (TextView) findViewById(R.id.setting_my_tv_statrue);
		// 个人资料 昵称
		setting_my_nick = (TextView) findViewById(R.id.setting_my_nick);
		// 婚姻
		setting_my_tv_marriege = (TextView) findViewById(R.id.setting_my_tv_marriege);
		// 城市
		setting_my_tv_city = (TextView) findViewById(R.id.setting_my_tv_city);
		// 身高
		setting_my_tv_statrue = (TextView) findViewById(R.id.setting_my_tv_statrue);
		
		setting_my_head = (ImageView)findViewById(R.id.setting_my_head);

		// Called last because it writes into the views found above.
		GetShare();
	}

	@Override
	public void onInitListener() {

		setting_my_top_rl_1.setOnClickListener(this);
		setting_my_top_rl_2.setOnClickListener(this);
		setting_my_rl_1.setOnClickListener(this);
		setting_my_rl_2.setOnClickListener(this);
		setting_my_rl_3.setOnClickListener(this);
		setting_my_rl_4.setOnClickListener(this);
		leftBackIv.setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_my_top_rl_1:// 更换头像
			
			 // Chooser for the avatar source: item 0 opens the camera and item 1 the gallery, and
			 // their results arrive as request codes 150 and 140.
			 AlertDialog.Builder alog = new
			 AlertDialog.Builder(ACT_Setting_My.this);
			
			 alog.setItems(new String[]{ "拍照", "图库" }, new
			 DialogInterface.OnClickListener(){
			
			 public void onClick(DialogInterface dialog, int which) {
			
			 switch (which) {
			 case 0:// 拍照
			
			 Intent intent_Cameia = new Intent(
			 MediaStore.ACTION_IMAGE_CAPTURE);
			 // Kept in a field because the camera writes the photo to this Uri, and case 150 of
			 // onActivityResult hands the same Uri to GtIMAGE.
			 fileUri = new GtIMAGE().getOutputMediaFileUri();
			 intent_Cameia.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			 startActivityForResult(intent_Cameia, 150);
			 break;
			 case 1:// 图库
			
			 Intent intent_Image = new Intent(Intent.ACTION_GET_CONTENT);
			 intent_Image.setType("image/*");
			 startActivityForResult(intent_Image, 140);
			 break;
			 }
			 }
			
			 });
			 // This button only closes the dialog.
			 alog.setPositiveButton("取消", new
			 DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
			 }
			 });
			 alog.show();
			

			break;
		case R.id.setting_my_top_rl_2:// 昵称
			Intent intent_nick = new Intent(ACT_Setting_My.this,
					ACT_My_nick.class);
			// Request codes 110 to 150 each stand for one profile field, and onActivityResult uses
			// the same numbers to tell the results apart.
			startActivityForResult(intent_nick, 110);
			break;

		case R.id.setting_my_rl_1:// 出日
			DialogTime();

			break;
		case R.id.setting_my_rl_2:// 身高
			DialogHeight();
			break;

		case R.id.setting_my_rl_3:// 婚姻
			Intent intent_marry = new Intent(ACT_Setting_My.this, ACT_My_marriage.class);
			startActivityForResult(intent_marry, 120);
			break;

		case R.id.setting_my_rl_4:// 城市
			Intent intent_city = new Intent(ACT_Setting_My.this, CityListActivity.class);
			startActivityForResult(intent_city, 130);	

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled child may return a null intent, so this return keeps the cases below from
		// reading it. Any other result code goes on and reads the intent.
		if (resultCode == RESULT_CANCELED) {// 返回键：什么都没改
			return;
		}
		String str_intent;
		switch (requestCode) {
		case 110:// 昵称
			str_intent = intent.getStringExtra("nick");
			SavePara.Save(getApplicationContext(), "nick", str_intent);
			GetShare();	
			break;
		case 120:// 婚姻
			// The marriage screen returns text: "已婚" is stored as "1", and anything else, null
			// included, as "0".
			str_intent = "已婚".equals(intent.getStringExtra("marr")) ? "1" : "0";
			SavePara.Save(getApplicationContext(), "marry", str_intent);
			GetShare();	
			break;
		case 130:// 城市
			str_intent = intent.getStringExtra("city");
			SavePara.Save(getApplicationContext(), "city", str_intent);
			// The city is saved locally first, then posted with the user id through UtilPost. The
			// local value does not depend on the server's reply.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("city", str_intent));
			params.add(new BasicNameValuePair("userid", "" + userid));
			new UtilPost(params, Address.updateCity(), this, 0);
			GetShare();	
			break;
		case 140:
			// 从图库取出的数据处理
			map = new GtIMAGE(ACT_Setting_My.this, intent, setting_my_head)
					.GtImage();

			SetImage(intent, map);

			break;

		case 150:// 相机拍照返回

			// 相机返回的图片放到imageview
			map = new GtIMAGE(ACT_Setting_My.this, intent, setting_my_head,
					fileUri).GtCameia();

			SetImage(intent, map);

			break;

		default:
			break;
		}

	}

	/**
	 * 上传头像
	 * 
	 * @param result
	 */
	private void SetImage(Intent intent, Map<String, Object> result) {

		// The file name GtIMAGE returned keys the cached bitmap, the saved "photoname" and the
		// uploaded file, so GetShare later finds the same image.
		photoname = result.get("photoname").toString();

		new ImageFileCache().saveBitmap((Bitmap) result.get("bitmap"), photoname);
		// 保存新头像
		SavePara
				.Save(getApplicationContext(), "photoname", photoname);

		// 加入图片到头像
		setting_my_head.setImageBitmap(BitmapUtils.getRoundBitmap(
				(Bitmap) result.get("bitmap"), 100));

		// 通过xUtils上传文件
		RequestParams params = new RequestParams();
		// 加入文件
		params.addBodyParameter("file", new File(photoname));

		// The upload is a multipart post through xUtils that carries the file and the user id.
		params.addBodyParameter("userid", "" + userid);

		new Xutil_post(getApplicationContext()).GoPost(
				Address.updateHeadSculpture(), params);

	}

	/**
	 * 出生年月 弹出dialog
	 */
	private void DialogTime() {

		// 获取自定义参加layout
		View view_birthday = getLayoutInflater().inflate(
				R.layout.dialog_my_birthday, null);

		picker = (DatePicker) view_birthday.findViewById(R.id.datePicker1);

		// times[1] is zero-based, so a value above 8 is month 10 to 12 and gets two digits. Lower
		// values get a leading 0: index 2 gives "-03-", index 9 gives "-10-". The day is never
		// padded.
		if (Integer.valueOf(times[1]) > 8) {// 判断月份 01 02 或者 1 2
			day_str = times[0] + "-" + (Integer.valueOf(times[1]) + 1) + "-"
					+ times[2];
		} else {
			day_str = times[0] + "-0" + (Integer.valueOf(times[1]) + 1) + "-"
					+ times[2];
		}

		// The picker opens on today. The listener rebuilds day_str by the same padding rule, so
		// confirming without a change sends today's date.
		picker.init(Integer.parseInt(times[0]), Integer.parseInt(times[1]),
				Integer.parseInt(times[2]), new DatePicker.OnDateChangedListener() {

					public void onDateChanged(DatePicker datepicker,
							int myear, int mmonthOfYear, int mdayOfMonth) {
						// 重新设置日期数据
						if (mmonthOfYear > 8) {// 判断月份 01 02 或者 1 2
							day_str = myear + "-" + (mmonthOfYear + 1) + "-"
									+ mdayOfMonth;
						} else {
							day_str = myear + "-0" + (mmonthOfYear + 1) + "-"
									+ mdayOfMonth;
						}

					}
				});

		// 显示dialog
		dialog = new AlertDialog.Builder(ACT_Setting_My.this);

		dialog.setView(view_birthday);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 修改生日 上传服务器
				RequestQueue queue = Volley
						.newRequestQueue(getApplicationContext());

				// The server gets the date through a GET to the updateBirthday address. Only on
				// success is day_str stored under "time" and the screen refreshed. On error a
				// toast appears and the saved birthday stays as it was.
				StringRequest stringRequest = new StringRequest(Request.Method.GET,
						Address.updateBirthday(userid, day_str), new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {

								
								SavePara.Save(getApplicationContext(), "time", day_str);
								GetShare();	
								
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(getApplicationContext(), "保存失败",
										Toast.LENGTH_SHORT).show();
							}
						});
				
				queue.add(stringRequest);

			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();

	}

	/**
	 * Height dialog: the typed text is sent to the server when confirmed and saved locally only
	 * after a successful reply.
	 */
	private void DialogHeight() {
		// 获取自定义参加layout
		final View view_statrue = getLayoutInflater().inflate(
				R.layout.dialog_my_stature, null);
		dialog = new AlertDialog.Builder(ACT_Setting_My.this);
		dialog.setView(view_statrue);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Read at the moment confirm is pressed and made final so the response listener
				// saves exactly the text that was sent.
				final String Height = ((EditText) view_statrue
						.findViewById(R.id.editText1)).getText().toString();
				
				// 修改 上传服务器
				RequestQueue queue = Volley
						.newRequestQueue(getApplicationContext());

				 // Sent as a GET to the updatHeight address. A success saves the text under
				 // "height" and refreshes the screen, and an error only shows a toast.
				 StringRequest stringRequest = new StringRequest(Request.Method.GET,
						Address.updatHeight(userid,Height),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {

								SavePara.Save(getApplicationContext(), "height", Height);
								GetShare();	
								
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(getApplicationContext(), "保存失败",
										Toast.LENGTH_SHORT).show();

							}
						});
				 
				 queue.add(stringRequest);

			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

}
