/*
 * Shows the act_he_order layout and takes all other behaviour from BaseActivity.
 */
package fly.secret.holiday.model.he;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

public class ACT_He_Order extends BaseActivity{
    @Override
    public int getLayout() {
        return R.layout.act_he_order;
    }
}
