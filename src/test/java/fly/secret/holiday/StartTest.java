/*
 * Robolectric tests of the opening flow: with no saved userid the welcome activity leads to
 * ACT_Next, with one it leads to ACT_Login, and either way it finishes itself; the choice page
 * shows a toast and starts nothing until a row is tapped, then opens ACT_Register. Follow-on
 * screens are checked only as intents, from AppRun.next or the shadow's next started activity,
 * never run.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.ACT_Next;
import fly.secret.holiday.model.ACT_Register;
import fly.secret.holiday.model.ACT_Welcome;
import fly.secret.holiday.model.myholiday.view.ACT_Login;

/** The start job: the launcher's welcome screen, then the choice page or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void noSavedUserOpensTheChoicePage() throws Exception {
		Activity welcome = AppRun.launch();
		assertEquals(ACT_Welcome.class, welcome.getClass());
		Intent next = AppRun.next(welcome, 6000);
		assertEquals(ACT_Next.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void savedUserOpensLogin() throws Exception {
		// The saved userid, stored through the application context before launch, is the only
		// setup that differs from the test above, and it switches the expected target from
		// ACT_Next to ACT_Login.
		SavePara.Save(RuntimeEnvironment.getApplication(), "userid", "7");
		Activity welcome = AppRun.launch();
		Intent next = AppRun.next(welcome, 6000);
		assertEquals(ACT_Login.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void backOrARotationDuringTheWaitOpensNoSecondScreen() throws Exception {
		Activity back = Robolectric.buildActivity(ACT_Welcome.class).create().get();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		// A second welcome screen is created and recreated while the first is finishing; both
		// checks that follow still read the first activity, expecting one ACT_Next intent and then
		// null.
		Robolectric.buildActivity(ACT_Welcome.class).create().recreate();
		assertEquals(ACT_Next.class.getName(), AppRun.next(back, 6000).getComponent().getClassName());
		assertNull(AppRun.next(back, 4000));
	}

	@Test
	public void choicePageMarksTheTappedRowAndGoesOnOnlyAfterAChoice() throws Exception {
		Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ACT_Next.class));
		page.findViewById(R.id.next_bt_next).performClick();
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(page).getNextStartedActivity());

		tap(page.findViewById(R.id.next_ll_fp));
		assertEquals(R.drawable.next_choose_2, drawable(page, R.id.next_iv2_chect));
		assertEquals(R.drawable.next_choose_1, drawable(page, R.id.next_iv1_chect));
		page.findViewById(R.id.next_bt_next).performClick();
		assertEquals(ACT_Register.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Dispatches a down and an up 50 ms apart at point (1, 1), so the view's touch handling sees a
	 * whole press rather than the direct click that performClick gives.
	 */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Reads, through the drawable's Robolectric shadow, the resource id it was created from, so a
	 * row's shown image can be compared with R.drawable values.
	 */
	private static int drawable(Activity page, int id) {
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
