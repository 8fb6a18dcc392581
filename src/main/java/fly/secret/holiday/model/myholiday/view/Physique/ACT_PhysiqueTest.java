/*
 * Shows a list of test questions, each with five options, and turns the chosen options into a
 * numeric score. A background thread fetches the questions through PhysiqueService and passes them
 * to the handler, which stores them and refreshes MyAdapter. Each row stores its choice in results
 * at the row's position as a code from 1 to 5, where 0 means unanswered. The submit button on the
 * last row sums those codes and opens ACT_TestResult with the total.
 */
package fly.secret.holiday.model.myholiday.view.Physique;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.PhysiqueTestInfo;
import fly.secret.holiday.model.BaseActivity;
import fly.secret.holiday.model.myholiday.service.PhysiqueService;

import java.util.List;

/**
 * 
 * @说明 体质测试
 *
 */
public class ACT_PhysiqueTest extends BaseActivity {
	/** 返回 */
	private ImageView leftBackIv;
	/** 标题 */
	private TextView titleTv;
	/** 提交按钮 */
	private Button button;
	/** 体质测试题的数据信息 */
	private List<PhysiqueTestInfo> physiqueTestInfos;
	private PhysiqueService physiqueService;
	/** 结果 */
	private int score = 0;
	/** 是否选择 */
	private Boolean select = false;
	/** 当前页面，基于0 */
	private int currentPage = 0;
	/** 定义一个存测试记录答案的数据 */
	private int[] results = new int[100];
	/** 是否全部选择了答案测试题 */
	private Boolean selectAll = false;
	/** titlebar */
	private View view;
	
	private MyAdapter myAdapter;
	private ListView listView;
	
	@Override
	public int getLayout() {
	
		return R.layout.act_physique_test;
	}

	@Override
	public void InitView() {
		listView = (ListView) findViewById_(R.id.physique_test_lv);
	}

	@Override
	public void getDateSetView() {
		physiqueService = new PhysiqueService();
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread. The list goes to the handler, which assigns it. Handler
				// message 1 is sent only when the list is non-null with at least one item, so an
				// empty or failed load leaves the list at zero rows.
				List<PhysiqueTestInfo> infos = physiqueService.getPhysiqueTestInfo("http://www.app-server.example:8088/secretholiday/sholiday/physiquetest");
				if (infos != null && infos.size() > 0) {
					handler.obtainMessage(1, infos).sendToTarget();
				}
			}
		}.start();
		// The adapter is attached before the load finishes, and it shows rows only after the
		// handler assigns physiqueTestInfos.
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
	}

	/**
	 * 更新数据
	 */
	Handler handler = new Handler() {
		// Runs on the thread that created the handler, here the activity's UI thread, so the list
		// is assigned and the adapter notified on the same thread that reads the list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				physiqueTestInfos = (List<PhysiqueTestInfo>) msg.obj;
				myAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return physiqueTestInfos == null ? 0 : physiqueTestInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Each call inflates a new row instead of reusing the recycled view, so the
			// highlighted option has to be rebuilt from results[position] every time.
			final PhysiqueTestInfo physiqueTestInfo = physiqueTestInfos.get(position);
			view = view.inflate(ACT_PhysiqueTest.this, R.layout.item_physique_test, null);
			final ImageView imageView1 = (ImageView) view.findViewById(R.id.physique_test_iv_option1);
			final ImageView imageView2 = (ImageView) view.findViewById(R.id.physique_test_iv_option2);
			final ImageView imageView3 = (ImageView) view.findViewById(R.id.physique_test_iv_option3);
			final ImageView imageView4 = (ImageView) view.findViewById(R.id.physique_test_iv_option4);
			final ImageView imageView5 = (ImageView) view.findViewById(R.id.physique_test_iv_option5);
			final TextView textView = (TextView) view.findViewById(R.id.physique_test_topic);
			final TextView textView1 = (TextView) view.findViewById(R.id.physique_test_tv_option1);
			final TextView textView2 = (TextView) view.findViewById(R.id.physique_test_tv_option2);
			final TextView textView3 = (TextView) view.findViewById(R.id.physique_test_tv_option3);
			final TextView textView4 = (TextView) view.findViewById(R.id.physique_test_tv_option4);
			final TextView textView5 = (TextView) view.findViewById(R.id.physique_test_tv_option5);
			final Button button = (Button) view.findViewById(R.id.physique_test_bt_next);
			
			textView.setText(physiqueTestInfo.getTitle());
			textView1.setText(physiqueTestInfo.getAnswer1());
			textView2.setText(physiqueTestInfo.getAnswer2());
			textView3.setText(physiqueTestInfo.getAnswer3());
			textView4.setText(physiqueTestInfo.getAnswer4());
			textView5.setText(physiqueTestInfo.getAnswer5());

			// Restores the saved choice: codes 1 to 5 highlight the matching option image. Code 0
			// sets option 4 to the plain background and leaves the other images as the layout
			// draws them.
			switch (results[position]) {
			case 0:
				imageView4.setImageResource(R.drawable.apk_all_lotbg);
				break;
			case 1:
				imageView1.setImageResource(R.drawable.apk_all_lotfoucebg);
				break;
			case 2:
				imageView2.setImageResource(R.drawable.apk_all_lotfoucebg);
				break;
			case 3:
				imageView3.setImageResource(R.drawable.apk_all_lotfoucebg);
				break;
			case 4:
				imageView4.setImageResource(R.drawable.apk_all_lotfoucebg);
				break;
			case 5:
				imageView5.setImageResource(R.drawable.apk_all_lotfoucebg);
				break;
			default:
				break;
			}
			// Only the last row shows and wires the submit button, so the user has to scroll to
			// the end to submit.
			if (position == physiqueTestInfos.size() - 1) {
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					/**
					 * 提交答案然后计算分数和加载新的页面
					 */
					@Override
					public void onClick(View v) {
						// The check passes only if no loaded question has code 0 and selectAll is
						// still true. An unanswered question sets selectAll to false, and only a
						// later tap on an option sets it back to true.
						for (int i = 0; i < physiqueTestInfos.size(); i++) {
							if (results[i] == 0) {
								selectAll = false;
							}
						}
						if (selectAll) {
							// Sums the codes over all 100 slots; slots beyond the loaded list stay
							// 0 and add nothing. For example, three questions answered with codes
							// 1, 3 and 5 give a score of 9.
							for (int i = 0; i < results.length; i++) {
								switch (results[i]) {
								case 1:
									score+=1;
									break;
								case 2:
									score += 2;
									break;
								case 3:
									score += 3;
									break;
								case 4:
									score += 4;
									break;
								case 5:
									score += 5;
									break;
								default:
									break;
								}
							}
							Intent intent = new Intent(
									ACT_PhysiqueTest.this,
									ACT_TestResult.class);
							intent.putExtra("score", score);
							startActivity(intent);
							// Finishing removes the test from the back stack, so leaving the
							// result screen does not return to this one.
							finish();
						} else {
							Toast.makeText(ACT_PhysiqueTest.this, "还有题目没选",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
			// Each of the five option handlers highlights its own image, resets the other four to
			// the plain background, sets selectAll and stores its code in results[position]. The
			// handlers differ only in which image they highlight and which code they store.
			imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView1.setImageResource(R.drawable.apk_all_lotfoucebg);
					imageView2.setImageResource(R.drawable.apk_all_lotbg);
					imageView3.setImageResource(R.drawable.apk_all_lotbg);
					imageView4.setImageResource(R.drawable.apk_all_lotbg);
					imageView5.setImageResource(R.drawable.apk_all_lotbg);
					selectAll = true;
					// 存放结果数组results[position]：该题选择了A，记为1
					results[position] = 1;
				}
			});
			
			imageView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView2.setImageResource(R.drawable.apk_all_lotfoucebg);
					imageView1.setImageResource(R.drawable.apk_all_lotbg);
					imageView3.setImageResource(R.drawable.apk_all_lotbg);
					imageView4.setImageResource(R.drawable.apk_all_lotbg);
					imageView5.setImageResource(R.drawable.apk_all_lotbg);
					selectAll = true;
					// 存放结果数组results[position]：该题选择了B，记为2
					results[position] = 2;
				}
			});
			imageView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView3.setImageResource(R.drawable.apk_all_lotfoucebg);
					imageView2.setImageResource(R.drawable.apk_all_lotbg);
					imageView1.setImageResource(R.drawable.apk_all_lotbg);
					imageView4.setImageResource(R.drawable.apk_all_lotbg);
					imageView5.setImageResource(R.drawable.apk_all_lotbg);
					selectAll = true;
					// 存放结果数组results[position]：该题选择了C，记为3
					results[position] = 3;
				}
			});
			imageView4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView4.setImageResource(R.drawable.apk_all_lotfoucebg);
					imageView2.setImageResource(R.drawable.apk_all_lotbg);
					imageView3.setImageResource(R.drawable.apk_all_lotbg);
					imageView1.setImageResource(R.drawable.apk_all_lotbg);
					imageView5.setImageResource(R.drawable.apk_all_lotbg);
					selectAll = true;
					// 存放结果数组results[position]：该题选择了D，记为4
					results[position] = 4;
				}
			});
			imageView5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView5.setImageResource(R.drawable.apk_all_lotfoucebg);
					imageView2.setImageResource(R.drawable.apk_all_lotbg);
					imageView3.setImageResource(R.drawable.apk_all_lotbg);
					imageView1.setImageResource(R.drawable.apk_all_lotbg);
					imageView4.setImageResource(R.drawable.apk_all_lotbg);
					selectAll = true;
					// 存放结果数组results[position]：该题选择了E，记为5
					results[position] = 5;
				}
			});
			
			return view;
		}
		
	}
	
	@Override
	public void initTitle() {
		// When the layout has no view with this id, the title text and back listener are left
		// unset.
		view = findViewById(R.id.physique_test_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("体质测试");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled here, and it closes the activity.
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		default:
			break;
		}
	}
}
