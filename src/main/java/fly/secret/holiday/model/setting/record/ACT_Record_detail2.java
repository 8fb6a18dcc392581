/*
 * Screen for writing one day's record. It shows today's date and weekday, lets the user tap one of
 * five mood images, attach a photo from the camera or the gallery, and type text. A chosen photo
 * is compressed, shown as a 200x200 preview and uploaded through Xutil_post at once. Pressing back
 * posts the mood number, user id, text and photo address to the day-record endpoint, then closes
 * the screen. Mood state (number and the count fields) is shared by onTouch and SetVisibility;
 * photo state (fileUri and the static photoname) is shared by onClick, onActivityResult, SetImage
 * and onBackPressed, and every handler depends on the views InitView binds.
 */
package fly.secret.holiday.model.setting.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_Record_l;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.GtIMAGE;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.Xutil_post;
import fly.secret.holiday.constant.printCalendar;
import fly.secret.holiday.model.BaseActivity;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in InitView as touch listener on the mood button and the five mood images, and
 * passes itself as click listener for the buttons.
 */
public class ACT_Record_detail2 extends BaseActivity implements OnTouchListener{

	private ImageView left_image_back;
	private TextView setting_record_detail_tv_content;
	private TextView setting_record_detail_tv_day;
	private TextView setting_record_detail_tv_date_x;
	
	private EditText setting_record_detail_et_content;
	
	private ImageView setting_record_detail_iv_face;
	private ImageView setting_record_detail_iv_photo;
	private ImageView setting_record_detail_iv_up;
	private ImageView setting_record_detail_iv_next;
	private ImageView setting_record_detail_iv_delete;
	
	private ImageView setting_record_detail_iv_1;
	private ImageView setting_record_detail_iv_2;
	private ImageView setting_record_detail_iv_3;
	private ImageView setting_record_detail_iv_4;
	private ImageView setting_record_detail_iv_5;
	
	/**
	 * Preview views for the chosen mood and photo. SetView shrinks them to 0x0, and they grow only
	 * when a mood or photo is picked.
	 */
	private ImageView setting_record_detail_et_face;
	private ImageView setting_record_detail_et_photo;
	
	/**
	 * Markers under the five mood images. At most one is visible at a time, because SetVisibility
	 * hides the other four.
	 */
	private ImageView setting_g1;
	private ImageView setting_g2;
	private ImageView setting_g3;
	private ImageView setting_g4;
	private ImageView setting_g5;
	
	/**
	 * Mood picker panel. onTouch opens it to a third of the screen height and closes it by setting
	 * its height to 0.
	 */
	private LinearLayout bottom_ll;
	private RelativeLayout bottom_rl;
	
	private String[] arr_item = {"相册","相机"};
	private Uri fileUri;
	/**
	 * Indexed by getWeek: 0 for Monday through 6 for Sunday.
	 */
	private String[] arr_str = {"一","二","三","四","五","六","日"};
	
	private String address;
	
	private Map<String,Object> map;
	
	private BitmapUtils bitmapUtils;
	
	/**
	 * Times of the first and second tap on the mood button. The panel closes only when the second
	 * tap comes less than 1000 ms after the first.
	 */
	private long firClick;
	private long secClick;
	private int count; //点击心情的次数
	/**
	 * Tap counters, one per mood. 1 means the mood is shown, and reaching 2 clears it and resets
	 * the counter to 0. Tapping one mood zeroes the other four, so switching moods starts the new
	 * one at 1.
	 */
	private int count_1;
	private int count_2;
	private int count_3;
	private int count_4;
	private int count_5;
	private int number = 0; //哪个心情
	/**
	 * Index 0 is the empty face, and indexes 1 to 5 follow mood images iv_1 to iv_5. These are the
	 * same drawables onTouch puts on the preview.
	 */
	private int [] arr_int = {R.drawable.setting_face,
			R.drawable.humor_dx,R.drawable.humor_kx,
			R.drawable.humor_ms,R.drawable.humor_sx,R.drawable.humor_dk};
	/**
	 * Screen height in pixels, read once in InitView. The open picker panel is height/3, so a
	 * height of 1920 gives 640.
	 */
	private int height;
	private int userid;
	
	private RequestQueue mRequestQueue;
	private SavePara mSavePara;
	private Xutil_post Xpost;
	
	private List<Enity_Record_l> records;
	
	private ProgressDialog progDialog; // 进度条
	
	/**
	 * Created on the first StartDialog call and reused by later calls.
	 */
	private ProgressDialog progressDialog;
	@Override
	public int getLayout() {
		return R.layout.act_setting_record_detail;
	}

	@Override
	public String getTitleText() {
		return "我的记录";
	}

	@Override
	public void InitView() {
		super.InitView();
		Xpost = new Xutil_post(this);
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		userid = SavePara.getPara_int(getApplicationContext(), "userid");
		height = this.getWindowManager().getDefaultDisplay().getHeight();
		left_image_back = (ImageView)findViewById(R.id.left_image_back);  //返回
		setting_record_detail_tv_content = (TextView)findViewById(R.id.setting_record_detail_tv_content); //内容
		setting_record_detail_et_content = (EditText)findViewById(R.id.setting_record_detail_et_content);
		setting_record_detail_tv_date_x = (TextView)findViewById(R.id.setting_record_detail_tv_date_x); //日期2
		setting_record_detail_tv_day = (TextView)findViewById(R.id.setting_record_detail_tv_day); //周
		setting_record_detail_iv_face = (ImageView)findViewById(R.id.setting_record_detail_iv_face); //心情
		setting_record_detail_iv_photo = (ImageView)findViewById(R.id.setting_record_detail_iv_photo); //照片
		setting_record_detail_et_face = (ImageView)findViewById(R.id.setting_record_detail_et_face); //心情展示
		setting_record_detail_et_photo = (ImageView)findViewById(R.id.setting_record_detail_et_photo); //照片展示
		
		setting_record_detail_iv_1 = (ImageView)findViewById(R.id.setting_record_detail_iv_1);
		setting_record_detail_iv_2 = (ImageView)findViewById(R.id.setting_record_detail_iv_2);
		setting_record_detail_iv_3 = (ImageView)findViewById(R.id.setting_record_detail_iv_3);
		setting_record_detail_iv_4 = (ImageView)findViewById(R.id.setting_record_detail_iv_4);
		setting_record_detail_iv_5 = (ImageView)findViewById(R.id.setting_record_detail_iv_5);
		
		setting_record_detail_iv_up = (ImageView)findViewById(R.id.setting_record_detail_iv_up);
		setting_record_detail_iv_delete = (ImageView)findViewById(R.id.setting_record_detail_iv_delete);
		setting_record_detail_iv_next = (ImageView)findViewById(R.id.setting_record_detail_iv_next);
		
		setting_g1 = (ImageView)findViewById(R.id.setting_g1);
		setting_g2 = (ImageView)findViewById(R.id.setting_g2);
		setting_g3 = (ImageView)findViewById(R.id.setting_g3);
		setting_g4 = (ImageView)findViewById(R.id.setting_g4);
		setting_g5 = (ImageView)findViewById(R.id.setting_g5);
		bottom_ll = (LinearLayout)findViewById(R.id.bottom_ll);
		bottom_rl = (RelativeLayout)findViewById(R.id.bottom_rl);
		
		setting_record_detail_iv_up.setOnClickListener(this);
		
		setting_record_detail_iv_next.setOnClickListener(this);
		setting_record_detail_iv_face.setOnClickListener(this);
		setting_record_detail_iv_face.setOnTouchListener(this);
		setting_record_detail_iv_photo.setOnClickListener(this);
		setting_record_detail_iv_1.setOnTouchListener(this);
		setting_record_detail_iv_2.setOnTouchListener(this);
		setting_record_detail_iv_3.setOnTouchListener(this);
		setting_record_detail_iv_4.setOnTouchListener(this);
		setting_record_detail_iv_5.setOnTouchListener(this);
		left_image_back.setOnClickListener(this);
		setting_record_detail_iv_delete.setOnClickListener(this);
		SetView();
	}
	
	/**
	 * Resets the screen to an empty record: month and day, weekday, the empty face, zero-size
	 * previews, and hidden up, next and delete buttons. Date.getMonth is zero-based and getYear
	 * counts from 1900, which is why +1 and +1900 appear here.
	 */
	public void SetView() //初始化内容
	{
		Date date = new Date(); 
		setting_record_detail_tv_date_x.setText(String.valueOf(date.getMonth()+1)+"月"+String.valueOf(date.getDate())+"日");
		setting_record_detail_tv_day.setText("星期"+arr_str[new printCalendar().getWeek(date.getYear() + 1900, date.getMonth() + 1, date.getDate())]);
		setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
		// Setting the size to 0 hides the preview but keeps it in the layout. The photo preview's
		// width stays 0 until SetImage enlarges it, and onBackPressed reads that width.
		ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
		params.height = 0;
		params.width = 0;
		setting_record_detail_et_face.setLayoutParams(params);
		
		 params = setting_record_detail_et_photo.getLayoutParams();
		params.height = 0;
		params.width = 0;
		setting_record_detail_et_photo.setLayoutParams(params);
		setting_record_detail_iv_up.setVisibility(View.GONE);
		setting_record_detail_iv_next.setVisibility(View.GONE);
		setting_record_detail_iv_delete.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_image_back:
				finish();
			break;
			
		// Item 0 starts the camera with request code 150 and item 1 opens the gallery with 140,
		// and onActivityResult routes on those codes.
		case R.id.setting_record_detail_iv_photo:
			 try {
				AlertDialog.Builder alog = new AlertDialog.Builder(this);
				alog.setItems(new String[]{"拍照","图库"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0://相机
							
							Intent intent_Cameia = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
							// fileUri is kept in a field because the camera writes to it and
							// onActivityResult reads it back through cameraImage.
							fileUri = new GtIMAGE().getOutputMediaFileUri();
							intent_Cameia.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); 
							startActivityForResult(intent_Cameia,
									150);
							break;
						case 1://图库

							Intent intent_Image = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent_Image.setType("image/*");
				
							startActivityForResult(intent_Image,
									140);
							break;
						}
					}
				});
				// The cancel button only closes the dialog.
				alog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alog.show();
			} catch (Exception e) {
			}
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * Rebuilt on every non-cancelled result in onActivityResult. SetImage uses imageCompressor, so
	 * it must already be set when SetImage runs.
	 */
	private GtIMAGE galleryImage;
	private GtIMAGE cameraImage;
	private GtIMAGE imageCompressor;
	/**
	 * Static, so its value outlives this activity instance and is still there the next time the
	 * screen opens.
	 */
	public static String photoname ="";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_CANCELED) {// 没拍照、没选图片
			return;
		}
		// Both helpers are built before the switch on requestCode.
		galleryImage = new GtIMAGE(this,intent,setting_record_detail_et_photo);
		// The camera helper also gets fileUri, because with EXTRA_OUTPUT the camera writes the
		// photo to that Uri.
		cameraImage = new GtIMAGE(this,intent,setting_record_detail_et_photo,fileUri);
		imageCompressor = new GtIMAGE();
		
		switch (requestCode) {

		case 140:

			map = galleryImage.GtImage();
			SetImage(map);
			break;

		case 150:
			map = cameraImage.GtCameia();
			SetImage(map);
			break;

		}
	}
	
	/**
	 * result must hold "photoname". compressImage must return "bitmap" and "path", or the toString
	 * calls throw.
	 */
	private void SetImage(Map<String, Object> result)
	{
		
		photoname =result.get("photoname").toString();
		Map<String, Object> compressed = imageCompressor.compressImage(photoname);
		// Enlarging the preview to 200x200 also makes its width positive, and that is how
		// onBackPressed decides to send photoUrl.
		ViewGroup.LayoutParams layoutParams = setting_record_detail_et_photo.getLayoutParams();
		layoutParams.width = 200;
		layoutParams.height = 200;
		setting_record_detail_et_photo.setLayoutParams(layoutParams);
		
		setting_record_detail_et_photo.setImageBitmap((Bitmap) compressed.get("bitmap")); // 设置Bitmap
		
		RequestParams params = new RequestParams();

		// The compressed file, not the original, is sent in the body field "file".
		params.addBodyParameter("file", new File(compressed.get("path").toString()));
		// photoname is overwritten with the compressed path, until the upload's reply replaces it
		// with the address the server keeps the file under.
		photoname = compressed.get("path").toString();

		// The upload starts as soon as a photo is picked, not when the record is saved, so picking
		// a second photo starts a second upload.
		Xpost.GoPost(Address.upLoadImage(),params,0);
	}

	@Override
	public void onInitListener() {
		super.onInitListener();
	}

	@Override
	public void onBackPressed() { //返回函数
		String content = setting_record_detail_et_content.getText().toString();
		Log.e("TAGSS", "photoname = "+photoname+" number = "+number+"userid = "+userid+" humor = "+content);
		RequestParams params = new RequestParams();

		// number is 0 until a mood is tapped or after a second tap clears it, and otherwise 1 to 5,
		// set from SetVisibility.
		params.addBodyParameter("imgid", ""+number);
		params.addBodyParameter("userid", ""+userid);
		params.addBodyParameter("humor", content);
		// A width of 0 means SetImage never enlarged the preview after SetView shrank it, so
		// photoUrl is sent empty. getWidth reports the laid-out width, not the LayoutParams value.
		if (setting_record_detail_et_photo.getWidth()<=0) //未选择照片
		{
			params.addBodyParameter("photoUrl", "");
		}
		else
		{
			// The uploaded file's address (Xutil_post sets it from the reply), or the compressed
			// file's path while the upload is still on its way.
			params.addBodyParameter("photoUrl", photoname);
		}
		Log.e("TAGSS", "Postimg = http://www.server.example:8088/secretholiday"+photoname);
		address = Address.addDayRecord();
		// This post is tagged "发布", while the upload in SetImage passes 0.
		Xpost.GoPost(address,params,"发布");
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			// The first tap opens the panel and records the time. The second tap closes it only
			// within 1000 ms, and resets the counter either way. Taps at 0 ms and 700 ms close the
			// panel. Taps at 0 ms and 1500 ms leave it open, and the next tap counts as a first
			// tap again.
			case R.id.setting_record_detail_iv_face: //选择心情
				count++;
					if (count==1)
					{
						firClick = System.currentTimeMillis();
						ViewGroup.LayoutParams params = bottom_ll.getLayoutParams();
						params.height = height/3;
						bottom_ll.setLayoutParams(params);
					}
					else if (count==2)
					{
						secClick = System.currentTimeMillis();
						if (secClick-firClick<1000)
						{
							ViewGroup.LayoutParams params = bottom_ll.getLayoutParams();
							params.height = 0;
							bottom_ll.setLayoutParams(params);
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					}
				break;
				
			// All five mood cases work alike. Tapping mood k raises count_k, zeroes the other
			// counters, and calls SetVisibility(k) to put mood k on the face button. At count 1
			// the marker and an 80x80 preview appear. At count 2 they hide, number and count_k go
			// back to 0, and the face button shows the empty face again. Tapping mood 1 twice
			// gives number 1, then 0.
			case R.id.setting_record_detail_iv_1:
				count_1++;
				count_5=0;
				count_4=0;
				count_3=0;
				count_2=0;
				number = SetVisibility(1);
				if (count_1==1) //显示
				{
					setting_g1.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 80;
					params.width = 80;
					setting_record_detail_et_face.setLayoutParams(params);
					setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_dx);
				}
				else if (count_1==2) //不显示的效果
				{
					// Only the height goes back to 0 here while the width stays 80, and one zero
					// dimension is enough to hide the preview.
					setting_g1.setVisibility(View.INVISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 0;
					setting_record_detail_et_face.setLayoutParams(params);
					count_1=0;
					number = 0;
					setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
				}
				
				break;
				
			case R.id.setting_record_detail_iv_2:
				count_2++;
				count_5=0;
				count_4=0;
				count_3=0;
				count_1=0;
				number = SetVisibility(2);
				if (count_2==1) //显示
				{
					setting_g2.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 80;
					params.width = 80;
					setting_record_detail_et_face.setLayoutParams(params);
					setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_kx);
				}
				else if (count_2==2) //不显示的效果
				{
					setting_g2.setVisibility(View.INVISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 0;
					setting_record_detail_et_face.setLayoutParams(params);
					count_2=0;
					number = 0;
					setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
				}
				
				break;
				
			case R.id.setting_record_detail_iv_3:
				count_3++;
				count_5=0;
				count_4=0;
				count_2=0;
				count_1=0;
				number = SetVisibility(3);
				if (count_3==1) //显示
				{
					setting_g3.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 80;
					params.width = 80;
					setting_record_detail_et_face.setLayoutParams(params);
					setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_ms);
				}
				else if (count_3==2) //不显示的效果
				{
					setting_g3.setVisibility(View.INVISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 0;
					setting_record_detail_et_face.setLayoutParams(params);
					count_3=0;
					number = 0;
					setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
				}
				
				break;
				
			case R.id.setting_record_detail_iv_4:
				count_4++;
				count_5=0;
				count_3=0;
				count_2=0;
				count_1=0;
				number = SetVisibility(4);
				if (count_4==1) //显示
				{
					setting_g4.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 80;
					params.width = 80;
					setting_record_detail_et_face.setLayoutParams(params);
					setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_sx);
				}
				else if (count_4==2) //不显示的效果
				{
					setting_g4.setVisibility(View.INVISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 0;
					setting_record_detail_et_face.setLayoutParams(params);
					count_4=0;
					number = 0;
					setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
				}
				
				break;
				
			// Mirrors the cases above with humor_dk. SetVisibility(5) takes its final else branch.
			case R.id.setting_record_detail_iv_5:
				count_5++;
				count_4=0;
				count_3=0;
				count_2=0;
				count_1=0;
				number = SetVisibility(5);
				if (count_5==1) //显示
				{
					setting_g5.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 80;
					params.width = 80;
					setting_record_detail_et_face.setLayoutParams(params);
					setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_dk);
				}
				else if (count_5==2) //不显示的效果
				{
					setting_g5.setVisibility(View.INVISIBLE);
					ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
					params.height = 0;
					setting_record_detail_et_face.setLayoutParams(params);
					count_5=0;
					number = 0;
					setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
				}
				
				break;
			};
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * Callers pass 1 to 5. key indexes arr_int directly, where index 0 is the default face. Any
	 * value other than 1 to 4 takes the last branch and returns 5.
	 */
	public int SetVisibility(int key) //传相应的key,隐藏相应的按钮
	{
		// For keys 1 to 5, point ends up equal to key, so the caller's number matches the tapped
		// mood.
		int point=0;
		if (key == 1)
		{
			// The tapped mood's own marker is left alone here, because the caller makes it visible
			// when its count reaches 1.
			setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
			setting_g2.setVisibility(View.INVISIBLE);
			setting_g3.setVisibility(View.INVISIBLE);
			setting_g4.setVisibility(View.INVISIBLE);
			setting_g5.setVisibility(View.INVISIBLE);
			point = 1;
		}
		else if (key == 2)
		{
			setting_g1.setVisibility(View.INVISIBLE);
			setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
			setting_g3.setVisibility(View.INVISIBLE);
			setting_g4.setVisibility(View.INVISIBLE);
			setting_g5.setVisibility(View.INVISIBLE);
			point = 2;
		}
		else if (key == 3)
		{
			setting_g1.setVisibility(View.INVISIBLE);
			setting_g2.setVisibility(View.INVISIBLE);
			setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
			setting_g4.setVisibility(View.INVISIBLE);
			setting_g5.setVisibility(View.INVISIBLE);
			point = 3;
		}
		else if (key == 4)
		{
			setting_g1.setVisibility(View.INVISIBLE);
			setting_g2.setVisibility(View.INVISIBLE);
			setting_g3.setVisibility(View.INVISIBLE);
			setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
			setting_g5.setVisibility(View.INVISIBLE);
			point = 4;
		}
		else
		{
			setting_g1.setVisibility(View.INVISIBLE);
			setting_g2.setVisibility(View.INVISIBLE);
			setting_g3.setVisibility(View.INVISIBLE);
			setting_g4.setVisibility(View.INVISIBLE);
			// For key 5 this sets humor_dk, the last entry of arr_int.
			setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
			point = 5;
		}
		return point;
	}
	/**
	 * 显示进度条
	 */
	 public void  StartDialog() {
		// The first call creates the dialog. Every call then resets its title, message, cancelable
		// flag and spinner style before showing it.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(ACT_Record_detail2.this);

		progressDialog.setTitle("提示");
		progressDialog.setMessage("请稍等");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.show();

	}

	/**
	 * 隐藏进度条
	 */
	 public void   EndDialog() {
		// Does nothing if StartDialog has never run, since progressDialog is still null. A
		// dismissed dialog is kept for the next StartDialog call.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
