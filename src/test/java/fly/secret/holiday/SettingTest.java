/*
 * Walks the settings tab and its child screens in Robolectric against the backend that WithBackend
 * provides. hub() and profile() reach ACT_Setting and ACT_Setting_My from a logged-in home screen.
 * Profile rows start child screens for a result, so open() captures the request and back() waits
 * for the child to finish, then feeds its result code and intent to the profile. Saved values are
 * checked twice: on screen, and through a fresh login to the backend, polled by awaited() because
 * the app's requests run on threads of their own. hubRun keeps the hub's controller so a test can
 * bring the hub back to the front.
 */
package fly.secret.holiday;

import static fly.secret.holiday.RecordTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonParser;

import java.io.File;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.myholiday.ACT_Index;
import fly.secret.holiday.model.setting.ACT_Setting;
import fly.secret.holiday.model.setting.attention.ACT_Attention_consume;
import fly.secret.holiday.model.setting.attention.ACT_Attention_record;
import fly.secret.holiday.model.setting.attention.ACT_Setting_attention;
import fly.secret.holiday.model.setting.my.ACT_Setting_My;
import fly.secret.holiday.model.setting.normal.ACT_Setting_normal;
import fly.secret.holiday.model.setting.order.ACT_Setting_order;
import fly.secret.holiday.model.setting.record.ACT_Setting_record;

/** The settings tab (ACT_Setting) and the screens under it, with the seed user 1 (小雨, 未婚, 北京, 162 cm). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends WithBackend {

	/**
	 * Set by hub() and used to restart the hub after the profile has changed the avatar.
	 */
	private ActivityController<ACT_Setting> hubRun;

	/** Logs in, then taps the settings tab of the home screen's bottom bar. */
	private ACT_Setting hub() throws Exception {
		ACT_Index home = HomeTest.home();
		StartTest.tap(home.findViewById(R.id.navigation_ll_setting));
		// Built through a controller rather than AppRun.start so hubRun can drive the hub's
		// lifecycle later.
		hubRun = Robolectric.buildActivity(ACT_Setting.class, shadowOf(home).getNextStartedActivity()).setup();
		return hubRun.get();
	}

	private ACT_Setting_My profile() throws Exception {
		ACT_Setting hub = hub();
		// The profile entry is a separate view, not one of the list's rows.
		hub.findViewById(R.id.setting_rl_my).performClick();
		return (ACT_Setting_My) AppRun.start(shadowOf(hub).getNextStartedActivity());
	}

	/** Taps a row of the profile: the request that it starts for a result. */
	private static IntentForResult open(Activity profile, int row) {
		profile.findViewById(row).performClick();
		return shadowOf(profile).getNextStartedActivityForResult();
	}

	/** Hands the profile what the child screen finished with (waits up to 5 s for it to finish). */
	private static void back(Activity profile, IntentForResult request, Activity child) throws Exception {
		// The same 5 s budget as awaited; the assertion below fails if the child has still not
		// finished.
		for (int i = 0; i < 50 && !child.isFinishing(); i++) {
			AppRun.settle(100);
		}
		assertTrue(child.isFinishing());
		// Hands over exactly the result code and intent the child set, so the profile's
		// onActivityResult sees what the child chose.
		shadowOf(profile).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A field of the user as the next login returns it. */
	private static String login(String field) throws Exception {
		// Logs in as user 1 against the backend and reads one field of the returned JSON object as
		// text; "height" gives "162" before any change.
		return JsonParser.parseString(HomeTest.get("http://www.service.example:8088/secretholiday/sholiday/login?phone=13800000001&password=123456"))
				.getAsJsonObject().get(field).getAsString();
	}

	/** The value once it is the one looked for, or after 5 s: the app's requests run on threads of their own. */
	private static String awaited(Callable<String> value, String expected) throws Exception {
		// Stops early once the value equals expected; the value is read once more for the return,
		// so a mismatch shows up in the assertion.
		for (int i = 0; i < 50 && !expected.equals(value.call()); i++) {
			AppRun.settle(100);
		}
		return value.call();
	}

	/** The bitmap that an ImageView shows (setImageBitmap(null) leaves a drawable without one). */
	private static Bitmap shownBitmap(Activity a, int id) {
		// Expects the view to hold a BitmapDrawable; its bitmap is null while no avatar has been
		// set, as the hub test checks.
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	private static Class<?> rowOpens(ACT_Setting hub, int row) throws Exception {
		ListView list = (ListView) hub.findViewById(R.id.setting_list);
		list.performItemClick(list.getChildAt(row), row, row);
		// Resolves the started activity's class by name so tests can compare it with class
		// literals or start it themselves.
		return Class.forName(shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theHubShowsSixRowsAndEachOpensItsScreen() throws Exception {
		ACT_Setting hub = hub();
		assertEquals("设置", shown(hub, R.id.titlebar_tv_title));
		// Six rows: rows 3 (share) and 5 (period dialog) open no screen of their own and are
		// tested separately.
		assertEquals(6, ((ListView) hub.findViewById(R.id.setting_list)).getCount());
		assertEquals(ACT_Setting_record.class, rowOpens(hub, 0));
		assertEquals(ACT_Setting_order.class, rowOpens(hub, 1));
		assertEquals(ACT_Setting_attention.class, rowOpens(hub, 2));
		assertEquals(ACT_Setting_normal.class, rowOpens(hub, 4));
		hub.findViewById(R.id.setting_rl_my).performClick();
		assertEquals(ACT_Setting_My.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		assertNull(shownBitmap(hub, R.id.setting_myphoto)); // no avatar chosen yet
	}

	@Test
	public void periodAndCycleLengthsAreKeptAndTheCalendarPredictsWithThem() throws Exception {
		ACT_Setting hub = hub();
		ListView list = (ListView) hub.findViewById(R.id.setting_list);
		list.performItemClick(list.getChildAt(5), 5, 5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button is the one that confirms.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定, with both fields empty
		assertEquals("修改失败", awaited(ShadowToast::getTextOfLatestToast, "修改失败"));

		list.performItemClick(list.getChildAt(5), 5, 5);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_jzq_jingqi)).setText("6");
		((EditText) dialog.findViewById(R.id.dialog_jzq_zhouqi)).setText("30");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("修改成功", awaited(ShadowToast::getTextOfLatestToast, "修改成功"));
		// Opening home again redraws its calendar with the new lengths: the flower mark lands on
		// day 19 of the first month shown, while day 17 has none.
		ACT_Index home = HomeTest.home();
		assertEquals(R.drawable.flower, HomeTest.res(HomeTest.img(home, 0, 19))); // 3 + 30 - 14
		assertEquals(0, HomeTest.res(HomeTest.img(home, 0, 17)));
	}

	@Test
	public void aNewNicknameIsKeptShownAndReturnedByTheNextLogin() throws Exception {
		ACT_Setting_My profile = profile();
		assertEquals("小雨", shown(profile, R.id.setting_my_nick));
		// The second row of the profile's top block is the nickname.
		IntentForResult request = open(profile, R.id.setting_my_top_rl_2);
		Activity nick = AppRun.start(request.intent);
		assertEquals("我的昵称", shown(nick, R.id.titlebar_tv_title));
		((EditText) nick.findViewById(R.id.setting_nick_et)).setText("雨天");
		nick.findViewById(R.id.setting_nick_bt).performClick();
		back(profile, request, nick);
		assertEquals("雨天", shown(profile, R.id.setting_my_nick));
		// The backend keeps the nickname in its "niname" field.
		assertEquals("雨天", awaited(() -> login("niname"), "雨天"));
	}

	@Test
	public void theMaritalStatusIsKeptAndShown() throws Exception {
		ACT_Setting_My profile = profile();
		assertEquals("未婚", shown(profile, R.id.setting_my_tv_marriege));
		IntentForResult request = open(profile, R.id.setting_my_rl_3);
		Activity marriage = AppRun.start(request.intent);
		// The current status, 未婚, is marked by a background on the first option.
		assertNotNull(marriage.findViewById(R.id.setting_my_iv_marriage_1).getBackground());
		long now = SystemClock.uptimeMillis();
		// Touching the second option picks 已婚; the screen finishes by itself, and the backend
		// stores it as "1".
		marriage.findViewById(R.id.setting_marriage_ll_2).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		back(profile, request, marriage);
		assertEquals("已婚", shown(profile, R.id.setting_my_tv_marriege));
		assertEquals("1", awaited(() -> login("marriage"), "1"));
	}

	@Test
	public void birthdayAndHeightAreKeptAndShown() throws Exception {
		ACT_Setting_My profile = profile();
		profile.findViewById(R.id.setting_my_rl_1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker1);
		LocalDate today = LocalDate.now();
		// DatePicker months run from 0, so today's month minus 1 is expected.
		assertEquals(today.getMonthValue() - 1, picker.getMonth());
		assertEquals(today.getDayOfMonth(), picker.getDayOfMonth());
		// Month 2 is March; the saved text "1990-03-5" pads the month to two digits but not the
		// day.
		picker.updateDate(1990, 2, 5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("1990-03-5", awaited(() -> shown(profile, R.id.setting_my_tv_time), "1990-03-5"));
		assertEquals("1990-03-5", login("birthday"));

		assertEquals("162", shown(profile, R.id.setting_my_tv_statrue));
		height(profile, "165");
		assertEquals("165", awaited(() -> shown(profile, R.id.setting_my_tv_statrue), "165"));
		assertEquals("165", login("height"));
	}

	@Test
	public void aHeightLeftEmptyIsRefusedAndTheOldOneStays() throws Exception {
		ACT_Setting_My profile = profile();
		// An empty height is refused with 保存失败.
		height(profile, "");
		assertEquals("保存失败", awaited(ShadowToast::getTextOfLatestToast, "保存失败"));
		assertEquals("162", shown(profile, R.id.setting_my_tv_statrue));
		assertEquals("162", login("height"));
	}

	private static void height(Activity profile, String typed) throws Exception {
		// The height row opens a dialog whose editText1 holds the value and whose positive button
		// saves it.
		profile.findViewById(R.id.setting_my_rl_2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(typed);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aChosenCityIsKeptAndShown() throws Exception {
		ACT_Setting_My profile = profile();
		assertEquals("北京", shown(profile, R.id.setting_my_tv_city));
		IntentForResult request = open(profile, R.id.setting_my_rl_4);
		Activity cities = AppRun.start(request.intent);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		int shanghai = 0;
		// Finds 上海 by its item rather than by a fixed position, so the test does not rely on the
		// order of the city list.
		while (!"上海".equals(list.getItemAtPosition(shanghai))) {
			shanghai++;
		}
		list.performItemClick(null, shanghai, shanghai);
		back(profile, request, cities);
		assertEquals("上海", shown(profile, R.id.setting_my_tv_city));
		assertEquals("上海", awaited(() -> login("city"), "上海"));
	}

	@Test
	public void anAvatarFromTheCameraOrTheGalleryIsCachedUploadedAndShown() throws Exception {
		ACT_Setting_My profile = profile();
		for (int item = 0; item < 2; item++) { // 拍照, 图库
			ShadowToast.reset();
			// Widths 40 and 41 give two different PNGs, one from the camera and one from the
			// gallery.
			File photo = RecordTest.photo(profile, R.id.setting_my_top_rl_1, item, 40 + item);
			// The local file's path is cached under "photoname" before the upload answers.
			assertEquals(photo.getPath(), SavePara.getPara(profile, "photoname"));
			assertNotNull(shownBitmap(profile, R.id.setting_my_head));
			assertEquals("上传成功", awaited(ShadowToast::getTextOfLatestToast, "上传成功"));
			String image = login("image");
			// The bytes the backend stored under the returned image path have the same length as
			// the local file.
			assertEquals(photo.length(), server.Backend.files.get(image).length);
		}
		hubRun.pause().stop().restart().start().resume(); // back on the settings tab
		// The hub shows the cached avatar once it is back in front.
		assertNotNull(shownBitmap(hubRun.get(), R.id.setting_myphoto));
	}

	@Test
	public void leavingAChildScreenWithBackChangesNothing() throws Exception {
		ACT_Setting_My profile = profile();
		int[] rows = { R.id.setting_my_top_rl_2, R.id.setting_my_rl_3, R.id.setting_my_rl_4 };
		for (int row : rows) {
			// Cancelling each child screen of the nickname, marital status and city rows.
			shadowOf(profile).receiveResult(open(profile, row).intent, Activity.RESULT_CANCELED, null);
		}
		profile.findViewById(R.id.setting_my_top_rl_1).performClick();
		// The gallery pick is cancelled as well, so no photo path may be cached.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(profile.isFinishing());
		assertEquals("小雨", shown(profile, R.id.setting_my_nick));
		assertEquals("未婚", shown(profile, R.id.setting_my_tv_marriege));
		assertEquals("北京", shown(profile, R.id.setting_my_tv_city));
		assertNull(SavePara.getPara(profile, "photoname"));
	}

	@Test
	public void generalSettingsToggleTheSwitchAndClearTheCache() throws Exception {
		Activity normal = AppRun.start(new Intent(HomeTest.app(), rowOpens(hub(), 4)));
		ImageView toggle = (ImageView) normal.findViewById(R.id.setting_normal_iv_1);
		// Each tap flips the switch picture between wifi_1 and wifi_0.
		toggle.performClick();
		assertEquals(R.drawable.wifi_1, HomeTest.res(toggle));
		toggle.performClick();
		assertEquals(R.drawable.wifi_0, HomeTest.res(toggle));

		// A file inside a subfolder, so clearing the cache must remove folders as well as files
		// for the directory to end up empty.
		File cached = new File(normal.getCacheDir(), "img/a.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		normal.findViewById(R.id.setting_normal_rl_2).performClick();
		assertEquals(0, normal.getCacheDir().list().length);
	}

	@Test
	public void shareOffersTheAppThroughTheChooser() throws Exception {
		ACT_Setting hub = hub();
		ListView list = (ListView) hub.findViewById(R.id.setting_list);
		// Row 3 shares the app through a chooser instead of starting a screen.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent chooser = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text names the app, 秘密假期.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("秘密假期"));
	}

	@Test
	public void followsShowTwoTabsAndTheirRowsOpenTheirScreens() throws Exception {
		Activity follows = AppRun.start(new Intent(HomeTest.app(), rowOpens(hub(), 2)));
		TabHost tabs = (TabHost) follows.findViewById(R.id.tabhost);
		// The first tab is the one shown when the screen opens.
		assertEquals("tab_1", tabs.getCurrentTabTag());
		assertEquals(10, ((ListView) follows.findViewById(R.id.setting_attention_list_1)).getCount());
		tabs.setCurrentTab(1);
		assertEquals("tab_2", tabs.getCurrentTabTag());
		assertEquals(4, ((ListView) follows.findViewById(R.id.setting_attention_list_2)).getCount());

		// The record and consume rows sit outside the tabs and each start their own screen.
		follows.findViewById(R.id.setting_attention_rl_record).performClick();
		assertEquals(ACT_Attention_record.class, AppRun.start(shadowOf(follows).getNextStartedActivity()).getClass());
		follows.findViewById(R.id.setting_attention_rl_consume).performClick();
		assertEquals(ACT_Attention_consume.class, AppRun.start(shadowOf(follows).getNextStartedActivity()).getClass());
	}
}
