/*
 * Shows one day record at a time from a list passed in the Intent, and lets the user page through
 * the records, pick a mood face, attach a photo from the gallery or camera, delete the shown
 * record, and save on back press. InitView reads the extras and views, then calls SetView, which
 * fills the date, weekday, face, photo and text and sets the shared fields id, number and
 * photoname. onClick wraps paging, opens the photo picker and sends the delete request, whose
 * success runs reloadRequest to replace records. onTouch toggles the face panel and changes
 * number; onActivityResult passes pictures to SetImage, which uploads them. onBackPressed posts
 * number, userid, the text and photoname to the add or update address, then closes.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_Record_l;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.Cur_Time;
import fly.secret.holiday.constant.GtIMAGE;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.Xutil_post;
import fly.secret.holiday.constant.printCalendar;
import fly.secret.holiday.model.BaseActivity;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnTouchListener so one onTouch handles the face panel toggle and the five face
 * choices; setOnClickListener(this) also requires BaseActivity to be a View.OnClickListener, whose
 * onClick is overridden here.
 */
public class ACT_Record_detail extends BaseActivity implements View.OnTouchListener{
    private String [] arr_item = {"相册","相机"};
    private ImageView left_image_back;
    /**
     * Indexed by the value printCalendar.getWeek returns, so that value must lie in 0..6; 0 shows
     * the first entry and 6 shows "日".
     */
    private String [] arr_str = {"一","二","三","四","五","六","日"};
    private TextView setting_record_detail_tv_content,setting_record_detail_tv_date_x,setting_record_detail_tv_day ;
    private EditText setting_record_detail_et_content ;
    private ImageView setting_record_detail_iv_face,setting_record_detail_iv_photo,setting_record_detail_iv_up,setting_record_detail_iv_next,setting_record_detail_iv_delete,
    setting_record_detail_et_face,setting_record_detail_et_photo;
    private ImageView setting_record_detail_iv_1,setting_record_detail_iv_2,setting_record_detail_iv_3,setting_record_detail_iv_4,setting_record_detail_iv_5;
    private ImageView setting_g1,setting_g2,setting_g3,setting_g4,setting_g5;
    private RelativeLayout bottom_rl;
    private LinearLayout bottom_ll ;
    /**
     * Static, so it is shared by every instance of this screen and outlives it. That is why
     * InitView clears it. It holds the photo value sent as photoUrl on save.
     */
    public static String photoname ="";
    //屏幕高度，用来设置底部表情栏高度
    private int height;
    //选中的表情编号
    private int number ;
    //双击标识
    private int count,count_1,count_2,count_3,count_4,count_5;
    /**
     * Millisecond timestamps from System.currentTimeMillis for the first and second tap on the
     * face button.
     */
    private long firClick, secClick;
    // 压缩图片
    private GtIMAGE galleryImage,imageCompressor,cameraImage;
    /**
     * Set when the camera is chosen and passed as EXTRA_OUTPUT. It must stay on the field so
     * onActivityResult can hand it to cameraImage after the camera returns.
     */
    private Uri fileUri;
    private BitmapUtils bitmapUtils;
    /**
     * Result of GtImage or GtCameia, read by SetImage through its "photoname" key.
     */
    private  Map<String, Object> map;
    private List<Enity_Record_l> records;
    private ProgressDialog progressDialog;
    // 网络请求
    private RequestQueue mRequestQueue;
    /**
     * The index equals a record's imgid. 0 is the empty face setting_face and 1..5 match faces
     * setting_record_detail_iv_1..5, e.g. imgid 3 shows humor_ms. The drawables onTouch sets per
     * face must stay in this order.
     */
    private int [] arr_int={R.drawable.setting_face,R.drawable.humor_dx,R.drawable.humor_kx,R.drawable.humor_ms,R.drawable.humor_sx,R.drawable.humor_dk};
    /**
     * type 0 makes onBackPressed post a new record. Any other value posts an update carrying id.
     */
    private int id,which,type,userid;
    private SavePara mSavePara;
    /**
     * Endpoint chosen in onBackPressed from type, then passed to Xpost.GoPost.
     */
    private String address;
    /**
     * Created in InitView and used both for the photo upload in SetImage and for the save in
     * onBackPressed.
     */
    private Xutil_post Xpost;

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
        // Must run before SetView, which sets photoname only when a record is shown.
        photoname = "";
        Xpost = new Xutil_post(this);
        // One Volley queue for this screen, shared by the delete request and the reload that
        // follows it.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        Intent intent = getIntent();
        // Missing extras default to 0. A missing "list" leaves records null, and SetView then shows
        // today's date with no face or photo.
        userid= intent.getIntExtra("userid",0);
        which= intent.getIntExtra("which",0);
        type= intent.getIntExtra("type",0);
        records= (List<Enity_Record_l>) intent.getSerializableExtra("list");
        // Screen height in pixels. onTouch opens the face panel at a third of it, e.g. 1920 gives
        // 640.
        height= getWindowManager().getDefaultDisplay().getHeight();

        // 左上角返回按钮
        left_image_back = (ImageView)findViewById(R.id.left_image_back);
        setting_record_detail_tv_content= (TextView)findViewById(R.id.setting_record_detail_tv_content);
        setting_record_detail_et_content = (EditText)findViewById(R.id.setting_record_detail_et_content);
        setting_record_detail_tv_date_x= (TextView)findViewById(R.id.setting_record_detail_tv_date_x);
        setting_record_detail_tv_day = (TextView)findViewById(R.id.setting_record_detail_tv_day);

        setting_record_detail_iv_face = (ImageView)findViewById(R.id.setting_record_detail_iv_face);
        setting_record_detail_iv_photo = (ImageView)findViewById(R.id.setting_record_detail_iv_photo);
        setting_record_detail_et_face = (ImageView)findViewById(R.id.setting_record_detail_et_face);
        setting_record_detail_et_photo = (ImageView)findViewById(R.id.setting_record_detail_et_photo);

        setting_record_detail_iv_1 = (ImageView)findViewById(R.id.setting_record_detail_iv_1);
        setting_record_detail_iv_2 = (ImageView)findViewById(R.id.setting_record_detail_iv_2);
        setting_record_detail_iv_3 = (ImageView)findViewById(R.id.setting_record_detail_iv_3);
        setting_record_detail_iv_4 = (ImageView)findViewById(R.id.setting_record_detail_iv_4);
        setting_record_detail_iv_5 = (ImageView)findViewById(R.id.setting_record_detail_iv_5);

        setting_record_detail_iv_up = (ImageView)findViewById(R.id.setting_record_detail_iv_up);
        setting_record_detail_iv_delete = (ImageView)findViewById(R.id.setting_record_detail_iv_delete);
        setting_record_detail_iv_next = (ImageView)findViewById(R.id.setting_record_detail_iv_next);

        setting_g1 = (ImageView)findViewById(R.id.setting_g1);
        setting_g2= (ImageView)findViewById(R.id.setting_g2);                                     
        setting_g3= (ImageView)findViewById(R.id.setting_g3);
        setting_g4= (ImageView)findViewById(R.id.setting_g4);
        setting_g5= (ImageView)findViewById(R.id.setting_g5);

        bottom_ll = (LinearLayout)findViewById(R.id.bottom_ll);
        bottom_rl= (RelativeLayout)findViewById(R.id.bottom_rl);


        // Paging, photo, back and delete buttons route through onClick by view id.
        setting_record_detail_iv_up.setOnClickListener(this);
        setting_record_detail_iv_next.setOnClickListener(this);
        // 底部笑脸
        setting_record_detail_iv_face.setOnClickListener(this);
        // The face button gets both listeners. onTouch returns false, so the touch is not consumed
        // and the click still reaches onClick, which has no case for it.
        setting_record_detail_iv_face.setOnTouchListener(this);

        // 底部图片
        setting_record_detail_iv_photo.setOnClickListener(this);

        // Faces are chosen on ACTION_DOWN in onTouch, not by click.
        setting_record_detail_iv_1.setOnTouchListener(this);
        setting_record_detail_iv_2.setOnTouchListener(this);
        setting_record_detail_iv_3.setOnTouchListener(this);
        setting_record_detail_iv_4.setOnTouchListener(this);
        setting_record_detail_iv_5.setOnTouchListener(this);

        left_image_back.setOnClickListener(this);
        setting_record_detail_iv_delete.setOnClickListener(this);

        // The first record shown is the one at the "which" extra, or index 0 when it is absent.
        SetView(which);

    }
    /**
     * index must be a valid index into records. java.util.Date months start at 0, so 1 is added for
     * display, e.g. getMonth() 2 shows "3月".
     */
    public void SetView(int index){
        if(records!=null){
            // id is read at which rather than index. Every call in this file passes which, so it
            // is the shown record's id, which onBackPressed sends for an update.
            id =records.get(which).getId();
            // Cur_Time.GetDate turns the record's addtime into a Date for the month, day and
            // weekday fields.
            Date date = new Cur_Time().GetDate(records.get(index).getAddtime());
            setting_record_detail_tv_date_x.setText((date.getMonth() + 1) + "月" + (date.getDate()) +"日");
            // getYear counts from 1900, so 1900 is added to pass the full year; the month is
            // passed 1-based, as in the label.
            setting_record_detail_tv_day.setText("星期" + arr_str[new printCalendar().getWeek(date.getYear() + 1900, date.getMonth() + 1, date.getDate())]);

            number = records.get(index).getImgid();// 保存时沿用这条记录的表情，除非重新选了
            // Non-zero imgid: the preview is sized to 80x80 pixels, and both it and the face
            // button show arr_int[imgid].
            if(records.get(index).getImgid()!=0){
                ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                params.height = 80;
                params.width = 80;
                setting_record_detail_et_face.setLayoutParams(params);
                Log.e("TAGSS","params = " + params.height);
                setting_record_detail_et_face.setBackgroundResource(arr_int[records.get(index).getImgid()]);
                setting_record_detail_iv_face.setBackgroundResource(arr_int[records.get(index).getImgid()]);
            }else{
                setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
                ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                params.height = 0;
                params.width = 0;
                setting_record_detail_et_face.setLayoutParams(params);
            }

            Log.e("TAGSS","=========" +records.get(index).getPhoto());
            // Any non-null photo, including an empty one, takes this branch; the value is appended
            // to a fixed base URL and loaded into the preview.
            if(records.get(index).getPhoto()!=null) {
                bitmapUtils = new BitmapUtils(this);
                photoname = records.get(index).getPhoto();
                bitmapUtils.display(setting_record_detail_et_photo, "http://files.example:8088/app" + records.get(index).getPhoto());
                Log.e("TAGSS","img = http://files.example:8088/app" +photoname + " " +records.get(index).getPhoto());
                // The preview is resized to 200x200 pixels so the loaded picture has room; the
                // else branch hides it at 0x0.
                ViewGroup.LayoutParams params = setting_record_detail_et_photo.getLayoutParams();
                params.width = 200;
                params.height = 200;
                setting_record_detail_et_photo.setLayoutParams(params);
            }else{
                photoname = "";// 这条记录没有照片：不带上一条的
                Log.e("TAGSS","img = " + records.get(index).getPhoto());
                ViewGroup.LayoutParams params = setting_record_detail_et_photo.getLayoutParams();
                params.height = 0;
                params.width = 0;
                setting_record_detail_et_photo.setLayoutParams(params);
            }

            // A non-empty humor fills the editor and hides the placeholder text view. An empty one
            // clears the editor so text from the previously shown record is not carried over.
            if(!records.get(index).getHumor().equals("")){
                setting_record_detail_et_content.setText(records.get(index).getHumor());
                setting_record_detail_tv_content.setVisibility(View.GONE);
            }else{
                setting_record_detail_et_content.setText("");
            }

        }else{
            // No list: today's date is shown, the face button gets the placeholder, and both
            // previews are zero-sized. id, number and which keep their defaults.
            Date date = new Date();
            setting_record_detail_tv_date_x.setText((date.getMonth() + 1) + "月" + (date.getDate()) +"日");
            setting_record_detail_tv_day.setText("星期" + arr_str[new printCalendar().getWeek(date.getYear() + 1900, date.getMonth() + 1, date.getDate())]);
            setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);

            ViewGroup.LayoutParams faceParams = setting_record_detail_et_face.getLayoutParams();
            faceParams.height = 0;
            faceParams.width = 0;
            setting_record_detail_et_face.setLayoutParams(faceParams);

            ViewGroup.LayoutParams photoParams = setting_record_detail_et_photo.getLayoutParams();
            photoParams.height = 0;
            photoParams.width = 0;
            setting_record_detail_et_photo.setLayoutParams(photoParams);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The back arrow only finishes; it does not go through onBackPressed, so nothing is
            // posted.
            case R.id.left_image_back:
                ACT_Record_detail.this.finish();
                break;
            // Opens a chooser whose item index drives the switch below: item 0 (拍照) starts the
            // camera with request code 150, and item 1 (图库) starts the gallery with 140.
            // onActivityResult must match these codes.
            case R.id.setting_record_detail_iv_photo:
                try {
                    AlertDialog.Builder alog = new AlertDialog.Builder(this);
                    alog.setItems(new String[]{"拍照", "图库"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This which is the dialog's item index and shadows the record index
                            // field of the same name.
                            switch (which) {
                                case 1:
                                    Intent intent_Image = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent_Image.setType("image/*");
                                    startActivityForResult(intent_Image, 140);
                                    break;

                                case 0:
                                    final Intent intent_Cameia = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // fileUri is stored before the camera starts because the
                                    // result intent is not used to find the camera picture;
                                    // cameraImage gets it in onActivityResult.
                                    fileUri = new GtIMAGE().getOutputMediaFileUri();
                                    intent_Cameia.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                    startActivityForResult(intent_Cameia, 150);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // The button labelled 取消 does nothing itself; the dialog closes on any button
                    // press.
                    alog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alog.show();
                }catch (Exception e){}
                break;
            case R.id.setting_record_detail_iv_up:
                if(records!=null) {
                    // Wraps backwards. With 4 records and which 0, which becomes -1, fails the
                    // test, and is set to 3.
                    if(--which>=0){
                        SetView(which);
                    }else{
                        which =records.size()-1;
                        SetView(which);
                    }
                }
                break;
            case R.id.setting_record_detail_iv_delete:
                // Only with a list; the spinner opened here is closed by EndDialog in one of the
                // listeners or in reloadRequest.
                if(records!=null) {
                    StartDialog();
                    // The reply "0" is shown as maintenance. Any other reply triggers a reload of
                    // the list through reloadRequest, and that reload closes the spinner.
                    String deleteUrl = Address.deleteRecord(records.get(which).getId());
                    Response.Listener successListener=new Response.Listener<String>(){
                        @Override
                        public void onResponse(String json) {
                            if(json.equals("0")){
                                EndDialog();
                                Toast.makeText(getApplicationContext(),"系统维护中....",Toast.LENGTH_SHORT).show();
                            }else{
                                mRequestQueue.add(reloadRequest());
                            }
                        }
                    };
                    Response.ErrorListener errorListener=new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            EndDialog();
                            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        }
                    };
                    // A GET request; the reply body is compared as a plain string.
                    mRequestQueue.add(new StringRequest(Request.Method.GET,deleteUrl,successListener,errorListener));
                }
                break;
            case R.id.setting_record_detail_iv_next:
                if(records!=null) {
                    // Wraps forwards. With 4 records and which 3, which becomes 4, fails the test,
                    // and is set to 0.
                    if(++which<records.size()){
                        SetView(which);
                    }else{
                        which =0;
                        SetView(which);
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera or gallery returns nothing to show, so the preview, photoname and
        // upload stay untouched.
        if (resultCode == RESULT_CANCELED) {// 没拍照、没选图片
            return;
        }
        // Both helpers are built for every non-cancelled result and only the one matching the
        // request code is used; other request codes do nothing further.
        galleryImage = new GtIMAGE(this, data, setting_record_detail_et_photo);
        cameraImage = new GtIMAGE(this, data, setting_record_detail_et_photo, fileUri);
        imageCompressor = new GtIMAGE();
        switch (requestCode) {
            case 140:
                map=galleryImage.GtImage();
                SetImage(map);
                break;
            case 150:
                map=cameraImage.GtCameia();
                SetImage(map);
                break;
        }
    }
    /**
     * result must hold a "photoname" entry, and compressImage must return "bitmap" and "path"
     * entries. photoname keeps the value from result, while the upload sends the file at the
     * compressed path.
     */
    private  void SetImage(Map<String,Object> result){
        photoname=result.get("photoname").toString();
        Map<String, Object> compressed = imageCompressor.compressImage(photoname);
        // The preview is grown from 0x0 to 200x200 pixels so the new picture becomes visible.
        ViewGroup.LayoutParams params = setting_record_detail_et_photo.getLayoutParams();
        params.width = 200;
        params.height = 200;
        setting_record_detail_et_photo.setLayoutParams(params);
        setting_record_detail_et_photo.setImageBitmap((Bitmap) compressed.get("bitmap"));
        RequestParams uploadParams = new RequestParams();
        uploadParams.addBodyParameter("file",new File(compressed.get("path").toString()));
        // The upload is fired immediately, before the record is saved; onBackPressed later sends
        // photoname as photoUrl.
        Xpost.GoPost(Address.upLoadImage(), uploadParams, 0);
    }
    @Override
    public void onInitListener() {
        super.onInitListener();
    }
    @Override
    public void onBackPressed() {
        // Saving happens on back press and the screen then finishes. number is the shown
        // record's face (0 for a new entry) unless a face is touched in this screen.
        String content = setting_record_detail_et_content.getText().toString();
        RequestParams params = new RequestParams();
        // number is sent as text, e.g. face 3 gives "3", 0 when no face is set.
        params.addBodyParameter("imgid", "" +number);
        params.addBodyParameter("userid", "" +userid);
        params.addBodyParameter("humor",  content);
        // getWidth is the laid-out pixel width. Only a negative width sends an empty photoUrl; a
        // zero-sized preview still sends photoname, which SetView and InitView keep empty when no
        // photo is shown.
        if(setting_record_detail_et_photo.getWidth()<0){
            params.addBodyParameter("photoUrl", "");
        }else{
            params.addBodyParameter("photoUrl", photoname);
        }
        // With type 0 the record is added. Otherwise the shown record's id is sent so the server
        // updates it.
        if(type==0) {
            address = Address.addDayRecord();
        }else{
            params.addBodyParameter("id", ""+id);
            address = Address.updateDayRecord();
        }
        Log.e("TAGSS","Postimg = http://files.example:8088/app" +photoname);
        // The save is queued and the screen finishes straight away without waiting for the reply.
        // finish is called instead of super.onBackPressed.
        Xpost.GoPost(address, params, "发布");
        ACT_Record_detail.this.finish();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts; other actions fall to the default and do nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    // First tap opens the bottom face panel at a third of the screen height. A
                    // second tap within 1000 ms closes it, e.g. taps at 0 and 700 ms close it.
                    // With taps at 0 and 1500 ms it stays open, and the counter restarts either
                    // way.
                    case R.id.setting_record_detail_iv_face:
                        count++;
                        if (count == 1) {
                            firClick = System.currentTimeMillis();
                            ViewGroup.LayoutParams params = bottom_ll.getLayoutParams();
                            params.height = height / 3;
                            bottom_ll.setLayoutParams(params);
                        } else if (count == 2) {
                            secClick = System.currentTimeMillis();
                            if (secClick - firClick < 1000) {
                                ViewGroup.LayoutParams params = bottom_ll.getLayoutParams();
                                params.height = 0;
                                bottom_ll.setLayoutParams(params);
                            }
                            count = 0;
                            firClick = 0;
                            secClick = 0;
                        }
                        break;
                    // Face 1. A first touch selects it: SetVisibility sets number to 1 and the
                    // button image, the marker setting_g1 appears, and the preview shows humor_dx
                    // at 80x80. A second consecutive touch deselects it: marker hidden, preview
                    // height 0, number 0 and the placeholder on the button. Zeroing the other
                    // counters lets a switch to another face take one touch.
                    case R.id.setting_record_detail_iv_1:
                        count_1++;
                        count_2 = count_3 = count_4 =count_5= 0;
                        number=SetVisibility(1);
                        if (count_1 == 1) {
                            setting_g1.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 80;
                            params.width = 80;
                            setting_record_detail_et_face.setLayoutParams(params);

                            setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_dx);
                        } else if (count_1 == 2) {
                            setting_g1.setVisibility(View.INVISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            // Height 0 alone hides the preview; width stays 80 until the next
                            // selection sets both again.
                            params.height = 0;
                            setting_record_detail_et_face.setLayoutParams(params);

                            count_1 = 0;
                            number = 0;
                            setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
                        }
                        break;

                    // Same pattern as face 1, with index 2, marker setting_g2 and humor_kx,
                    // matching arr_int[2].
                    case R.id.setting_record_detail_iv_2:
                        count_2++;
                        count_1 = count_3 = count_4 =count_5= 0;
                        number=SetVisibility(2);
                        if (count_2 == 1) {
                            setting_g2.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 80;
                            params.width = 80;
                            setting_record_detail_et_face.setLayoutParams(params);

                            setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_kx);
                        } else if (count_2 == 2) {
                            setting_g2.setVisibility(View.INVISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 0;
                            setting_record_detail_et_face.setLayoutParams(params);

                            count_2 = 0;
                            number = 0;
                            setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
                        }
                        break;
                    // Same pattern with index 3, marker setting_g3 and humor_ms, matching
                    // arr_int[3].
                    case R.id.setting_record_detail_iv_3:
                        count_3++;
                        count_2 = count_1 = count_4 =count_5= 0;
                        number=SetVisibility(3);
                        if (count_3 == 1) {
                            setting_g3.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 80;
                            params.width = 80;
                            setting_record_detail_et_face.setLayoutParams(params);

                            setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_ms);
                        } else if (count_3 == 2) {
                            setting_g3.setVisibility(View.INVISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 0;
                            setting_record_detail_et_face.setLayoutParams(params);

                            count_3 = 0;
                            number = 0;
                            setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
                        }
                        break;
                    // Same pattern with index 4, marker setting_g4 and humor_sx, matching
                    // arr_int[4].
                    case R.id.setting_record_detail_iv_4:
                        count_4++;
                        count_2 = count_3 = count_1 =count_5= 0;
                        number=SetVisibility(4);
                        if (count_4 == 1) {
                            setting_g4.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 80;
                            params.width = 80;
                            setting_record_detail_et_face.setLayoutParams(params);

                            setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_sx);
                        } else if (count_4 == 2) {
                            setting_g4.setVisibility(View.INVISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 0;
                            setting_record_detail_et_face.setLayoutParams(params);

                            count_4 = 0;
                            number = 0;
                            setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
                        }
                        break;
                    // Same pattern with index 5, marker setting_g5 and humor_dk, matching
                    // arr_int[5].
                    case R.id.setting_record_detail_iv_5:
                        count_5++;
                        count_2 = count_3 = count_4 =count_1= 0;
                        number=SetVisibility(5);
                        if (count_5 == 1) {
                            setting_g5.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 80;
                            params.width = 80;
                            setting_record_detail_et_face.setLayoutParams(params);

                            setting_record_detail_et_face.setBackgroundResource(R.drawable.humor_dk);
                        } else if (count_5 == 2) {
                            setting_g5.setVisibility(View.INVISIBLE);

                            ViewGroup.LayoutParams params = setting_record_detail_et_face.getLayoutParams();
                            params.height = 0;
                            setting_record_detail_et_face.setLayoutParams(params);

                            count_5 = 0;
                            number = 0;
                            setting_record_detail_iv_face.setBackgroundResource(R.drawable.setting_face);
                        }
                        break;
                    default:
                        break;
                }
            // The ACTION_DOWN case has no break after its inner switch, so it falls into this
            // default, which only breaks.
            default:

                break;
        }
        // Returning false leaves the event unconsumed, so the face button's click listener still
        // receives it.
        return false;
    }

    /**
     * Sets the face button to arr_int[key], hides the four other face markers and returns the
     * chosen number. Callers pass only 1..5, for which the result equals key; the chosen face's
     * own marker is shown by onTouch.
     */
    public int SetVisibility(int key) {
        int result = 1;
        if (key == 1) {
            setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
            setting_g2.setVisibility(View.INVISIBLE);
            setting_g3.setVisibility(View.INVISIBLE);
            setting_g4.setVisibility(View.INVISIBLE);
            setting_g5.setVisibility(View.INVISIBLE);
        } else if (key == 2) {
            result = 2;
            setting_g1.setVisibility(View.INVISIBLE);
            setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
            setting_g3.setVisibility(View.INVISIBLE);
            setting_g4.setVisibility(View.INVISIBLE);
            setting_g5.setVisibility(View.INVISIBLE);
        } else if (key == 3) {
            result = 3;
            setting_g1.setVisibility(View.INVISIBLE);
            setting_g2.setVisibility(View.INVISIBLE);
            setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
            setting_g4.setVisibility(View.INVISIBLE);
            setting_g5.setVisibility(View.INVISIBLE);
        } else if (key == 4) {
            result = 4;
            setting_g1.setVisibility(View.INVISIBLE);
            setting_g2.setVisibility(View.INVISIBLE);
            setting_g3.setVisibility(View.INVISIBLE);
            setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
            setting_g5.setVisibility(View.INVISIBLE);
        } else {
            result = 5;
            setting_g1.setVisibility(View.INVISIBLE);
            setting_g2.setVisibility(View.INVISIBLE);
            setting_g3.setVisibility(View.INVISIBLE);
            setting_g4.setVisibility(View.INVISIBLE);
            setting_record_detail_iv_face.setBackgroundResource(arr_int[key]);
        }
        return result;
    }
    /**
     * One ProgressDialog is reused across deletes. It is cancelable, so the user can dismiss the
     * spinner while the request keeps running.
     */
    public void StartDialog(){
        if(progressDialog==null){
            progressDialog=new ProgressDialog(this);
        }
        progressDialog.setTitle("提示");
        progressDialog.setMessage("请稍等");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
    /**
     * Does nothing if StartDialog has never run.
     */
    public void EndDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
    /**
     * 删除之后重新取这个用户的第一页记录（每次删除新建一个请求，带上 InitView 里取到的 userid）
     */
    private StringRequest reloadRequest() {
        // Fetches page 1 of this user's records and replaces records with it, so the index in
        // which now refers to the reloaded list.
        return new StringRequest(Request.Method.GET,Address.getRecord(userid, 1),new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            String pagejson = "";
            // The reply must be a JSON object with a "list" field; its string form is parsed by
            // Gson below into Enity_Record_l items.
            try {
                JSONObject page = new JSONObject(json);
                pagejson = page.getString("list");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "网络异常,删除失败", Toast.LENGTH_SHORT).show();
            }finally{
                // finally closes the spinner whether parsing succeeded or threw.
                EndDialog();
            }
            records = new Gson().fromJson(pagejson, new TypeToken<List<Enity_Record_l>>(){}.getType());
            // With no records left there is nothing to show, so the screen closes.
            if (records == null || records.size() <= 0) {
                ACT_Record_detail.this.finish();
            } else {
                // Steps back one record after the delete, e.g. which 2 shows index 1. which 1 or 0
                // drops to 0 or -1, fails the test, and shows index 0.
                if ((--which) > 0) {
                    SetView(which);
                } else {
                    which = 0;
                    SetView(which);
                }
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
            }
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed reload closes the spinner and reports a network error.
            EndDialog();
            Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
        }
    });
    }
}
