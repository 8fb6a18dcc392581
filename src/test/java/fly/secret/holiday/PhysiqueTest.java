/*
 * Robolectric tests for the physique screens. These are the symptom checklist, the questionnaire,
 * and the result screen with its project and plan tabs. tick() taps checklist cells by symptom
 * text, and result() taps the submit button and returns the intent it starts. The checklist saves
 * its outcome under "testresult1" and "testresult2", read back by saved(), and the home screen and
 * the result screen show it later. Some tests hold the lock on server.Backend.class so that the
 * backend's reply arrives only after a chosen tap.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.entity.ItemInfo;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.myholiday.view.ACT_AppointNext;
import fly.secret.holiday.model.myholiday.view.ACT_ProjectDetail;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_PhysiqueTest;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_PhysiqueTest_2;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_TestResult;

/**
 * The physique tests: the symptom checklist (groups J_String.PHYSIQUE_1_0 to PHYSIQUE_5_2 are groups 0 to 14), the
 * questionnaire, and the result with its recommended projects (seed: group 3 → 面部护理) and plan.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysiqueTest extends WithBackend {

	@Test
	public void theChecklistFromHomeGivesTheGroupOfTheTickedSymptoms() throws Exception {
		Activity home = HomeTest.home();
		home.findViewById(R.id.navigation_iv_cs).performClick();
		Activity test = AppRun.start(shadowOf(home).getNextStartedActivity());
		GridView grid = (GridView) test.findViewById(R.id.physique_gridview);
		// The grid has one cell for each symptom in J_String.PHYSIQUE, and each cell's checkbox
		// shows that symptom's text.
		assertEquals(J_String.PHYSIQUE.length, grid.getCount());
		assertEquals(J_String.PHYSIQUE[4], HomeTest.text(grid.getAdapter().getView(4, null, grid).findViewById(R.id.checkBox1)));
		// All of PHYSIQUE_2_0 is ticked. It is the fourth group list, so the winning group is 3.
		tick(test, J_String.PHYSIQUE_2_0);
		assertEquals(ACT_TestResult.class.getName(), result(test).getComponent().getClassName());
		assertEquals("3", SavePara.getPara(HomeTest.app(), "testresult1"));
		// With a single winning group, the second key holds "100".
		assertEquals("100", SavePara.getPara(HomeTest.app(), "testresult2"));
	}

	@Test
	public void theGroupWithTheMostTicksWinsATieGivesBothAndUntickedSymptomsNoLongerCount() throws Exception {
		Activity test = AppRun.start(new Intent(HomeTest.app(), ACT_PhysiqueTest_2.class));
		// This is group 0 with four ticks. The other groups reached by these symptoms get fewer.
		tick(test, J_String.PHYSIQUE_1_0); // 0: 4; 容易疲乏 also counts for 8 and 12, 容易感冒 for 14
		result(test);
		assertEquals("0 100", saved());
		tick(test, J_String.PHYSIQUE_1_0); // unticked
		tick(test, J_String.PHYSIQUE_3_1); // 7: 4, 11: 2 (怕冷, 大便稀溏)
		result(test);
		assertEquals("7 100", saved());
		tick(test, J_String.PHYSIQUE_3_1);
		// These four symptoms give groups 3 and 4 two ticks each. On a tie, both groups are saved
		// in the two keys.
		tick(test, "面色苍白", "头晕眼花", "面色晦暗", "经期腹痛"); // 3: 2, 4: 2
		result(test);
		assertEquals("3 4", saved());
		// The cell at child index 11 is one of the symptoms just ticked, and it stays ticked after
		// the result is opened.
		CheckBox box = (CheckBox) ((GridView) test.findViewById(R.id.physique_gridview)).getChildAt(11);
		assertEquals("面色苍白", HomeTest.text(box));
		assertTrue(box.isChecked());
	}

	@Test
	public void theResultShowsTheDiagnosisAndFillsBothTabsWhicheverIsInFront() throws Exception {
		Activity test = AppRun.start(new Intent(HomeTest.app(), ACT_PhysiqueTest_2.class));
		tick(test, J_String.PHYSIQUE_2_0);
		Activity result;
		// The lock is held until the plan tab is tapped. The backend's reply then comes with the
		// plan tab in front, and both tabs must still be filled.
		synchronized (server.Backend.class) { // the backend answers once the plan tab is in front
			result = AppRun.start(result(test));
			result.findViewById(R.id.test_result_ll_plan).performClick();
		}
		// The diagnosis text is set from the group before any reply arrives.
		assertEquals(J_String.PHYSIQUE_DIAGNOSE[3], HomeTest.text(result.findViewById(R.id.test_result_result)));
		AppRun.settle(800);
		// Page 1 of the pager is the plan tab, which the tap brought to the front.
		assertEquals(1, ((ViewPager) result.findViewById(R.id.test_result_viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, result.findViewById(R.id.test_result_view_plan).getVisibility());
		assertEquals(View.INVISIBLE, result.findViewById(R.id.test_result_view_project).getVisibility());
		ListView projects = (ListView) result.findViewById(R.id.fm_rec_project);
		assertEquals(2, projects.getCount()); // the 面部护理 items of two shops
		assertEquals("面部深层清洁(王丽)", HomeTest.text(ProjectTest.row(projects, 0).findViewById(R.id.item_project_list_tv_name)));
		assertEquals("补水保湿护理(刘芳)", HomeTest.text(ProjectTest.row(projects, 1).findViewById(R.id.item_project_list_tv_name)));
		assertEquals("98元", HomeTest.text(ProjectTest.row(projects, 1).findViewById(R.id.item_project_list_tv_price)));
		ListView plan = (ListView) result.findViewById(R.id.fm_listview);
		assertEquals(5, plan.getCount());
		// Plan rows are titled with the diagnosis, " 调理建议 -- " and the row index.
		assertEquals(J_String.PHYSIQUE_DIAGNOSE[3] + " 调理建议 -- 0",
				HomeTest.text(ProjectTest.row(plan, 0).findViewById(R.id.list_result_Title)));

		// Tapping a project row opens its detail with an ItemInfo, and its button opens the
		// booking with the item's master.
		ProjectTest.click(projects, 1);
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(ACT_ProjectDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("补水保湿护理", ((ItemInfo) detail.getSerializableExtra("iteminfo")).getItemname());
		ProjectTest.row(projects, 0).findViewById(R.id.item_project_list_bt).performClick();
		Intent booking = shadowOf(result).getNextStartedActivity();
		assertEquals(ACT_AppointNext.class.getName(), booking.getComponent().getClassName());
		assertEquals("王丽", ProjectTest.master(booking).getName());
	}

	@Test
	public void afterATestTheHomeScreenShowsTheDiagnosisAndItsPlanLinkOpensTheResult() throws Exception {
		Activity home = HomeTest.home();
		// Before any test, the home screen shows the prompt to take the test.
		assertEquals("去测试您的体质", HomeTest.text(home.findViewById(R.id.index_test_result)));
		home.findViewById(R.id.navigation_iv_cs).performClick();
		Activity test = AppRun.start(shadowOf(home).getNextStartedActivity());
		tick(test, "面色苍白", "头晕眼花", "面色晦暗", "经期腹痛");
		Activity result;
		synchronized (server.Backend.class) { // back before the reply
			result = AppRun.start(result(test));
			result.findViewById(R.id.left_image_back).performClick();
		}
		// On a tie, the diagnosis is the two groups' texts joined with no separator.
		String diagnosis = J_String.PHYSIQUE_DIAGNOSE[3] + J_String.PHYSIQUE_DIAGNOSE[4];
		assertEquals(diagnosis, HomeTest.text(result.findViewById(R.id.test_result_result)));
		AppRun.settle(400);

		// A new home screen reads the saved outcome and shows that diagnosis.
		home = (Activity) AppRun.start(new Intent(HomeTest.app(), home.getClass()));
		assertEquals(diagnosis, HomeTest.text(home.findViewById(R.id.index_test_result)));
		home.findViewById(R.id.navigation_center_plan).performClick();
		Activity again = AppRun.start(shadowOf(home).getNextStartedActivity());
		assertEquals(diagnosis, HomeTest.text(again.findViewById(R.id.test_result_result)));
		AppRun.settle(800); // the reply came with the project tab in front
		again.findViewById(R.id.test_result_ll_plan).performClick();
		// Once the plan tab is brought to the front, it shows the five plan rows that arrived
		// while the project tab was in front.
		assertEquals(5, ((ListView) again.findViewById(R.id.fm_listview)).getCount());
	}

	@Test
	public void theResultKeepsBothTabsFilledWhenTurnedAndCanBeRemade() throws Exception {
		Activity test = AppRun.start(new Intent(HomeTest.app(), ACT_PhysiqueTest_2.class));
		tick(test, J_String.PHYSIQUE_2_0);
		// setup() runs the result activity through create, start and resume, and a controller is
		// kept so that it can be rotated and recreated.
		ActivityController<ACT_TestResult> result = Robolectric.buildActivity(ACT_TestResult.class, result(test)).setup();
		AppRun.settle(800);
		Configuration turned = new Configuration(result.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// After rotation, the project tab still lists the two projects.
		result.configurationChange(turned);
		assertEquals(2, ((ListView) result.get().findViewById(R.id.fm_rec_project)).getCount());
		result.recreate(); // as after the process was killed in the background
		assertEquals(5, ((ListView) result.get().findViewById(R.id.fm_listview)).getCount());
	}

	@Test
	public void theQuestionnaireLoadsItsQuestionsAndOpensTheResultWithTheSumOfTheChoices() throws Exception {
		Activity test = AppRun.start(new Intent(HomeTest.app(), ACT_PhysiqueTest.class));
		AppRun.settle(500);
		ListView list = (ListView) test.findViewById(R.id.physique_test_lv);
		// There are six questions. Only the last row shows the next button.
		assertEquals(6, list.getCount());
		View first = ProjectTest.row(list, 0), last = ProjectTest.row(list, 5);
		assertEquals("您容易疲乏吗？", HomeTest.text(first.findViewById(R.id.physique_test_topic)));
		assertEquals("总是", HomeTest.text(first.findViewById(R.id.physique_test_tv_option5)));
		assertEquals(View.GONE, first.findViewById(R.id.physique_test_bt_next).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id.physique_test_bt_next).getVisibility());

		int[] options = { R.id.physique_test_iv_option1, R.id.physique_test_iv_option2, R.id.physique_test_iv_option3,
				R.id.physique_test_iv_option4, R.id.physique_test_iv_option5 };
		for (int i = 0; i < 5; i++) { // choices 2, 3, 4, 5, 1
			// (i + 1) % 5 selects option indices 1, 2, 3, 4, 0, which are choices 2, 3, 4, 5, 1
			// for rows 0 to 4.
			ProjectTest.row(list, i).findViewById(options[(i + 1) % 5]).performClick();
		}
		ImageView chosen = (ImageView) first.findViewById(R.id.physique_test_iv_option2);
		first.findViewById(R.id.physique_test_iv_option3).performClick();
		chosen.performClick(); // row 0 changes its mind: 3, then 2
		// Only the newly chosen option shows the selected drawable, and the option chosen before
		// it reverts to the plain one.
		assertEquals(R.drawable.apk_all_lotfoucebg, HomeTest.res(chosen.getDrawable()));
		assertEquals(R.drawable.apk_all_lotbg, HomeTest.res(((ImageView) first.findViewById(R.id.physique_test_iv_option3)).getDrawable()));
		// The last question is still unanswered, so next only shows a toast and starts nothing.
		last.findViewById(R.id.physique_test_bt_next).performClick();
		assertEquals("还有题目没选", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(test).getNextStartedActivity());

		last.findViewById(R.id.physique_test_iv_option4).performClick();
		last.findViewById(R.id.physique_test_bt_next).performClick();
		Intent result = shadowOf(test).getNextStartedActivity();
		assertEquals(ACT_TestResult.class.getName(), result.getComponent().getClassName());
		// The score extra is the sum of the chosen option numbers: 2 + 3 + 4 + 5 + 1 + 4 = 19.
		assertEquals(2 + 3 + 4 + 5 + 1 + 4, result.getIntExtra("score", 0));
	}

	/** Taps the grid cells of the symptoms given (a tap ticks or unticks). */
	static void tick(Activity test, String... symptoms) {
		GridView grid = (GridView) test.findViewById(R.id.physique_gridview);
		for (String s : symptoms) {
			int p = Arrays.asList(J_String.PHYSIQUE).indexOf(s);
			// A cell that is not laid out has no child view, so a freshly bound view is passed to
			// the click in its place.
			View cell = grid.getChildAt(p - grid.getFirstVisiblePosition());
			grid.performItemClick(cell != null ? cell : grid.getAdapter().getView(p, null, grid), p, p);
		}
	}

	/** Taps the button and returns the Intent it starts. */
	static Intent result(Activity test) {
		test.findViewById(R.id.button1).performClick();
		return shadowOf(test).getNextStartedActivity();
	}

	static String saved() {
		// Joins both saved keys with a space, for example "3 4" on a tie or "0 100" for a single
		// group.
		return SavePara.getPara(HomeTest.app(), "testresult1") + " " + SavePara.getPara(HomeTest.app(), "testresult2");
	}
}
