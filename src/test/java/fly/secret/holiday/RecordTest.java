/*
 * Drives the diary screens in Robolectric against the backend that WithBackend provides. list()
 * goes from the home screen through the settings tab to the record list, and open() taps a row
 * into the detail screen. Each test then touches views, types text or picks photos, and checks
 * both the views and the entries the backend stores, read through entries() and entry(). The app's
 * requests run on threads of their own, so awaited() polls with AppRun.settle until the UI or a
 * toast catches up. listRun keeps the list's controller so a test can cycle it and see it reload
 * after a detail screen saves.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.printCalendar;
import fly.secret.holiday.model.myholiday.ACT_Index;
import fly.secret.holiday.model.setting.ACT_Setting;
import fly.secret.holiday.model.setting.record.ACT_Record_detail;
import fly.secret.holiday.model.setting.record.ACT_Record_detail2;
import fly.secret.holiday.model.setting.record.ACT_Setting_record;

/** The diary (我的记录) of the seed user 1: eleven entries from 2025-01-26 to 2025-03-05, ten a page; user 2 has one. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends WithBackend {

	/**
	 * Dates as the list rows render them, two spaces before the weekday, for the ten newest
	 * entries of user 1, which make up page 1; the eleventh, 1月26日, is alone on page 2.
	 */
	private static final String[] PAGE_1 = { "3月5日  星期三", "3月3日  星期一", "3月1日  星期六", "2月25日  星期二", "2月23日  星期日",
			"2月20日  星期四", "2月16日  星期日", "2月14日  星期五", "2月9日  星期日", "2月3日  星期一" };
	/**
	 * Weekday names with Monday at index 0 and Sunday at 6, the same order getWeek returns;
	 * LocalDate's getDayOfWeek().getValue() runs 1 to 7 from Monday, so a Wednesday (3) maps to
	 * WEEK[2] = "三".
	 */
	private static final String[] WEEK = { "一", "二", "三", "四", "五", "六", "日" };

	/**
	 * Set by list() and kept so a test can pause, stop and restart the list once a detail screen
	 * has closed; it stays null in tests that never call list().
	 */
	private ActivityController<ACT_Setting_record> listRun;

	/** Logs in, opens the settings tab and taps its row 0. */
	private ACT_Setting_record list() throws Exception {
		ACT_Index home = HomeTest.home();
		StartTest.tap(home.findViewById(R.id.navigation_ll_setting));
		ACT_Setting hub = (ACT_Setting) AppRun.start(shadowOf(home).getNextStartedActivity());
		ListView rows = (ListView) hub.findViewById(R.id.setting_list);
		// Row 0 of the settings list is the diary; the settings hub here is only a stepping stone
		// to the activity it starts.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Built through a controller rather than AppRun.start so listRun can later drive the
		// list's lifecycle.
		listRun = Robolectric.buildActivity(ACT_Setting_record.class, shadowOf(hub).getNextStartedActivity()).setup();
		// Gives the first page time to arrive before the caller reads the rows.
		AppRun.settle(400);
		return listRun.get();
	}

	private static PullToRefreshListView rows(Activity list) {
		return (PullToRefreshListView) list.findViewById(R.id.setting_record_list);
	}

	private static String[] dates(Activity list) {
		// The date text of each row in display order, the form PAGE_1 is compared in.
		return MallTest.titles(rows(list), R.id.setting_record_tv_date_x).toArray(new String[0]);
	}

	/** Taps the row of an entry (the list's position 0 is the pull-to-refresh header) and opens what it starts. */
	private static ACT_Record_detail open(Activity list, int index) throws Exception {
		ListView inner = rows(list).getRefreshableView();
		// Entry index i sits at adapter position i + 1 behind the header; the row view is built
		// with getView instead of looked up as a child, so any index can be opened.
		inner.performItemClick(inner.getAdapter().getView(index + 1, null, inner), index + 1, index + 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The detail screen is told the tapped entry's index in "which" and gets type 1 for an
		// existing entry; the new-entry button sends type 0 instead.
		assertEquals(index, intent.getIntExtra("which", -1));
		assertEquals(1, intent.getIntExtra("type", -1));
		return (ACT_Record_detail) AppRun.start(intent);
	}


	/** The entries of a user's page as the backend returns them. */
	private static JsonArray entries(int userid, int page) throws Exception {
		// Reads the backend directly, bypassing the app, and returns the "list" array of the
		// page's JSON object.
		return JsonParser.parseString(HomeTest.get(Address.getRecord(userid, page))).getAsJsonObject().getAsJsonArray("list");
	}

	/**
	 * Looks an entry of user 1 up by id; it returns null once the entry is deleted.
	 */
	private static JsonObject entry(int id) throws Exception {
		// Pages 1 and 2 are enough for the eleven seed entries plus one added by a test.
		for (int page = 1; page < 3; page++) {
			for (JsonElement e : entries(1, page)) {
				if (e.getAsJsonObject().get("id").getAsInt() == id) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Waits up to 5 s for the app's threads to make the condition true. */
	private static boolean awaited(Callable<Boolean> condition) throws Exception {
		// At most 50 rounds of 100 ms; the final call decides the result, so a condition that
		// turns true during the last settle still counts.
		for (int i = 0; i < 50 && !condition.call(); i++) {
			AppRun.settle(100);
		}
		return condition.call();
	}

	private static void touch(Activity a, int id) {
		// Sends a lone ACTION_DOWN at (1, 1) with equal down and event times, and no ACTION_UP;
		// the face and option views these tests touch react to it.
		long now = SystemClock.uptimeMillis();
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * Package-private so SettingTest can import it statically.
	 */
	static String shown(Activity a, int id) {
		return HomeTest.text(a.findViewById(id));
	}

	private static int face(Activity a) {
		// The resource id behind the face field's background, compared with drawables such as
		// humor_ms.
		return HomeTest.res(a.findViewById(R.id.setting_record_detail_et_face).getBackground());
	}

	/** Taps the view, picks the item, writes a small picture where the camera or the gallery hands it over, and returns the result to the screen. */
	static File photo(Activity detail, int view, int item, int width) throws Exception {
		detail.findViewById(view).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item); // 拍照, 图库
		IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
		File file;
		Intent data = null;
		// Item 0 is the camera: the app names the output file in EXTRA_OUTPUT and the result
		// carries no data; item 1 is the gallery, whose result carries the picked file's Uri.
		if (item == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
			file = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
			file = new File(detail.getFilesDir(), "picked.png");
			data = new Intent().setData(Uri.fromFile(file));
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// A width × 30 PNG; different widths give files of different lengths, which is how
			// SettingTest tells its two avatars apart.
			Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the very request intent with RESULT_OK so the screen's onActivityResult matches
		// it to its request.
		shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, data);
		return file;
	}

	/** Leaves the screen with the back key (which saves) and waits for the backend's answer. */
	private static void leave(Activity detail) throws Exception {
		// Cleared so the toast awaited below is the one from this save and not from an earlier
		// action.
		ShadowToast.reset();
		detail.onBackPressed();
		// The screen finishes at once while its save goes on in the background, which is why the
		// success toast is awaited afterwards.
		assertTrue(detail.isFinishing());
		assertTrue(awaited(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theListShowsTheUsersEntriesNewestFirstAPageAtATime() throws Exception {
		ACT_Setting_record list = list();
		assertEquals("我的记录", shown(list, R.id.titlebar_tv_title));
		assertArrayEquals(PAGE_1, dates(list));
		// Page 2 replaces the rows rather than appending them, so only its single entry is listed.
		MallTest.pullUp(rows(list));
		assertArrayEquals(new String[] { "1月26日  星期日" }, dates(list));
		MallTest.pullUp(rows(list)); // past the last page: nothing more
		assertEquals(0, dates(list).length);
		// Each pull down steps back a page: from the empty page 3 to page 2, then to page 1.
		AppRun.pull(rows(list).getRefreshableView(), true);
		assertArrayEquals(new String[] { "1月26日  星期日" }, dates(list));
		AppRun.pull(rows(list).getRefreshableView(), true);
		assertArrayEquals(PAGE_1, dates(list));
		AppRun.pull(rows(list).getRefreshableView(), true); // page 1 stays page 1
		assertArrayEquals(PAGE_1, dates(list));
	}

	@Test
	public void theWeekdayOfADateRunsFromMondayAtZeroToSundayAtSix() {
		// getWeek takes the month as 1 to 12; the cases cross a year end and a leap day:
		// 2024-12-31 is a Tuesday (1), 2025-01-01 a Wednesday (2), 2024-02-29 a Thursday (3).
		printCalendar calendar = new printCalendar();
		assertEquals(0, calendar.getWeek(2025, 3, 3));
		assertEquals(6, calendar.getWeek(2025, 3, 9));
		assertEquals(1, calendar.getWeek(2024, 12, 31));
		assertEquals(2, calendar.getWeek(2025, 1, 1));
		assertEquals(3, calendar.getWeek(2024, 2, 29));
	}

	@Test
	public void aNewEntryKeepsItsFaceUploadedPhotoAndTextAndTheListShowsIt() throws Exception {
		ACT_Setting_record list = list();
		list.findViewById(R.id.right_iv_function).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("type", -1));
		ACT_Record_detail detail = (ACT_Record_detail) AppRun.start(intent);
		LocalDate today = LocalDate.now();
		// The new entry is dated today, shown without a year.
		assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", shown(detail, R.id.setting_record_detail_tv_date_x));
		assertEquals("星期" + WEEK[today.getDayOfWeek().getValue() - 1], shown(detail, R.id.setting_record_detail_tv_day));
		detail.findViewById(R.id.setting_record_detail_iv_delete).performClick(); // nothing to delete: no spinner
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		touch(detail, R.id.setting_record_detail_iv_face); // opens the face panel
		// The face panel counts as open once bottom_ll has a positive height.
		assertTrue(detail.findViewById(R.id.bottom_ll).getLayoutParams().height > 0);
		// Face 3 shows its marker setting_g3 and sets the humor_ms background; the backend later
		// stores it as imgid 3.
		touch(detail, R.id.setting_record_detail_iv_3);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.setting_g3).getVisibility());
		assertEquals(R.drawable.humor_ms, face(detail));

		detail.findViewById(R.id.setting_record_detail_iv_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cancelled gallery pick leaves the photo view at width 0.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, detail.findViewById(R.id.setting_record_detail_et_photo).getLayoutParams().width); // none chosen
		photo(detail, R.id.setting_record_detail_iv_photo, 1, 50);
		// photoname is static; it holds the server's path, starting "/upload/", once the upload is
		// answered.
		assertTrue(awaited(() -> ACT_Record_detail.photoname.startsWith("/upload/")));
		String uploaded = ACT_Record_detail.photoname;
		((EditText) detail.findViewById(R.id.setting_record_detail_et_content)).setText("第一次写日记");
		leave(detail);

		// Brings the list back to the front the way returning from the detail screen would.
		listRun.pause().stop().restart().start().resume(); // back on the list, which reloads
		// The new entry is the newest, so page 1 still holds ten rows but starts with a different
		// date.
		assertTrue(awaited(() -> dates(listRun.get()).length == 10 && !dates(listRun.get())[0].equals(PAGE_1[0])));
		ListView inner = rows(list).getRefreshableView();
		// Position 1 is the first entry, today's, behind the header.
		View row = inner.getAdapter().getView(1, null, inner);
		assertEquals(View.VISIBLE, row.findViewById(R.id.setting_record_tv_day).getVisibility()); // 今天
		inner.getAdapter().getView(2, row, inner); // the row recycled for an older entry, then for today's again
		assertEquals(View.INVISIBLE, row.findViewById(R.id.setting_record_tv_day).getVisibility());
		inner.getAdapter().getView(1, row, inner);
		assertEquals(View.VISIBLE, row.findViewById(R.id.setting_record_tv_day).getVisibility());
		JsonObject saved = entries(1, 1).get(0).getAsJsonObject();
		assertEquals(3, saved.get("imgid").getAsInt());
		assertEquals(uploaded, saved.get("photo").getAsString());
		assertEquals("第一次写日记", saved.get("humor").getAsString());
		// The backend kept the uploaded bytes under the returned path.
		assertTrue(server.Backend.files.get(uploaded).length > 0);

		ACT_Record_detail shown = open(list, 0);
		assertEquals(R.drawable.humor_ms, face(shown));
		assertEquals("第一次写日记", shown(shown, R.id.setting_record_detail_et_content));
		assertTrue(awaited(() -> ((ImageView) shown.findViewById(R.id.setting_record_detail_et_photo)).getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void theArrowsWalkTheWholeListRoundItsEnds() throws Exception {
		ACT_Record_detail detail = open(list(), 0);
		assertEquals("3月5日", shown(detail, R.id.setting_record_detail_tv_date_x));
		assertEquals("星期三", shown(detail, R.id.setting_record_detail_tv_day));
		assertEquals(R.drawable.humor_dx, face(detail));
		assertEquals("春天来了，公园里的花开了。", shown(detail, R.id.setting_record_detail_et_content));
		// Up from index 0 wraps to the last loaded entry, the tenth of page 1 (2月3日), not the
		// eleventh on page 2.
		int[] arrows = { R.id.setting_record_detail_iv_up, R.id.setting_record_detail_iv_next, R.id.setting_record_detail_iv_next,
				R.id.setting_record_detail_iv_up };
		String[] dates = { "2月3日", "3月5日", "3月3日", "3月5日" }; // the last, round to the first, the second, back to the first
		for (int i = 0; i < arrows.length; i++) {
			detail.findViewById(arrows[i]).performClick();
			assertEquals(dates[i], shown(detail, R.id.setting_record_detail_tv_date_x));
		}
	}

	@Test
	public void anEditIsSavedOnLeavingWithTheEntrysOwnFaceAndPhoto() throws Exception {
		// The edit is made on the second entry reached by the arrow, so the save must take that
		// entry's own face and photo and not those of the first one shown.
		ACT_Record_detail detail = open(list(), 0); // 3月5日 has a face and a photo; 3月3日 a face only
		detail.findViewById(R.id.setting_record_detail_iv_next).performClick();
		assertEquals("3月3日", shown(detail, R.id.setting_record_detail_tv_date_x));
		assertEquals(R.drawable.humor_ms, face(detail));
		((EditText) detail.findViewById(R.id.setting_record_detail_et_content)).setText("早起跑步五公里。");
		leave(detail);
		// The 3月3日 entry has id 10 and 3月5日 has id 11.
		JsonObject edited = entry(10);
		assertEquals("早起跑步五公里。", edited.get("humor").getAsString());
		assertEquals(3, edited.get("imgid").getAsInt());
		assertTrue(edited.get("photo").isJsonNull());
		// The first entry shown, 3月5日, keeps its photo and face 1.
		assertEquals("/art/diary1.png", entry(11).get("photo").getAsString());
		assertEquals(1, entry(11).get("imgid").getAsInt());
	}

	@Test
	public void aFaceTouchedTwiceIsClearedAndSavedAsNone() throws Exception {
		ACT_Record_detail detail = open(list(), 0); // 3月5日, with face 1
		touch(detail, R.id.setting_record_detail_iv_1);
		touch(detail, R.id.setting_record_detail_iv_1);
		leave(detail);
		assertEquals(0, entry(11).get("imgid").getAsInt());
		// ACT_Record_detail2 starts a fresh entry; saving it makes that entry the newest of page
		// 1, checked below.
		Activity second = AppRun.start(new Intent(HomeTest.app(), ACT_Record_detail2.class));
		touch(second, R.id.setting_record_detail_iv_2);
		touch(second, R.id.setting_record_detail_iv_2);
		leave(second);
		assertEquals(0, entries(1, 1).get(0).getAsJsonObject().get("imgid").getAsInt());
	}

	@Test
	public void deleteRemovesTheEntryAndTheScreenShowsWhatIsLeft() throws Exception {
		ACT_Record_detail detail = open(list(), 0);
		detail.findViewById(R.id.setting_record_detail_iv_delete).performClick();
		// Deleting keeps the screen open and reports 删除成功 by toast.
		assertTrue(awaited(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(entry(11));
		assertEquals(10, entries(1, 1).size());
		assertEquals(1, entries(2, 1).size()); // another user's diary is not touched
		assertFalse(detail.isFinishing());
		// After the reload the screen shows the entry now at the deleted one's index, the next
		// older one.
		assertEquals("3月3日", shown(detail, R.id.setting_record_detail_tv_date_x));
		detail.findViewById(R.id.setting_record_detail_iv_up).performClick();
		assertEquals("1月26日", shown(detail, R.id.setting_record_detail_tv_date_x)); // the reloaded list, round its end
	}

	@Test
	public void theSecondNewEntryScreenSavesTheUploadedPhotosAddress() throws Exception {
		HomeTest.home();
		Activity detail = AppRun.start(new Intent(HomeTest.app(), ACT_Record_detail2.class));
		// A new entry has nothing to delete, so the button is gone.
		assertEquals(View.GONE, detail.findViewById(R.id.setting_record_detail_iv_delete).getVisibility());
		LocalDate today = LocalDate.now();
		assertEquals("星期" + WEEK[today.getDayOfWeek().getValue() - 1], shown(detail, R.id.setting_record_detail_tv_day));
		touch(detail, R.id.setting_record_detail_iv_5);
		// Face 5 sets the humor_dk background and is saved as imgid 5.
		assertEquals(R.drawable.humor_dk, face(detail));
		// This time the photo comes from the camera, 60 pixels wide.
		photo(detail, R.id.setting_record_detail_iv_photo, 0, 60);
		assertTrue(awaited(() -> ACT_Record_detail2.photoname.startsWith("/upload/")));
		String uploaded = ACT_Record_detail2.photoname;
		((EditText) detail.findViewById(R.id.setting_record_detail_et_content)).setText("换了个新发型");
		leave(detail);
		JsonObject saved = entries(1, 1).get(0).getAsJsonObject();
		assertEquals(uploaded, saved.get("photo").getAsString());
		assertEquals(5, saved.get("imgid").getAsInt());
		assertEquals("换了个新发型", saved.get("humor").getAsString());
		assertNotNull(server.Backend.files.get(uploaded));
	}
}
