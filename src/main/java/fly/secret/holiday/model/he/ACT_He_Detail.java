/*
 * Detail screen whose third text view opens ACT_He_Order; the back image and that text view both
 * send clicks to onClick, which calls super before handling its own id.
 */
package fly.secret.holiday.model.he;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

public class ACT_He_Detail extends BaseActivity{

    private ImageView left_image_back;
    private TextView t1,t2,t3;


    @Override
    public int getLayout() {
        return R.layout.act_he_detail;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    public void InitView() {
        super.InitView();
        t3 = (TextView)findViewById(R.id.he_detail_tv_3);
        left_image_back = (ImageView)findViewById_(R.id.left_image_back);
    }

    @Override
    public void onInitListener() {
        super.onInitListener();
        t3.setOnClickListener(this);
        left_image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.he_detail_tv_3:
                // Opens the order screen with no extras, so the position this screen was started
                // with is not passed on.
                Intent intent = new Intent(getApplicationContext(), ACT_He_Order.class);
                startActivity(intent);
                break;
        }
    }
}
