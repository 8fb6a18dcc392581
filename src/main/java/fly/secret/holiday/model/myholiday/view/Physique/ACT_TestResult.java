/*
 * Shows the stored physique test result as diagnosis text and hosts two pages in a ViewPager:
 * recommended projects first and recommended plan second. InitView reads the stored result
 * indexes, writes the diagnosis text and joins the indexes into a score string. getDateSetView
 * then builds both fragments and sends a Volley GET with that score. Its reply feeds the project
 * name to the project page and triggers the plan page's reload when that page is current.
 * getDateSetView relies on InitView having set viewPager and str_result first. Tab clicks, page
 * changes and the back button share the two fragment fields and their haveView flags.
 */
package fly.secret.holiday.model.myholiday.view.Physique;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_result;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.message.JliuViewPager.MyFragmentAdapter;
import fly.secret.holiday.model.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ACT_TestResult extends BaseActivity {
	private ViewPager viewPager;
	private TextView resultTextView;
	private LinearLayout projectTab, planTab;
	private List<Fragment> list;
	private FM_RecPlan fm_RecPlan;
	private FM_RecProject fm_RecProject;
	/**
	 * Indexes into J_String.PHYSIQUE_DIAGNOSE read from stored parameters; int_result2 holds 100
	 * when there is only one result.
	 */
	private int int_result1, int_result2;
	private Enity_result enity_result;
	/**
	 * Comma-separated score sent as the query value, built in InitView, such as "3" or "3,5".
	 */
	private String str_result = "";
	private ImageView leftBackIv;
	private TextView titleTv;
	private View view, projectLine, planLine;

	@Override
	public int getLayout() {
		return R.layout.act_test_result;
	}

	@Override
	public void InitView() {
		projectLine = findViewById(R.id.test_result_view_project);
		planLine = findViewById(R.id.test_result_view_plan);
		projectTab = (LinearLayout) findViewById_(R.id.test_result_ll_project);
		planTab = (LinearLayout) findViewById_(R.id.test_result_ll_plan);
		resultTextView = (TextView) findViewById_(R.id.test_result_result);

		int_result1 = SavePara.getPara_int(getApplicationContext(), "testresult1");
		// The stored value is used directly as an array index, so it must lie within
		// PHYSIQUE_DIAGNOSE.
		resultTextView.setText(J_String.PHYSIQUE_DIAGNOSE[int_result1]);

		int_result2 = SavePara.getPara_int(getApplicationContext(), "testresult2");
		// Example: results 3 and 5 give str_result "3,5". The text shows both diagnoses joined
		// with no separator.
		str_result += int_result1;
		// 100 means there is no second result
		if (int_result2 != 100) {
			str_result += "," + int_result2;
			resultTextView.setText(resultTextView.getText() + J_String.PHYSIQUE_DIAGNOSE[int_result2]);
		}
		viewPager = (ViewPager) findViewById(R.id.test_result_viewpager);
	}

	@Override
	public String getTitleText() {
		return "体质测试";
	}

	@Override
	public void onInitListener() {
		projectTab.setOnClickListener(this);
		planTab.setOnClickListener(this);
	}

	@Override
	public void getDateSetView() {

		list = new ArrayList<Fragment>();

		fm_RecPlan = new FM_RecPlan(ACT_TestResult.this);
		fm_RecProject = new FM_RecProject();

		// Adding order fixes the page indexes (project 0, plan 1), which onClick and select both
		// depend on.
		list.add(fm_RecProject);
		list.add(fm_RecPlan);
		viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), list));
		// This runs before the page listener is attached, so the first page's flags come from the
		// fragments' field defaults.
		viewPager.setCurrentItem(0);
		// The score goes out as the score parameter, such as score=3,5, once per getDateSetView
		// call.
		Volley.newRequestQueue(getApplicationContext())
				.add(new StringRequest(Request.Method.GET, "http://api.example:8088/secretholiday/sholiday/testresult?score=" + str_result,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// Back clears the fragments; a reply that comes after it has no page to fill.
								if (fm_RecProject == null) {
									return;
								}
								// Gson maps the whole reply onto Enity_result, but only its
								// project field is read here.
								enity_result = new Gson().fromJson(response, Enity_result.class);
								// The project page is filled whichever page is in front; the plan page fills itself.
								if (fm_RecPlan.haveView) {
									fm_RecPlan.GetView();
								}
								fm_RecProject.setProject(enity_result.project);

							}
						}, new Response.ErrorListener() {

							// A failed request leaves both pages as they were.
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}));
		// Tab clicks call setCurrentItem, and the resulting page change lands here. Only
		// onPageSelected does any work.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					select(0);
					break;
				case 1:
					select(1);
					break;

				default:
					break;
				}
			}

			// Keeps the tab underline (projectLine or planLine) and both fragments' haveView flags in step
			// with the current page.
			private void select(int i) {

				if (i == 0) {
					projectLine.setVisibility(View.VISIBLE);
					planLine.setVisibility(View.INVISIBLE);
					fm_RecProject.haveView = true;
					fm_RecPlan.haveView = false;
				} else if (i == 1) {
					planLine.setVisibility(View.VISIBLE);
					projectLine.setVisibility(View.INVISIBLE);
					fm_RecProject.haveView = false;
					fm_RecPlan.haveView = true;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void initTitle() {
		// If the layout has no title bar, the title and back button are left unset.
		view = findViewById(R.id.test_result_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("测评结果");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tab clicks only move the pager; the underline and flags are updated by onPageSelected.
		case R.id.test_result_ll_project:

			viewPager.setCurrentItem(0);
			break;
		case R.id.test_result_ll_plan:
			viewPager.setCurrentItem(1);
			break;
		case R.id.left_image_back:
			finish();
			// Nulling the fragments lets a reply that arrives later return early instead of
			// filling pages that are gone.
			fm_RecPlan = null;
			fm_RecProject = null;
			break;
		default:
			break;
		}

	}
}
