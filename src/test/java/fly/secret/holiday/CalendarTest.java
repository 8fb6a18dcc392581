/*
 * Checks the home calendar's drawing of periods against dates computed with java.time from today.
 * The tests move between months with the left and right arrows and settle after each move. They
 * then read day cells through HomeTest helpers by month offset and day. Period data comes from the
 * seed, changed through direct backend calls before the screen opens.
 */
package fly.secret.holiday;

import static fly.secret.holiday.HomeTest.day;
import static fly.secret.holiday.HomeTest.get;
import static fly.secret.holiday.HomeTest.home;
import static fly.secret.holiday.HomeTest.img;
import static fly.secret.holiday.HomeTest.label;
import static fly.secret.holiday.HomeTest.res;
import static fly.secret.holiday.HomeTest.tapDay;
import static fly.secret.holiday.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fly.secret.holiday.common.Address;
import fly.secret.holiday.model.myholiday.ACT_Index;

/** The calendar's rules: days relative to the shown month, the predicted periods, the year end. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends WithBackend {

	@Test
	public void aPeriodAcrossAMonthEndIsDrawnInBothMonths() throws Exception {
		LocalDate edge = YearMonth.now().minusMonths(3).atDay(1); // the seed has nothing around it
		get(Address.addStartTime(1, edge.minusDays(2).toString(), edge.plusDays(2).toString()));
		ACT_Index home = home();
		// Four left taps show the month four back, the one before the edge.
		for (int i = 0; i < 4; i++) {
			home.findViewById(R.id.imageView_l).performClick();
			AppRun.settle(300);
		}
		GridView grid = (GridView) home.findViewById(R.id.navigation_calendargridview);
		// The added period starts two days before the edge, which is this month's day last - 1.
		int last = YearMonth.now().minusMonths(4).lengthOfMonth();
		assertEquals(R.drawable.calendar_start, res(img(home, -4, last - 1)));
		// The month's last day is inside the period, so it gets the period background.
		assertEquals(R.drawable.calendar_sfd, res(day(home, -4, last).getBackground()));
		// Cell 41 is the last of a six-by-seven grid, always after the month's days.
		assertNull(grid.getChildAt(41).findViewById(R.id.tvtext).getBackground()); // blank cells after the month

		home.findViewById(R.id.imageView_r).performClick();
		AppRun.settle(300);
		// The period runs on into the edge month: day 1 is marked, and day 3 (edge + 2) ends it.
		assertEquals(R.drawable.calendar_sfd, res(day(home, -3, 1).getBackground()));
		assertEquals(R.drawable.calendar_over, res(img(home, -3, 3)));
		// Day 1 carries no start icon, since the start lies in the previous month.
		assertEquals(0, res(img(home, -3, 1)));
		assertNull(day(home, -3, 4).getBackground());
		// Blank cells before the 1st in a Monday-first grid: Monday gives 0, Sunday 6.
		int first = YearMonth.now().minusMonths(3).atDay(1).getDayOfWeek().getValue() - 1;
		if (first > 0) { // the blank cell before the 1st
			assertNull(grid.getChildAt(first - 1).findViewById(R.id.tvtext).getBackground());
		}
	}

	@Test
	public void predictedPeriodsFollowTheLastOneEveryCycleIntoTheNextMonths() throws Exception {
		ACT_Index home = home();
		assertPredicted(home, 0);
		home.findViewById(R.id.imageView_r).performClick();
		AppRun.settle(300);
		// The next month is checked too, so predictions cross month ends.
		assertPredicted(home, 1);
	}

	@Test
	public void theArrowsCrossTheYearEnd() throws Exception {
		ACT_Index home = home();
		int month = YearMonth.now().getMonthValue();
		// One tap for each month from now through December; in November that is 2 taps, reaching
		// January.
		for (int i = month; i <= 12; i++) {
			home.findViewById(R.id.imageView_r).performClick();
			AppRun.settle(300);
		}
		int ahead = 13 - month; // January of next year
		assertEquals(label(ahead), text(home.findViewById(R.id.text_date)));
		// The cell's first text line holds the day number, padded to two characters.
		assertEquals(" 1", text(day(home, ahead, 1)).split("\n")[0]);
		assertPredicted(home, ahead);

		// Thirteen left taps from that January land on December of the year before it.
		for (int i = 0; i < 13; i++) {
			home.findViewById(R.id.imageView_l).performClick();
			AppRun.settle(300);
		}
		assertEquals(label(ahead - 13), text(home.findViewById(R.id.text_date))); // December of this or last year
		assertEquals(" 1", text(day(home, ahead - 13, 1)).split("\n")[0]);
	}

	@Test
	public void aStartTappedLongAfterThePreviousPeriodAddsANewOne() throws Exception {
		get(Address.deleteStartTime(3)); // this month without a period: the month shows last month's
		ACT_Index home = home();
		// Tapping day 1 then the open button records a new period start on the 1st.
		tapDay(home, 1);
		home.findViewById(R.id.navigation_center_btn_open).performClick();
		AppRun.settle(600);
		assertTrue(get(Address.getRecordList(1, label(0))).contains("\"Start\":1,\"End\":6")); // 1 + jingqi 5
		assertEquals(R.drawable.calendar_start, res(img(home, 0, 1)));
		assertEquals(R.drawable.calendar_sfd, res(day(home, 0, 1).getBackground()));
	}

	/** Days from the 3rd of this month (the seed's last period) + 28 n, 5 days each, are marked as predicted. */
	static void assertPredicted(ACT_Index home, int offset) {
		// The month shown after offset taps of the right arrow.
		YearMonth shown = YearMonth.now().plusMonths(offset);
		LocalDate last = YearMonth.now().atDay(3);
		for (int d = 1; d <= shown.lengthOfMonth(); d++) {
			// Days from the seed's last start to the cell's day; negative for days before it.
			long since = last.until(shown.atDay(d), ChronoUnit.DAYS);
			// Day 56 gives 56 % 28 = 0, so it is predicted; day 33 gives 5, so it is not.
			boolean predicted = since >= 28 && since % 28 < 5;
			// Days 0 to 5 after the start are skipped, as they belong to the recorded period.
			if (since < 0 || since > 5) {
				assertEquals(shown + "-" + d, predicted ? R.drawable.calendar_fd : 0, res(day(home, offset, d).getBackground()));
			}
		}
	}
}
