/*
 * Shows the signed-in user's appointments in a list. InitView builds the adapter while orderInfos
 * is still null and binds it to the ListView. getDateSetView then asks the server for this user's
 * orders, parses the JSON into OrderInfo objects and hands them to that adapter. The adapter must
 * exist before the response arrives, because onSuccess calls it directly. The back icon in the
 * title bar closes the screen.
 */
package fly.secret.holiday.model.setting.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Order;
import fly.secret.holiday.adapter.entity.OrderInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

import java.util.List;

/**
 * @Description:我的预约
 * @PackageName: fly.secret.holiday.model.setting.order
 * @FileName: ACT_Setting_order
 */
public class ACT_Setting_order extends BaseActivity{

    private View view;
    //标题栏控件
    private ImageView leftBackIv;
    private TextView titleTv;
    //列表控件
    private ListView setting_order_list;

    private List<OrderInfo> orderInfos;
    private Adapter_Order adapter;

    @Override
    public int getLayout() {
        return R.layout.act_setting_order_primary;
    }

    @Override
    public void initTitle() {
        view = findViewById(R.id.setting_order_titlebar);
        // The title views are wired only when the title bar include is in the layout; otherwise
        // there is no back button handling at all.
        if (null != view) {
            leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
            titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
            titleTv.setText("我的预约");
            // Passing this as the listener works only because BaseActivity supplies the
            // OnClickListener type; the click is handled in onClick below.
            leftBackIv.setOnClickListener(this);
        }

    }

    @Override
    public void getDateSetView() {
        HttpUtils httpUtils=new HttpUtils();
        // The user id stored by SavePara is appended to the query string as it is, so each user's
        // request differs only in that parameter.
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.holiday.example:8088/secretholiday/sholiday/myorder?userid=" + SavePara.getPara(ACT_Setting_order.this, "userid"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This toast appears on every successful response, even one that yields no
                        // orders.
                        Toast.makeText(ACT_Setting_order.this,"success",Toast.LENGTH_SHORT).show();
                        String data = new String(responseInfo.result.getBytes());
                        // The TypeToken keeps the generic List<OrderInfo> type, so Gson builds
                        // OrderInfo elements instead of generic maps.
                        orderInfos = MyGson.GSON.fromJson(data, new TypeToken<List<OrderInfo>>(){}.getType());
                        // A null or empty result, such as the body "[]", leaves the adapter
                        // untouched, so the list keeps whatever it showed before.
                        if(null != orderInfos && orderInfos.size() > 0)
                            adapter.notifyDataSetChanged(orderInfos);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // Every failure, whether a network error or a server error, shows the same
                        // "no appointments" message.
                        Toast.makeText(ACT_Setting_order.this, "没有预约", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void InitView() {
        super.InitView();
        setting_order_list = (ListView) findViewById(R.id.setting_order_list);

        //初始化适配器
        InitAdapter();


    }

    //数据适配器
    private void InitAdapter(){
        // orderInfos is still null at this point; the real list reaches the adapter later through
        // notifyDataSetChanged in onSuccess.
        adapter =new Adapter_Order(getApplicationContext(),orderInfos);
        setting_order_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回按钮
            case R.id.left_image_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitListener() {
        // The back button's listener is attached in initTitle instead, so nothing extra is
        // registered here.
        super.onInitListener();

    }
}
