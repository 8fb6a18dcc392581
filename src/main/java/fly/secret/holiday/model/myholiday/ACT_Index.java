/*
 * Shows a month calendar of period records kept on a server, and lets the user move between
 * months, mark a selected day as a period start or end, and record flow and pain levels for days
 * inside a recorded period. InitView builds the list header and its adapters, then InitCalendar
 * installs the grid adapter and calls InitHttp. InitHttp fetches the month's records into
 * Calender_timer, reads the period and cycle lengths, works out the ovulation markers and redraws
 * the grid. Tapping a cell sets curr_bj and select_day and loads that day's flow and pain. The
 * open and close buttons send the request InitHttp_OC chooses, and a successful reply reloads the
 * month. MDate must run before any grid drawing, because min_day and max_day place every day in
 * the 42 cells.
 */
package fly.secret.holiday.model.myholiday;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_SS2;
import fly.secret.holiday.adapter.Adapter_State;
import fly.secret.holiday.adapter.Adapter_Tong;
import fly.secret.holiday.adapter.entity.Enity_Calender2;
import fly.secret.holiday.adapter.entity.Enity_title;
import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.constant.Constant_GDrawableArray;
import fly.secret.holiday.constant.Cur_Time;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.printCalendar;
import fly.secret.holiday.model.J_BaseActivity;
import fly.secret.holiday.model.myholiday.service.MyBaiduLocation;
import fly.secret.holiday.model.myholiday.view.ACT_RecProject;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_Comment2;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_PhysiqueTest_2;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_TestResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ACT_Index extends J_BaseActivity implements AdapterView.OnItemClickListener {
	private Adapter_SS2 SS_adapter2;
	private Enity_Calender2 e_calender;
	private View view;
	private String[] SS_list_center_tx,GSS_list_center_tx;// 主页的文字
	private ListView navigation_list_center;
	private List<Enity_Calender2> Calender_timer;
	private GridView navigation_center_gv_water;// 流量按钮
	private GridView navigation_center_gv_tong;// 疼痛按钮
	private GridView navigation_center_gv_state;// 状态按钮
	private Button navigation_center_btn_open, navigation_center_btn_close;// 开始结束按钮
	private ImageView right_iv_function;
	private TextView text_date;
	private ImageView imageView_r;// 前后点击按钮
	private ImageView imageView_l;// 前后点击按钮
	private Adapter_Tong Tong_Adapter;
	private Adapter_State State_Adapter;
	private int userid;
	private GridView gridview;
	private Adapter_Calendar adapter;// 自定义适配器
	private TextView physiquetest;
	private TextView navigation_center_tv_ym;
	private Button navigation_center_project;
	private Button navigation_center_plan;
	/**
	 * Grid cell index of the highlighted day; InitHttp resets it to today's cell and the calendar
	 * listener moves it.
	 */
	private int curr_bj;
	private int min_day;
	private int max_day;
	/**
	 * Day of month last tapped; stays 0 until a day cell is chosen, and the buttons and GTime then
	 * use today instead.
	 */
	private int select_day;
	private String currentYear, currentMonth, currentDay;
	private int[] SS_resIds, GSS_resIds;
	public int flow = 0;
	public int pain = 0;
	public int SYearNumber;
	/**
	 * Period length in days, from the server field jingqi; the cycle length in ZhouQi comes from
	 * zhouqi.
	 */
	public int JingQi;// 经期
	public int ZhouQi;// 周期
	/**
	 * 42 cells are six weeks of seven days; only the array's length is used, as the grid's cell
	 * count.
	 */
	private String[] DaySize = new String[42];
	/**
	 * Month offset from the current month: 0 is the current month, negative values are earlier
	 * months, positive values later ones.
	 */
	private int PNumber = 0;
	private TextView testResult;

	@Override
	public int getLayout() {
		return R.layout.act_navigation_primary;
	}

	public View getView() {
		return view;
	}

	private RequestQueue mRequestQueue;

	@Override
	protected void onRestart() {
		SInitBackgrounp(1);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		// Needs testResult, which InitView assigns from the header view; shows the saved result
		// text or a prompt to take the test.
		if (SavePara.getPara(this, "testresult") != null) {
			testResult.setText(SavePara.getPara(this, "testresult"));
		} else {
			testResult.setText("去测试您的体质");
		}

		super.onStart();
	}

	/**
	 * offset counts months from the current month, as kept in PNumber. It sets
	 * currentYear/Month/Day as strings and min_day, the grid cell of day 1. It also sets max_day,
	 * the month length. The month is 1-12, and the year changes across a year end.
	 */
	private String MDate(int offset) {
		String data = "";
		Cur_Time cr = new Cur_Time();
		Date d = cr.DateFormat(new Date(), "yyyy-MM-dd");
		// Months since January 1900: getYear() counts from 1900, which is added back below.
		int months = d.getYear() * 12 + d.getMonth() + offset;
		// With getYear()*12 equal to Y, January (month index 0) and offset -1, months is Y - 1, so
		// the year drops by one and currentMonth becomes 11 + 1 = 12.
		currentYear = (months / 12) + "";
		currentMonth = (months % 12 + 1) + "";
		// currentDay is always today's day of month, even when the offset shows another month.
		currentDay = d.getDate() + "";
		int year = (Integer.valueOf(currentYear) + 1900);
		min_day = new printCalendar().getWeek(year, Integer.parseInt(currentMonth), 1);
		max_day = new printCalendar().getMaxMonth(year, Integer.parseInt(currentMonth));
		// Neither month nor day is zero-padded here, so month 3 appears as "3".
		data = year + "-" + currentMonth + "-" + currentDay;
		return data;
	}

	@SuppressLint("InflateParams")
	@Override
	public void InitView() {
		// Runs first so that min_day and max_day exist before the adapters and the initial
		// calendar pass use them.
		MDate(PNumber);
		mRequestQueue = Volley.newRequestQueue(this);
		// Requires a numeric userid saved beforehand; Integer.valueOf throws on a missing or
		// non-numeric value.
		userid = Integer.valueOf(SavePara.getPara(this, "userid"));
		SInitBackgrounp(1);
		right_iv_function = (ImageView) findViewById(R.id.right_iv_function);
		right_iv_function.setVisibility(View.VISIBLE);
		navigation_list_center = (ListView) findViewById(R.id.navigation_list_center);
		// Inflated with no parent; every control looked up below lives in this header view, not in
		// the activity layout.
		view = getLayoutInflater().inflate(R.layout.list_head_navigation_center,
				null);
		navigation_center_gv_state = (GridView) view
				.findViewById(R.id.navigation_center_gv_state);
		navigation_center_gv_water = (GridView) view
				.findViewById(R.id.navigation_center_gv_water);
		navigation_center_gv_tong = (GridView) view
				.findViewById(R.id.navigation_center_gv_tong);
		testResult = (TextView) view.findViewById(R.id.index_test_result);
		navigation_center_btn_open = (Button) view
				.findViewById(R.id.navigation_center_btn_open);
		navigation_center_btn_close = (Button) view
				.findViewById(R.id.navigation_center_btn_close);
		text_date = (TextView) view.findViewById(R.id.text_date);
		imageView_l = (ImageView) view.findViewById(R.id.imageView_l);
		imageView_r = (ImageView) view.findViewById(R.id.imageView_r);
		navigation_center_tv_ym = (TextView) view
				.findViewById(R.id.navigation_center_tv_ym);
		navigation_center_project = (Button) view
				.findViewById(R.id.navigation_center_project);
		navigation_center_plan = (Button) view
				.findViewById(R.id.navigation_center_plan);
		physiquetest = (TextView) view.findViewById(R.id.navigation_iv_cs);
		gridview = (GridView) view.findViewById(R.id.navigation_calendargridview);
		SS_resIds = new Constant_GDrawableArray(this).R_img(R.array.sample_img);
		SS_list_center_tx = getResources().getStringArray(R.array.sample_tx);
		GSS_resIds = new Constant_GDrawableArray(this)
				.R_img(R.array.grid_state_img);
		GSS_list_center_tx = getResources().getStringArray(R.array.grid_state_tx);
		// InitAdapter reads the resource arrays loaded just above, so they must be loaded first.
		InitAdapter();
		InitCalendar();
		new MyBaiduLocation(ACT_Index.this).startLocation();
		// Calender_timer is still null on the first run, because Volley delivers the response from
		// InitHttp later on the main thread, so this pass takes the no-records branch: flow and
		// pain reset, both grids disabled, buttons closed. Position 42 is one past the last cell,
		// so no day is highlighted as long as the month fits the 42 cells.
		calendarItemListener.onItemClick(gridview, null, 42, 0);
	}

	@Override
	public void OnInitListener() {
		imageView_l.setOnClickListener(this);
		imageView_r.setOnClickListener(this);
		navigation_center_btn_open.setOnClickListener(this);
		navigation_center_btn_close.setOnClickListener(this);
		physiquetest.setOnClickListener(this);
		navigation_center_project.setOnClickListener(this);
		navigation_center_plan.setOnClickListener(this);
		navigation_center_gv_water.setOnItemClickListener(new SItemClick());
		navigation_center_gv_tong.setOnItemClickListener(new TItemClick());
		right_iv_function.setOnClickListener(this);
		navigation_list_center.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.right_iv_function:
			// Any saved value other than "0" counts as not yet signed in today; the request has no
			// listeners, and the flag is set to "0" at once without waiting for a reply.
			if (!SavePara.getPara(this, "signined").equals("0")) {
				mRequestQueue
						.add(new JsonObjectRequest(Method.GET, Address
								.Save_Signin(Integer.valueOf(
										SavePara.getPara(
												getApplicationContext(), "userid"))),
								null, null, null));
				SavePara.Save(getApplicationContext(), "signined", "0");
				Toast.makeText(getApplicationContext(), "签到成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "今天已签",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_l:
			// PNumber changes before MDate runs, so the shown month, min_day, max_day and the
			// request all use the new offset.
			InitHttp(MDate(--PNumber));
			break;
		case R.id.imageView_r:
			InitHttp(MDate(++PNumber));
			break;
		case R.id.navigation_center_btn_open:
			// Today's cell is today + min_day - 1; with min_day 3 and today the 10th that is cell
			// 12, so a selected cell 13 is refused.
			if (curr_bj <= (new Date().getDate() + min_day - 1)) {
				open();
				if (select_day == 0) {
					select_day = new Date().getDate();
				}
				InitHttp_OC();
				// Redraws with the current records; the updated records arrive with the reload
				// that InitHttp_OC starts on success.
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getApplicationContext(), "选择日期不能大过今日",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.navigation_center_btn_close:
			close();
			if (select_day == 0) {
				select_day = new Date().getDate();
			}
			InitHttp_OC();
			adapter.notifyDataSetChanged();
			break;
		case R.id.navigation_iv_cs:
			startActivity(new Intent(ACT_Index.this, ACT_PhysiqueTest_2.class));
			break;
		case R.id.navigation_center_project:
			startActivity(new Intent(ACT_Index.this, ACT_RecProject.class));
			break;
		case R.id.navigation_center_plan:
			if (SavePara.getPara(this, "testresult1") != null) {
				startActivity(new Intent(ACT_Index.this, ACT_TestResult.class));
			} else {
				Toast.makeText(getApplicationContext(), "目前您还没进行体质测试",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	private void open() {
		navigation_center_btn_open.setBackgroundResource(R.drawable.open_1);
		navigation_center_btn_close.setBackgroundResource(R.drawable.close_0);
		navigation_center_btn_open.setEnabled(false);
		navigation_center_btn_close.setEnabled(true);
	}

	private void close() {
		navigation_center_btn_open.setBackgroundResource(R.drawable.open_0);
		navigation_center_btn_close.setBackgroundResource(R.drawable.close_1);
		navigation_center_btn_open.setEnabled(true);
		navigation_center_btn_close.setEnabled(false);
	}

	@Override
	public String getTitleText() {
		return "秘密假期";
	}

	@Override
	public void setTitleText() {
		super.setTitleText();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ACT_Comment2.class);
		intent.putExtra("moth", position - 1);
		startActivity(intent);
	}

	/**
	 * 设置当前日期的开启和关闭http
	 */
	private void InitHttp_OC() {
		StartDialog();
		String address = "";
		if (Calender_timer != null) {
			// Scanning from the last index down to 0 leaves arrnumber at the smallest index whose
			// start is on or before select_day, or at the last index if none is. With starts [20,
			// 3] and select_day 10 it ends at 1, and with select_day 25 it ends at 0. The branches
			// below treat index 0 as the latest record and higher indexes as earlier ones.
			int arrnumber = Calender_timer.size() - 1;
			for (int i = Calender_timer.size() - 1; i >= 0; i--) {
				if (select_day >= Calender_timer.get(i).getStart()) {
					arrnumber = i;
				}
			}
			// Choosing an existing start or end day sends a delete for that mark.
			if (select_day == Calender_timer.get(arrnumber).getStart()) {
				// 开始时间，且在数组内
				address = Address.deleteStartTime(Calender_timer.get(arrnumber)
						.getId());
			} else if (select_day == Calender_timer.get(arrnumber).getEnd()) {
				// 关闭时间，且在数组内
				address = Address.deleteEndTime(Calender_timer.get(arrnumber)
						.getId());
			} else {
				// 不在数组内
				boolean b = arrnumber == 0;
				// After the latest record: more than 5 days past its end starts a new record
				// lasting JingQi days; otherwise that record's end moves. With a record ending on
				// day 24, select_day 30 (30 > 29) adds a new record, while 27 moves the end to 27.
				if ((b)
						& (Calender_timer.get(arrnumber).getStart() < select_day)) {
					// 两个开始，之间
					if (Calender_timer.get(arrnumber).getEnd() + 5 < select_day) {
						address = Address
								.addStartTime(userid, GTime(select_day),
										GTime(JingQi + select_day));
					} else {
						Log.i("TAGSS", "结束时间更新操作");
						address = Address.updateEndTime(
								Calender_timer.get(arrnumber).getId(),
								GTime(select_day));
					}
				} else {
					// With a single record, arrnumber 0 is also the last index, so a day before
					// that record's start lands here rather than in the branch above.
					b = arrnumber == Calender_timer.size() - 1;
					if (b
							& (Calender_timer.get(arrnumber).getStart() > select_day)) {
						// 开始时间！！操作
						if (Calender_timer.get(arrnumber).getStart() - 5 > select_day) {
							address = Address
									.addStartTime(userid, GTime(select_day),
											GTime(JingQi + select_day));
						} else {
							Log.i("TAGSS", "开始时间更新操作2");
							address = Address.updateStartTime(Calender_timer
									.get(arrnumber).getId(), GTime(select_day));
						}
					} else {
						// 在两数组之间
						// 判断上一条结束时间和选择开始时间的时间差和下一条的时间差
						int endLimit = Calender_timer.get(arrnumber).getEnd() + 5;
						int nextStart = Calender_timer.get(arrnumber - 1).getStart();
						b = select_day != nextStart;
						if ((b) & (select_day > endLimit)) {
							Log.i("TAGSS", "arrnumber = " + arrnumber + " Select_day = "
									+ select_day + " n2 = " + nextStart + " n1 = " + endLimit);
							// The second test is already known true here. With the earlier record
							// ending on day 7 (endLimit 12) and the later one starting on day 25,
							// select_day 15 adds a new record, while 22 moves the later record's
							// start to 22.
							if ((nextStart - 5 > select_day) & (endLimit < select_day)) {
								// 前和后，中间
								address = Address.addStartTime(userid,
										GTime(select_day), GTime(JingQi + select_day));
							} else {
								if (endLimit < select_day) {
									Log.i("TAGSS", "后条开始时间更新操作3");
									address = Address.updateStartTime(Calender_timer
											.get(arrnumber - 1).getId(), GTime(select_day));
								} else {
									Log.i("TAGSS", "前条结束时间更新操作2");
									address = Address.updateEndTime(Calender_timer.get(
											arrnumber).getId(), GTime(select_day));
								}
							}
						} else {
							Log.i("TAGSS", "arrnumber = " + arrnumber + " Select_day = "
									+ select_day + " n2 = " + nextStart + " n1 = " + endLimit);
							if (endLimit < select_day) {
								address = Address.updateStartTime(
										Calender_timer.get(arrnumber).getId(),
										GTime(select_day));
							} else {
								Log.i("TAGSS", "前条结束时间更新操作3");
								address = Address.updateEndTime(
										Calender_timer.get(arrnumber).getId(),
										GTime(select_day));
							}
						}
					}
				}
			}
		} else {
			// No records this month: a new record always starts on select_day and ends JingQi days
			// later, which GTime may roll into the next month.
			address = Address.addStartTime(userid, GTime(select_day),
					GTime(JingQi + select_day));
		}
		// The reply body is not inspected; success reloads the same month so the grid and
		// Calender_timer show the change, and both paths close the dialog StartDialog opened.
		mRequestQueue.add(new StringRequest(Method.GET, address,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						// json:后台返回数据
						InitHttp(MDate(PNumber));
						Toast.makeText(getApplicationContext(), "更新成功",
								Toast.LENGTH_SHORT).show();
						EndDialog();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// error:错误代码
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
						EndDialog();
					}
				}));
	}

	/**
	 * 集合所有适配器
	 */
	private void InitAdapter() {
		// The header is added before setAdapter. It takes list position 0, which is why
		// onItemClick passes position - 1.
		navigation_list_center.addHeaderView(view);
		SS_adapter2 = new Adapter_SS2(getApplicationContext());
		navigation_list_center.setAdapter(SS_adapter2);
		Gson gson = new Gson();
		// If nothing is saved under listdata, Gson returns null and that null is passed to
		// NotifyData.
		List<Enity_title> titles = gson.fromJson(
				SavePara.getPara(ACT_Index.this, "listdata"),
				new TypeToken<List<Enity_title>>() {
				}.getType());
		SS_adapter2.NotifyData(titles, SS_list_center_tx, SS_resIds);
		Log.i("TAGSS", "Enity_title");
		List<Map<String, Object>> GSS_lists = new ArrayList<Map<String, Object>>();
		// GSS_resIds needs at least as many entries as GSS_list_center_tx, because the same index
		// reads both.
		for (int i = 0; i < GSS_list_center_tx.length; i++) {
			Map<String, Object> GSS_tmp = new HashMap<String, Object>();
			GSS_tmp.put("name", GSS_list_center_tx[i]);
			GSS_tmp.put("img", GSS_resIds[i]);
			GSS_lists.add(GSS_tmp);
		}
		// SimpleAdapter binds the name key to the text view and img to the image view, matching
		// the two arrays by position.
		SimpleAdapter GSS_adapter = new SimpleAdapter(this, GSS_lists,
				R.layout.list_navigation_center_gridview, new String[] { "name",
						"img" }, new int[] { R.id.list_navigation_center_gridview_tv,
						R.id.list_navigation_center_gridview_iv });
		navigation_center_gv_state.setAdapter(GSS_adapter);
		// A transparent selector hides the default pressed highlight on these grids, as on the two
		// below.
		navigation_center_gv_state.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Both adapters start from the current flow and pain values, which are still 0 when
		// InitView runs.
		State_Adapter = new Adapter_State(this, flow);
		navigation_center_gv_water.setAdapter(State_Adapter);
		navigation_center_gv_water.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		Tong_Adapter = new Adapter_Tong(this, pain);
		navigation_center_gv_tong.setAdapter(Tong_Adapter);
		navigation_center_gv_tong.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Kept in a field so InitView can run the listener directly for the initial pass without a
	 * tap.
	 */
	AdapterView.OnItemClickListener calendarItemListener;

	/**
	 * 自定义的日历初始化
	 */
	private void InitCalendar() {
		adapter = new Adapter_Calendar(this);
		gridview.setAdapter(adapter);
		// Only enqueues the request; the listener below is installed before any response can
		// arrive.
		InitHttp(MDate(PNumber));
		gridview.setOnItemClickListener(calendarItemListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, View v,
					int position, long id) {
				// Cells from min_day to min_day + max_day - 1 are real days; blank cells only run
				// the record checks below.
				if ((position >= min_day) & (position < max_day + min_day)) {
					if (curr_bj != position) {
						// Using getChildAt with the adapter position relies on every cell being a
						// visible child, so child index and position agree.
						RelativeLayout rl_0 = (RelativeLayout) parent.getChildAt(
								curr_bj).findViewById(R.id.rl_layout);
						RelativeLayout rl_1 = (RelativeLayout) parent.getChildAt(
								position).findViewById(R.id.rl_layout);
						rl_0.setBackgroundResource(R.color.Hs);
						rl_1.setBackgroundResource(R.drawable.calendar_select_wd);
						curr_bj = position;
						// Converts the cell back to a day: with min_day 3, cell 5 is day 3.
						select_day = position + 1 - min_day;
						if (isPeriodStart(select_day)) {
							navigation_center_tv_ym
									.setText(R.string.yimalaile);
						} else {
							navigation_center_tv_ym
									.setText(R.string.yimazoule);
						}
					}
				}
				// Each record checked before one that contains select_day resets flow and pain and
				// disables the grids; a later match enables them again when its response arrives,
				// and the loop stops at the first match.
				if (Calender_timer != null) {
					for (int i = 0; i < Calender_timer.size(); i++) {
						boolean fromStart = select_day >= Calender_timer.get(i).getStart();
						boolean toEnd = select_day <= Calender_timer.get(i).getEnd();
						if (fromStart & toEnd) {
							// 用网络记录填充
							mRequestQueue
									.add(new StringRequest(
											Method.GET,
											Address.getDateFlow(userid,
													GTime(select_day)),
											new Response.Listener<String>() {
												@Override
												public void onResponse(String json) {
													// json:后台返回数据
													try {
														navigation_center_gv_water
																.setEnabled(true);
														navigation_center_gv_tong
																.setEnabled(true);
														// The reply must carry numeric flow and pain fields;
														// any parse error is only printed, leaving the grids
														// enabled with their previous values.
														flow = Integer.valueOf(new JSONObject(
																json).get("flow").toString())
																.intValue();
														pain = Integer.valueOf(new JSONObject(
																json).get("pain").toString())
																.intValue();
														Tong_Adapter
																.notifyDataSetChangeds(pain);
														State_Adapter
																.notifyDataSetChangeds(flow);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											},
											new Response.ErrorListener() {
												public void onErrorResponse(
														VolleyError error) {
													// error:错误代码
													Toast.makeText(
															getApplicationContext(),
															"网络异常",
															Toast.LENGTH_SHORT).show();
												}
											}));
							break;
						} else {
							Toast.makeText(getApplicationContext(), "非经期不能设置",
									Toast.LENGTH_SHORT).show();
							flow = 0;
							pain = 0;
							Tong_Adapter.notifyDataSetChangeds(pain);
							State_Adapter.notifyDataSetChangeds(flow);
							navigation_center_gv_water.setEnabled(false);
							navigation_center_gv_tong.setEnabled(false);
						}
					}
					// close() runs for each record checked before a match, and a later match still
					// calls open(), so the buttons end in open state only when select_day is some
					// record's start or end.
					for (int i = 0; i < Calender_timer.size(); i++) {
						int start = Calender_timer.get(i).getStart();
						int end = Calender_timer.get(i).getEnd();
						if ((select_day == start) || (select_day == end)) {
							open();
							break;
						}
						close();
					}
				} else {
					Toast.makeText(getApplicationContext(), "非经期不能设置",
							Toast.LENGTH_SHORT).show();
					flow = 0;
					pain = 0;
					Tong_Adapter.notifyDataSetChangeds(pain);
					State_Adapter.notifyDataSetChangeds(flow);
					navigation_center_gv_water.setEnabled(false);
					navigation_center_gv_tong.setEnabled(false);
					close();
				}
			}
		});
	}

	// 获取当是否开启
	private boolean isPeriodStart(int select_day) {
		// Uses the same search as InitHttp_OC. It returns false when the match is index 0, which
		// includes the single-record case, and true when it is the last index, also reached when
		// no start is on or before select_day. Otherwise it is true only when select_day is more
		// than 5 days past the match's end and is not the later record's start. With no records it
		// returns true.
		boolean b = false;
		if (Calender_timer != null) {
			int arrnumber = Calender_timer.size() - 1;
			for (int i = Calender_timer.size() - 1; i >= 0; i--) {
				if (select_day >= Calender_timer.get(i).getStart()) {
					arrnumber = i;
				}
			}
			if (arrnumber == 0) {
				b = false;
			} else {
				if (arrnumber == Calender_timer.size() - 1) {
					b = true;
				} else {
					int endLimit = Calender_timer.get(arrnumber).getEnd() + 5;
					int nextStart = Calender_timer.get(arrnumber - 1).getStart();
					b = (select_day != nextStart) & (select_day > endLimit);
				}
			}
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 疼痛点击http
	 */
	public void InitHttp_T(final int number, String date) {
		// The caller updates the pain grid right away; this reply only reports success, which the
		// server signals with the body "1".
		StartDialog();
		mRequestQueue
				.add(new StringRequest(Method.GET, Address.Save_TongJing(
						userid, number, date), new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						if (json.equals("1")) {
							// json:后台返回数据
							Toast.makeText(getApplicationContext(), "更改完成",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "更改失败",
									Toast.LENGTH_SHORT).show();
						}
						EndDialog();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// error:错误代码
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
						EndDialog();
					}
				}));
	}

	/**
	 * 流量点击http
	 */
	public void InitHttp_L(final int number, String date) {
		// Same as InitHttp_T but for flow: level 0 clears the day, and only the body "1" counts as
		// success.
		StartDialog();
		mRequestQueue
				.add(new StringRequest(Method.GET, Address.saveDateFlow(userid,
						number, date), new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						if (json.equals("1")) {
							// json:后台返回数据
							Toast.makeText(getApplicationContext(), "更改完成",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "更改失败",
									Toast.LENGTH_SHORT).show();
						}
						EndDialog();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// error:错误代码
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
						EndDialog();
					}
				}));
	}

	/**
	 * Any message sent here closes the progress dialog; returning false also lets the Handler's
	 * own handleMessage run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			EndDialog();
			return false;
		}
	});
	private ProgressDialog progressDialog;

	/**
	 * 获得记录http
	 */
	public void InitHttp(final String date) {
		// Days can be tapped and marked only on the current month (GTime builds dates in it).
		gridview.setEnabled(PNumber == 0);
		navigation_center_btn_open.setVisibility(PNumber == 0 ? View.VISIBLE : View.INVISIBLE);
		navigation_center_btn_close.setVisibility(PNumber == 0 ? View.VISIBLE : View.INVISIBLE);
		// Each load shows the dialog and every path of both listeners closes it.
		StartDialog();
		mRequestQueue
				.add(new StringRequest(Method.GET, Address.getRecordList(
						userid, date), new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						// json:后台返回数据
						Log.e("json", json);
						String jq = "";
						String zq = "";
						String list = "";
						try {
							// Reads jingqi and zhouqi from the jingzhouqi object and the record
							// list from date; any missing field ends the handler early.
							jq = new JSONObject(json).getJSONObject("jingzhouqi")
									.getString("jingqi").toString();
							zq = new JSONObject(json).getJSONObject("jingzhouqi")
									.getString("zhouqi").toString();
							list = new JSONObject(json).getString("date").toString();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "处理异常",
									Toast.LENGTH_SHORT).show();
							// jq and zq are still empty: the month stays as it was.
							EndDialog();
							return;
						}
						JingQi = Integer.valueOf(jq);
						ZhouQi = Integer.valueOf(zq);
						Gson gson = new Gson();
						// Each record holds start and end as day numbers compared against the
						// displayed month's days.
						Calender_timer = gson.fromJson(list,
								new TypeToken<List<Enity_Calender2>>() {
								}.getType());
						// Every load puts the highlight back on today's cell: with min_day 3 and
						// today the 10th that is cell 12, whichever month is shown.
						curr_bj = (new Date().getDate() + min_day - 1);
						// 得到笑脸
						if (Calender_timer != null) {
							if (Calender_timer.size() != 0) {
								// When the last entry's start is 44, Luna, EasyStart and EasyEnd
								// keep the values from the previous load.
								if (Calender_timer.get(Calender_timer.size() - 1)
										.getStart() != 44) {
									// Luna, the ovulation day, is 14 days before the next
									// predicted period: the first entry's start plus ZhouQi.
									// EasyStart and EasyEnd bracket it. A start of 3 with ZhouQi
									// 28 gives Luna 17, EasyStart 12 and EasyEnd 21.
									Luna = Calender_timer.get(0).getStart() + ZhouQi - 14;
									EasyStart = Luna - 5;
									EasyEnd = Luna + 4;
								}
							} else {
								// An empty list is stored as null, so every no-records branch in
								// this file applies.
								Calender_timer = null;
							}
							text_date.setText(date);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), "日历信息获取失败",
									Toast.LENGTH_SHORT).show();
						}
						EndDialog();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// error:错误代码
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
						EndDialog();
					}
				}));
	}

	// 计算月经笑脸
	public int EasyEnd;
	public int EasyStart;
	public int Luna;

	/**
	 * 根据日子转换成时间格式
	 */
	private String GTime(int day) {
		// Like InitHttp, this enables day taps only on the current month.
		if (PNumber != 0) {
			gridview.setEnabled(false);
		} else {
			gridview.setEnabled(true);
		}
		String time = "";
		// Days are zero-padded to two digits, so day 7 gives TimeD + "-07".
		if (day != 0) {
			if (day >= 10) {
				time = TimeD + "-" + day;
			} else {
				time = TimeD + "-0" + day;
			}
		} else {
			// 未选择日期时使用今天
			int today = new Date().getDate();
			if (today >= 10) {
				time = TimeD + "-" + today;
			} else {
				time = TimeD + "-0" + today;
			}
		}
		// A day past the month's end (a period's end) rolls into the next month.
		time = new Cur_Time().SimpleDateFormat(new Cur_Time().GetDate(time), Cur_Time.DATEFORMAT_TYPE_yd);
		Log.i("TAGSS", "time = " + time);
		return time;
	}

	/**
	 * Computed once when the activity is created; GTime builds every date from it, whatever
	 * PNumber is.
	 */
	private String TimeD = new Cur_Time().SimpleDateFormat("yyyy-MM");

	public void EndDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void StartDialog() {
		// One dialog is created and reused, so a second StartDialog before EndDialog reuses the
		// one already shown, and a single EndDialog closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("请稍等");
		// Cancelable, so the user can dismiss it while the request is still pending.
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	private class SItemClick implements AdapterView.OnItemClickListener {
		/**
		 * Tracks whether the first flow item was just chosen: a first tap on item 0 sends level 1,
		 * a repeated tap sends 0 to clear it, and tapping any other item resets the toggle. Level
		 * is position + 1, so item 2 sends 3. Exceptions are dropped without notice.
		 */
		boolean firstOn = false;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			try {
				if (position != 0) {
					InitHttp_L(position + 1, GTime(select_day));
					firstOn = false;
					State_Adapter.notifyDataSetChangeds(position + 1);
				} else if (position == 0) {
					if (firstOn) {
						InitHttp_L(0, GTime(select_day));
						firstOn = false;
						State_Adapter.notifyDataSetChangeds(position);
					} else {
						InitHttp_L(position + 1, GTime(select_day));
						firstOn = true;
						State_Adapter.notifyDataSetChangeds(position + 1);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	private class TItemClick implements AdapterView.OnItemClickListener {
		/**
		 * Same toggle as SItemClick, applied to pain levels through InitHttp_T and Tong_Adapter.
		 */
		boolean firstOn = false;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			try {
				if (position != 0) {
					InitHttp_T(position + 1, GTime(select_day));
					firstOn = false;
					Tong_Adapter.notifyDataSetChangeds(position + 1);
				} else if (position == 0) {
					if (firstOn) {
						InitHttp_T(0, GTime(select_day));
						firstOn = false;
						Tong_Adapter.notifyDataSetChangeds(position);
					} else {
						InitHttp_T(position + 1, GTime(select_day));
						firstOn = true;
						Tong_Adapter.notifyDataSetChangeds(position + 1);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 自定义适配器的日历（由于重用了convertview，导致混乱）
	 */
	public class Adapter_Calendar extends BaseAdapter {
		private Context context;

		public Adapter_Calendar(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Both branches return 42, so the grid always has six full weeks of cells.
			if (e_calender != null)
				return DaySize.length;
			else
				return DaySize.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.calendar_item, null);
			TextView textView = (TextView) view.findViewById(R.id.tvtext);
			ImageView imgs = (ImageView) view.findViewById(R.id.imgs);

			if (Calender_timer != null) {
				setview(textView, imgs, position, view);
			} else {
				// Without records, cells before day 1 are blanked and cells after the last day
				// keep the layout's defaults.
				if (position < min_day) {
					textView.setText(" ");
				} else if (position < max_day + min_day) {
					textView.setText(" " + (position - min_day + 1) + "\n\n" + "\t "
							+ " ");
					textView.setTextColor(getResources().getColor(R.color.Ls));
					textView.setEnabled(true);
				}
				// Today's cell is marked only on the current month; currentDay always holds
				// today's day.
				if ((PNumber == 0)
						& (position - min_day + 1 == Integer.valueOf(currentDay))) {
					view.findViewById(R.id.rl_layout).setBackgroundResource(
							R.drawable.calendar_select_wd);
					textView.setText(" " + (position - min_day + 1) + "\n\n" + "\t "
							+ context.getString(R.string.dayday));
				}
			}
			return view;
		}

		/**
		 * 改变日期的样式
		 * 
		 * @param textView
		 *            日期文本
		 * @param imgs
		 *            开始图片
		 * @param position
		 *            日期格子的位置
		 * @param convertView
		 *            日期格子的视图
		 */
		public void setview(TextView textView, ImageView imgs, int position,
				View convertView) {
			// Zero-based day index: day 1 is 0.
			int cur_number = position - min_day;
			if ((position >= min_day) & (position < max_day + min_day)) {
				textView.setText(" " + (cur_number + 1) + "\n\n" + "\t   ");
				textView.setTextColor(getResources().getColor(R.color.Ls));
				textView.setEnabled(true);
			} else {
				// Cells before day 1 and after the last day stay blank.
				return;
			}
			// Day d sits at cell d + min_day - 1, so this colours days EasyStart through EasyEnd.
			if ((position >= EasyStart + min_day - 1)
					& (position < EasyEnd + min_day)) {
				textView.setTextColor(getResources().getColor(R.color.Zs));
			}
			if ((position == Luna + min_day - 1) && (position >= min_day)) {
				imgs.setBackgroundResource(R.drawable.flower);
			}
			for (int i = 0; i < Calender_timer.size(); i++) {
				// Start markers for starts below 1 are skipped. End markers need an end within the
				// month and, except on earlier months, an end no later than today's day.
				if ((Calender_timer.get(i).getStart() + min_day - 1 == position)
						&& (Calender_timer.get(i).getStart() >= 1)) {
					imgs.setBackgroundResource(R.drawable.calendar_start);
				}
				if ((Calender_timer.get(i).getEnd() + min_day - 1 == position)
						&& (Calender_timer.get(i).getEnd() <= max_day)
						&& ((PNumber < 0) || (Calender_timer.get(i).getEnd() <= new Date().getDate()))) {
					imgs.setBackgroundResource(R.drawable.calendar_over);
				}
			}
			// Predicted periods repeat every ZhouQi days from the first entry's start, for JingQi
			// days each. ZhouQi must be positive or this loop never ends.
			int gday = Calender_timer.get(0).getStart() + ZhouQi;// 第一个周期
			// Predicted periods are drawn only on the current and later months. With start 3,
			// ZhouQi 28, JingQi 5 and max_day 31, gday is 31, so only day 31 is filled, and gday
			// 59 ends the loop.
			if (PNumber >= 0) {
				while (gday <= max_day) {
					boolean inMonth = position < max_day + min_day;
					boolean fromStart = position >= gday + min_day - 1;
					boolean beforeEnd = position < (gday + JingQi + min_day - 1);
					if (inMonth & fromStart & beforeEnd) {
						textView.setBackgroundResource(R.drawable.calendar_fd);
					}
					gday += ZhouQi;
				}
			}
			// Recorded days are drawn after the predictions, so their white text and filled
			// background cover predicted and fertile colouring.
			for (int i = 0; i < Calender_timer.size(); i++) {
				if (position >= min_day) {
					// In the current month, recorded days are filled only up to today's cell.
					if ((PNumber < 0) || (position < (new Date().getDate() + min_day))) {
						boolean fromStart = (position >= Calender_timer.get(i).getStart()
								+ min_day - 1);
						boolean toEnd = (position <= Calender_timer.get(i).getEnd()
								+ min_day - 1);
						if (fromStart & toEnd) {
							textView.setTextColor(getResources().getColor(R.color.white));
							textView.setBackgroundResource(R.drawable.calendar_sfd);
						}
					}
				}
			}
			// Done last so that today's highlight and label replace anything set above.
			if ((PNumber == 0)
					& (position - min_day + 1 == Integer.valueOf(currentDay))) {
				convertView.findViewById(R.id.rl_layout).setBackgroundResource(
						R.drawable.calendar_select_wd);
				textView.setText(" " + (position - min_day + 1) + "\n\n" + "\t "
						+ context.getString(R.string.dayday));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key opens the dialog, and every key returns false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("系统提示");
			isExit.setMessage("确定要退出吗");
			isExit.setButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// On confirm the request queue stops, every stored Enity_user row is deleted
					// and J_String.CloesAPP is set to 1; finish runs even if the delete throws.
					DbUtils dbUtils = DbUtils.create(ACT_Index.this);
					try {
						mRequestQueue.stop();
						dbUtils.deleteAll(Enity_user.class);
						J_String.CloesAPP = 1;
					} catch (DbException e) {
						e.printStackTrace();
					}
					finish();
				}
			});
			isExit.setButton2("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			isExit.show();
		}
		return false;
	}

}
