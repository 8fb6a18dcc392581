package fly.secret.holiday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does, and follows the screens that one screen opens. */
public final class AppRun {

	private AppRun() {
	}

	/** The manifest's launcher activity, built and shown. */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		main.setClassName(context, info.activityInfo.name);
		return start(main);
	}

	/** Builds, shows and resumes the activity that an Intent names. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the activity starts another one, or null after the time given. */
	public static Intent next(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Runs what the main looper has queued, for the given time, so that background replies arrive. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		idle();
	}

	/** A pull of 200dp on a pull-to-refresh list: down at its start, or up at its end; then the reply. */
	public static void pull(AbsListView list, boolean down) throws InterruptedException {
		drag(list, down);
		settle(400);
	}

	/** The pull's gesture alone: its reply is still to come. */
	public static void drag(AbsListView list, boolean down) throws InterruptedException {
		for (int i = 0; i < list.getCount(); i++) { // scrolled to the start or the end first
			list.scrollListBy(down ? -list.getHeight() : list.getHeight());
		}
		settle(100);
		float dy = 200 * list.getResources().getDisplayMetrics().density, y = down ? 10 : 10 + dy;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, down ? y + dy : y - dy, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
