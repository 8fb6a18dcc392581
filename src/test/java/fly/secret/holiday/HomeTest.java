/*
 * Robolectric tests of the home screen that a login opens, run against the backend that
 * WithBackend provides. Each test calls home() for a fresh login, then drives views by resource
 * id. Results are read back through Robolectric shadows (drawable resource ids, toasts, started
 * Intents, dialogs) and through plain GETs to the backend. The calendar helpers turn a month
 * offset and a day number into a grid child, assuming a Monday-first week. J_String fields,
 * SavePara values and the user table are static or shared app state that tests read and reset.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.message.ACT_HomePage;
import fly.secret.holiday.model.message.bu.ACT_HomePage2;
import fly.secret.holiday.model.myholiday.ACT_Index;
import fly.secret.holiday.model.myholiday.view.ACT_Login;
import fly.secret.holiday.model.myholiday.view.ACT_RecProject;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_Comment2;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_PhysiqueTest_2;
import fly.secret.holiday.model.myholiday.view.Physique.ACT_TestResult;
import fly.secret.holiday.model.search.ACT_Search;
import fly.secret.holiday.model.setting.ACT_Setting;

/**
 * The home screen (ACT_Index) as a login opens it, with the seed user (periods on the 8th-13th two months ago,
 * 6th-11th last month, 3rd-8th this month; flow 3 and pain 2 on the 5th of this month).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithBackend {

	/**
	 * The Robolectric application, used as the Context for Intents, saved parameters, the database
	 * and resources.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs the seed user in on ACT_Login and builds the home screen from the Intent that the login starts. */
	static ACT_Index home() throws Exception {
		Activity login = AppRun.start(new Intent(app(), ACT_Login.class));
		AppRun.settle(300); // the solar terms, saved as "listdata"
		((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.login_bt_login).performClick();
		// The home screen is built from the Intent that the login itself fires, not from a
		// hand-made Intent.
		ACT_Index home = (ACT_Index) AppRun.start(AppRun.next(login, 5000));
		AppRun.settle(400); // the month's periods
		return home;
	}

	@Test
	public void calendarMarksTheMonthAndTheArrowsTurnIt() throws Exception {
		ACT_Index home = home();
		int today = LocalDate.now().getDayOfMonth();
		assertEquals(label(0), text(home.findViewById(R.id.text_date)));
		assertEquals(R.drawable.calendar_start, res(img(home, 0, 3)));
		// Checked only once the 5th has arrived, so the test also runs early in the month.
		if (today >= 5) {
			assertEquals(R.drawable.calendar_sfd, res(day(home, 0, 5).getBackground()));
		}
		assertEquals(R.drawable.flower, res(img(home, 0, 17))); // 3 + 28 - 14
		assertEquals(color(R.color.Zs), day(home, 0, 12).getCurrentTextColor());
		assertEquals(color(R.color.Zs), day(home, 0, 21).getCurrentTextColor());
		assertEquals(color(R.color.Ls), day(home, 0, 22).getCurrentTextColor());
		// Today's cell carries the selection background, whatever its period state.
		assertEquals(R.drawable.calendar_select_wd, res(cell(home, 0, today).getBackground()));
		assertTrue(text(day(home, 0, today)).contains("今天"));

		// The left arrow turns back one month, which shows the seed period from the 6th to the
		// 11th.
		home.findViewById(R.id.imageView_l).performClick();
		AppRun.settle(400);
		assertEquals(label(-1), text(home.findViewById(R.id.text_date)));
		assertEquals(R.drawable.calendar_sfd, res(day(home, -1, 6).getBackground()));
		assertEquals(R.drawable.calendar_sfd, res(day(home, -1, 11).getBackground()));
		// The 12th lies just past last month's period, so it has no background.
		assertNull(day(home, -1, 12).getBackground());
		// The period's last day, the 11th, carries the end marker.
		assertEquals(R.drawable.calendar_over, res(img(home, -1, 11)));
		assertFalse(text(day(home, -1, today)).contains("今天"));
		// other months are only shown
		assertFalse(home.findViewById(R.id.navigation_calendargridview).isEnabled());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.navigation_center_btn_open).getVisibility());

		// Two right taps from offset -1 land on next month (offset +1), so the label is checked
		// against label(1).
		home.findViewById(R.id.imageView_r).performClick();
		AppRun.settle(300);
		home.findViewById(R.id.imageView_r).performClick();
		AppRun.settle(300);
		assertEquals(label(1), text(home.findViewById(R.id.text_date)));
	}

	@Test
	public void markingAStartMovesThePeriodAndMarkingItAgainDeletesIt() throws Exception {
		ACT_Index home = home();
		// Day 1 lies two days before this month's start on the 3rd, so marking a start is offered.
		tapDay(home, 1);
		assertTrue(home.findViewById(R.id.navigation_center_btn_open).isEnabled());
		home.findViewById(R.id.navigation_center_btn_open).performClick();
		AppRun.settle(600);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		// The start moves from the 3rd to the 1st while the end stays on the 8th.
		assertTrue(get(Address.getRecordList(1, label(0))).contains("\"Start\":1,\"End\":8"));
		assertEquals(R.drawable.calendar_start, res(img(home, 0, 1)));
		assertNull(img(home, 0, 3).getBackground());

		tapDay(home, 1); // now the start: only "close" is offered, and it deletes the period
		assertFalse(home.findViewById(R.id.navigation_center_btn_open).isEnabled());
		home.findViewById(R.id.navigation_center_btn_close).performClick();
		AppRun.settle(600);
		// The deleted period must no longer appear in this month's record list by its id.
		assertFalse(get(Address.getRecordList(1, label(0))).contains("\"id\":3"));
		assertNull(img(home, 0, 1).getBackground());
		assertNull(day(home, 0, 1).getBackground());
	}

	@Test
	public void aDayInAPeriodShowsAndSavesItsFlowAndPain() throws Exception {
		ACT_Index home = home();
		// The 5th lies inside this month's seeded period, with flow 3 and pain 2.
		tapDay(home, 5);
		AppRun.settle(400);
		GridView water = (GridView) home.findViewById(R.id.navigation_center_gv_water);
		GridView tong = (GridView) home.findViewById(R.id.navigation_center_gv_tong);
		assertEquals(3, lit(water, R.drawable.watergrey_1));
		assertEquals(2, lit(tong, R.drawable.tong_1));

		assertTrue(water.isEnabled());
		// Positions are zero-based, so tapping item 3 sets flow 4 and lights four icons; tapping
		// pain item 0 below sets pain 1.
		water.performItemClick(water.getChildAt(3), 3, 3);
		AppRun.settle(400);
		assertEquals("更改完成", ShadowToast.getTextOfLatestToast());
		tong.performItemClick(tong.getChildAt(0), 0, 0);
		AppRun.settle(400);
		assertEquals(4, lit(water, R.drawable.watergrey_1));
		assertEquals(1, lit(tong, R.drawable.tong_1));
		// LocalDate.toString gives the zero-padded yyyy-MM-dd form, unlike label's unpadded one.
		assertEquals("{\"flow\":4,\"pain\":1}", get(Address.getDateFlow(1, LocalDate.now().withDayOfMonth(5).toString())));
	}

	@Test
	public void checkInIsRecordedAndTheNextLoginKnowsIt() throws Exception {
		ACT_Index home = home();
		// After the first login the flag reads "1". Once a check-in has been recorded, the next
		// login saves "0" and a second tap gets a different toast.
		assertEquals("1", SavePara.getPara(app(), "signined"));
		home.findViewById(R.id.right_iv_function).performClick();
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		AppRun.settle(400);

		home = home();
		assertEquals("0", SavePara.getPara(app(), "signined"));
		home.findViewById(R.id.right_iv_function).performClick();
		assertEquals("今天已签", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSolarTermRowOpensItsTips() throws Exception {
		ACT_Index home = home();
		ListView list = (ListView) home.findViewById(R.id.navigation_list_center);
		assertEquals(7, list.getCount()); // the calendar header and six terms
		// The row is built straight from the adapter with no convertView, so it is a freshly
		// inflated view for position 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("立春", text(row.findViewById(R.id.list_navigation_tv2)));
		assertEquals("蔬菜", text(row.findViewById(R.id.list_navigation_tv)));

		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The first term row (list position 1) passes 0, its index without the calendar header.
		assertEquals(0, intent.getIntExtra("moth", -1));
		Activity tips = AppRun.start(intent);
		AppRun.settle(400);
		assertEquals(ACT_Comment2.class, tips.getClass());
		assertEquals("立春  02-04 ~ 02-18", text(tips.findViewById(R.id.act_comment_content)));
		ListView making = (ListView) tips.findViewById(R.id.act_comment_list);
		// The tips list holds two items, and the one at position 1 is the advice text.
		assertEquals(2, making.getCount());
		assertEquals("饮食宜辛甘发散，可多吃韭菜、香菜。", making.getItemAtPosition(1));
	}

	@Test
	public void eachTabOpensItsScreenAndShowsAsChosen() throws Exception {
		ACT_Index home = home();
		assertEquals(R.drawable.index_1, res(home.findViewById(R.id.navigation_iv_vacation).getBackground()));
		// Each row holds a tab's clickable layout, its icon and the drawable the icon shows once
		// chosen. screens lists the expected target for each row in the same order.
		int[][] tabs = { { R.id.navigation_ll_vacation, R.id.navigation_iv_vacation, R.drawable.index_1 },
				{ R.id.navigation_ll_message, R.id.navigation_iv_message, R.drawable.message_1 },
				{ R.id.navigation_ll_search, R.id.navigation_iv_search, R.drawable.search_1 },
				{ R.id.navigation_ll_me, R.id.navigation_iv_me, R.drawable.me_1 },
				{ R.id.navigation_ll_setting, R.id.navigation_iv_setting, R.drawable.setting_1 } };
		Class<?>[] screens = { ACT_Index.class, ACT_HomePage.class, ACT_Search.class, ACT_HomePage2.class, ACT_Setting.class };
		for (int i = 0; i < tabs.length; i++) {
			StartTest.tap(home.findViewById(tabs[i][0]));
			// Taking the next started Intent consumes it, so each pass sees only its own tap's
			// Intent.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertEquals(tabs[i][2], res(home.findViewById(tabs[i][1]).getBackground()));
		}
	}

	@Test
	public void backAsksAndYesClearsTheUserAndCloses() throws Exception {
		ACT_Index home = home();
		// The login stores exactly one user row; answering yes to the exit dialog must remove it.
		assertEquals(1, DbUtils.create(app()).findAll(Enity_user.class).size());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(100);
		assertTrue(home.isFinishing());
		assertEquals(0, DbUtils.create(app()).findAll(Enity_user.class).size());
		// Exiting also sets the static CloesAPP flag to 1.
		assertEquals(1, J_String.CloesAPP);
	}

	@Test
	public void theLocationIsKeptForTheNearbyShops() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setTime(System.currentTimeMillis());
		// The last known GPS fix is set before login so the home screen can read it as it starts.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The stored coordinates are zeroed first, so the assertions prove this login wrote them.
		J_String.latitude = J_String.longitude = 0;
		home();
		assertEquals(39.9087, J_String.latitude, 1e-9);
		assertEquals(116.3975, J_String.longitude, 1e-9);
	}

	@Test
	public void theTestLinksOpenTheirScreens() throws Exception {
		ACT_Index home = home();
		home.findViewById(R.id.navigation_iv_cs).performClick();
		assertEquals(ACT_PhysiqueTest_2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.navigation_center_project).performClick();
		assertEquals(ACT_RecProject.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.navigation_center_plan).performClick();
		assertEquals("目前您还没进行体质测试", ShadowToast.getTextOfLatestToast());
		// With no saved test result the plan tap only toasts and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		SavePara.Save(app(), "testresult1", "3"); // as the physique test saves its result
		home.findViewById(R.id.navigation_center_plan).performClick();
		assertEquals(ACT_TestResult.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// --- the calendar grid: month offset from this month, day of that month ---

	/** The date the home screen shows for a month: "yyyy-M-d" with today's day number. */
	static String label(int offset) {
		YearMonth m = YearMonth.now().plusMonths(offset);
		// Today's day number is used for every month, without zero padding: offset -1 on the 9th
		// gives the previous month's year and month followed by "-9".
		return m.getYear() + "-" + m.getMonthValue() + "-" + LocalDate.now().getDayOfMonth();
	}

	/** The calendar cell of a day (rl_layout); the week starts on Monday. */
	static View cell(Activity home, int offset, int day) {
		// Monday has value 1, so first is the number of blank cells before the 1st. If the month
		// starts on a Wednesday, first is 2 and day 5 is child 6.
		int first = YearMonth.now().plusMonths(offset).atDay(1).getDayOfWeek().getValue() - 1;
		// getChildAt counts only children that are laid out and returns null when the index is out
		// of range.
		return ((GridView) home.findViewById(R.id.navigation_calendargridview)).getChildAt(first + day - 1);
	}

	static TextView day(Activity home, int offset, int day) {
		// The day's number text inside the cell, which also carries the today mark and the period
		// text color.
		return (TextView) cell(home, offset, day).findViewById(R.id.tvtext);
	}

	static ImageView img(Activity home, int offset, int day) {
		// The marker image inside the cell, whose background shows a start, end or flower.
		return (ImageView) cell(home, offset, day).findViewById(R.id.imgs);
	}

	static int res(ImageView v) {
		// Reads the marker's background, so it yields 0 when no marker is set.
		return res(v.getBackground());
	}

	static void tapDay(Activity home, int day) {
		GridView grid = (GridView) home.findViewById(R.id.navigation_calendargridview);
		// Only this month's grid is tapped. indexOfChild maps the cell back to its adapter
		// position for the item click.
		int position = grid.indexOfChild(cell(home, 0, day));
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	static int res(Drawable d) {
		// A missing background maps to 0, so comparing it with a drawable id fails instead of
		// throwing.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static int color(int id) {
		// Resolves the color resource to the int that getCurrentTextColor returns.
		return app().getResources().getColor(id);
	}

	static int lit(GridView grid, int litDrawable) {
		int n = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Counts children whose image came from the given resource. This is how many flow or
			// pain levels are lit.
			if (shadowOf(((ImageView) grid.getChildAt(i)).getDrawable()).getCreatedFromResId() == litDrawable) {
				n++;
			}
		}
		return n;
	}

	/** A GET on the backend, as the app sends it. */
	static String get(String url) throws Exception {
		// try-with-resources closes the stream. The whole body is read and decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
