/*
 * Shows the welcome layout, waits three seconds on a background thread, then opens the login page
 * if a saved userid value is non-null, or the option page if it is null, and finishes itself
 * either way.
 */
package fly.secret.holiday.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.myholiday.view.ACT_Login;

/**
 * 欢迎页，延时后跳转
 * 
 */
public class ACT_Welcome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);

		// The wait runs on its own thread so the main thread can still draw the welcome layout.
		new Thread() {
			public void run() {
				try {
					sleep(3000);
					// Back or a rotation during the wait finished or destroyed this page: it opens nothing.
					if (isFinishing() || isDestroyed()) {
						return;
					}

					// SavePara.getPara is read with this activity as context; only null versus
					// non-null decides the target page.
					if (SavePara.getPara(ACT_Welcome.this, "userid") != null) {
						Intent intent = new Intent(ACT_Welcome.this,
								ACT_Login.class);
						startActivity(intent);
						ACT_Welcome.this.finish();
					} else {
						Intent intent = new Intent(ACT_Welcome.this,
								ACT_Next.class);
						startActivity(intent);
						ACT_Welcome.this.finish();
					}
				} catch (Exception e) {
					// An interrupted sleep or a failure while starting the next page is only
					// printed, and the welcome page then stays open.
					e.printStackTrace();
				}
			};
		}.start();
	}
}
