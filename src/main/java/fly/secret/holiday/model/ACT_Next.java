/*
 * Shows four option rows, each with a check image, plus a next button and a login link. Touching a
 * row turns it gray while pressed; releasing it restores white and marks that row's image as
 * chosen and the other three as not chosen. The next button opens registration only once any row
 * has been chosen, and otherwise shows a toast. Which row was picked is kept only in the images;
 * the selected flag records just that some row was.
 */
package fly.secret.holiday.model;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.secret.holiday.R;
import fly.secret.holiday.model.myholiday.view.ACT_Login;

/**
 * 选择页面，可进入注册或登录
 * 
 */
public class ACT_Next extends BaseActivity {

	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private ImageView imageView1, imageView2, imageView3, imageView4;
	private MyTouchListener myTouchListener;
	/**
	 * Set to true by the first selection and never set back to false on this screen.
	 */
	private Boolean selected = false;
	private Button next;// 下一个按钮
	private TextView loginTextView;

	@Override
	public int getLayout() {
		return R.layout.act_next;
	}

	@Override
	public void InitView() {
		layout1 = (LinearLayout) findViewById(R.id.next_ll_rmd);
		layout2 = (LinearLayout) findViewById(R.id.next_ll_fp);
		layout3 = (LinearLayout) findViewById(R.id.next_ll_pi);
		layout4 = (LinearLayout) findViewById(R.id.next_ll_im);

		imageView1 = (ImageView) findViewById(R.id.next_iv1_chect);
		imageView2 = (ImageView) findViewById(R.id.next_iv2_chect);
		imageView3 = (ImageView) findViewById(R.id.next_iv3_chect);
		imageView4 = (ImageView) findViewById(R.id.next_iv4_chect);
		loginTextView = (TextView) findViewById(R.id.act_next_login);

		// One listener is shared by all four rows and tells them apart by view id.
		myTouchListener = new MyTouchListener();
		next = (Button) findViewById(R.id.next_bt_next);
	}

	@Override
	public void onInitListener() {
		layout1.setOnTouchListener(myTouchListener);
		layout2.setOnTouchListener(myTouchListener);
		layout3.setOnTouchListener(myTouchListener);
		layout4.setOnTouchListener(myTouchListener);

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("TAGSS", "ssss");
				// The Boolean is unboxed here; it starts as false, so it is never null.
				if (selected) {
					Intent intent = new Intent(ACT_Next.this,
							ACT_Register.class);
					startActivity(intent);
				} else {
					Toast.makeText(ACT_Next.this, "请选择", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		loginTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This page is not finished, so back from the login page returns here.
				Intent intent = new Intent(ACT_Next.this, ACT_Login.class);
				startActivity(intent);
			}
		});
	}

	class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.i("ACT_Next", "onTouch");
			switch (event.getAction()) {
			// Press: the row turns gray until the finger is lifted.
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(getResources()
						.getColor(R.color.gray_ededed));
				break;
			// Release: the row returns to white and is selected by its id.
			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(getResources().getColor(R.color.white));
				switch (v.getId()) {
				case R.id.next_ll_rmd:
					select(1);
					break;
				case R.id.next_ll_fp:
					select(2);
					break;
				case R.id.next_ll_pi:
					select(3);
					break;
				case R.id.next_ll_im:
					select(4);

					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
			// Returning true claims the gesture after ACTION_DOWN, which is what lets the row
			// receive the later ACTION_UP; returning false would stop further events for this
			// touch.
			return true;
		}

		/**
		 * Sets the image of row i to the chosen drawable and the other three to the unchosen one.
		 * For example, select(3) marks imageView3 and unmarks 1, 2 and 4. Any value outside 1 to 4
		 * changes no image but still sets selected.
		 */
		private void select(int i) {
			selected = true;

			switch (i) {
			case 1:
				imageView1.setImageResource(R.drawable.next_choose_2);
				imageView2.setImageResource(R.drawable.next_choose_1);
				imageView3.setImageResource(R.drawable.next_choose_1);
				imageView4.setImageResource(R.drawable.next_choose_1);

				break;
			case 2:
				imageView2.setImageResource(R.drawable.next_choose_2);
				imageView1.setImageResource(R.drawable.next_choose_1);
				imageView3.setImageResource(R.drawable.next_choose_1);
				imageView4.setImageResource(R.drawable.next_choose_1);
				break;
			case 3:
				imageView3.setImageResource(R.drawable.next_choose_2);
				imageView2.setImageResource(R.drawable.next_choose_1);
				imageView1.setImageResource(R.drawable.next_choose_1);
				imageView4.setImageResource(R.drawable.next_choose_1);
				break;
			case 4:
				imageView4.setImageResource(R.drawable.next_choose_2);
				imageView2.setImageResource(R.drawable.next_choose_1);
				imageView3.setImageResource(R.drawable.next_choose_1);
				imageView1.setImageResource(R.drawable.next_choose_1);
				break;

			default:
				break;
			}
		}
	}
}
