/*
 * Settings screen with a back button, an image that flips between two Wi-Fi icons when tapped, and
 * a row that clears the app's internal cache. InitView looks up the views and onInitListener makes
 * this activity their click listener, so InitView has to run first or the listener calls hit null
 * fields. onClick then routes each click by view id.
 */
package fly.secret.holiday.model.setting.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.DataCleanManager;
import fly.secret.holiday.model.BaseActivity;

/**
 * @PackageName: fly.secret.holiday.model.setting.normal
 * @FileName: ACT_Setting_normal
 */
public class ACT_Setting_normal extends BaseActivity implements View.OnClickListener {
    private TextView left_image_back;
    private RelativeLayout setting_normal_rl_1,setting_normal_rl_2,setting_normal_rl_bj;
    private ImageView setting_normal_iv_1;
    private String iv_record;

    @Override
    public int getLayout() {
        return R.layout.act_setting_normal;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    public void InitView() {
        super.InitView();

        //左边图标
        left_image_back = (TextView) findViewById_(R.id.left_image_back);

        setting_normal_rl_1 = (RelativeLayout) findViewById(R.id.setting_normal_rl_1);
        setting_normal_rl_2 = (RelativeLayout) findViewById(R.id.setting_normal_rl_2);
        setting_normal_iv_1 = (ImageView) findViewById(R.id.setting_normal_iv_1);

    }

    @Override
    public void onInitListener() {
        super.onInitListener();
        // A click on the first row is registered here, but onClick has no case for it, so it falls
        // through to default and does nothing.
        left_image_back.setOnClickListener(this);
        setting_normal_rl_1.setOnClickListener(this);
        setting_normal_rl_2.setOnClickListener(this);
        setting_normal_iv_1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            //上一个界面按钮
            case R.id.left_image_back:
                finish();
                break;


            //切换开关图标
            case R.id.setting_normal_iv_1:
                // Images loaded from the same resource share one ConstantState, so this equality
                // test tells which icon is showing: wifi_0 becomes wifi_1, and anything else,
                // wifi_1 included, becomes wifi_0. The state lives only in the view's background,
                // and nothing here saves it.
                if(setting_normal_iv_1.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.wifi_0).getConstantState()) ){
                    setting_normal_iv_1.setBackgroundResource(R.drawable.wifi_1);
                }else{
                    setting_normal_iv_1.setBackgroundResource(R.drawable.wifi_0);
                }
                break;


            //清除缓存
            case R.id.setting_normal_rl_2:

                // Cleans the cache through this activity's context and gives the user no feedback.
                DataCleanManager.cleanInternalCache(ACT_Setting_normal.this);
                break;
            default:
                break;
        }
    }
}
