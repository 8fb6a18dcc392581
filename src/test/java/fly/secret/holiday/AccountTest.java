/*
 * Runs the account screens under Robolectric against the test backend: registering, logging in, QQ
 * and Weibo sign-in, and password recovery. Screens are followed by starting the Intent each one
 * fires, through AppRun.next with a time limit. SMS codes are read back from the SMS SDK's log.
 * Each test asserts the toast text and the values saved in SavePara or the local database.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cloopen.rest.sdk.CCPRestSmsSDK;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.entity.Enity_user;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.ACT_Next;
import fly.secret.holiday.model.myholiday.ACT_Index;
import fly.secret.holiday.model.myholiday.view.ACT_InputPassword;
import fly.secret.holiday.model.myholiday.view.ACT_Login;
import fly.secret.holiday.model.myholiday.view.ACT_Update;

/** The account jobs: register, log in by phone, QQ or Weibo, and set a new password by phone or mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithBackend {

	@Test
	public void registerThenLogInWithTheNewAccount() throws Exception {
		Activity next = AppRun.start(new Intent(app(), ACT_Next.class));
		// Picking the recommendation option comes before next, which then opens the register
		// screen within a second.
		StartTest.tap(next.findViewById(R.id.next_ll_rmd));
		next.findViewById(R.id.next_bt_next).performClick();
		Activity register = AppRun.start(AppRun.next(next, 1000));
		type(register, R.id.register_et_phone, "13900000009");
		register.findViewById(R.id.register_bt_register).performClick();
		Activity input = AppRun.start(AppRun.next(register, 1000));
		// smsCode waits for the "code sent" toast before reading the log, so the code is present
		// when it is typed.
		fill(input, smsCode("13900000009"), "pw9999", "pw9999");
		// Registering takes longer, so the wait for the login screen is three seconds.
		Intent login = AppRun.next(input, 3000);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ACT_Index.class.getName(), logIn(AppRun.start(login), "13900000009", "pw9999").getComponent().getClassName());
	}

	@Test
	public void logInSavesTheUserAndOpensHome() throws Exception {
		Activity next = AppRun.start(new Intent(app(), ACT_Next.class));
		next.findViewById(R.id.act_next_login).performClick();
		Activity login = AppRun.start(AppRun.next(next, 1000));
		// The helper returns the Intent the login screen started, here the home screen.
		assertEquals(ACT_Index.class.getName(), logIn(login, "13800000001", "123456").getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("1", SavePara.getPara(app(), "userid"));
		assertEquals("小雨", SavePara.getPara(app(), "nick"));
		assertEquals("1", SavePara.getPara(app(), "signined"));
		// The saved list data is JSON text, checked only by its opening.
		assertTrue(SavePara.getPara(app(), "listdata").startsWith("[{\"id\":1,\"title\":\"立春\""));
		DbUtils db = DbUtils.create(app());
		// The user row is also written to the local xUtils database with the backend's id.
		assertEquals(1, db.findFirst(Selector.from(Enity_user.class).where("phone", "=", "13800000001")).id);
		db.close();
	}

	@Test
	public void qqSignInOpensHome() throws Exception {
		Activity qq = signInScreen(R.id.apk_land_qq_iv);
		// The QQ SDK's login screen is answered directly with an openid, a token and a pfkey, as
		// its result.
		Intent signIn = shadowOf(qq).getNextStartedActivity();
		assertEquals(Tencent.ACTION_LOGIN, signIn.getAction());
		shadowOf(qq).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("openid", "qq-openid-0003")
				.putExtra("access_token", "qq-token").putExtra("pfkey", "qq-pfkey"));
		// After the result, the backend's reply must open home within three seconds.
		assertEquals(ACT_Index.class.getName(), AppRun.next(qq, 3000).getComponent().getClassName());
		assertEquals("3", SavePara.getPara(app(), "userid"));
		assertEquals("QQ用户", SavePara.getPara(app(), "nick"));
		assertEquals("1", SavePara.getPara(app(), "signined"));
	}

	@Test
	public void weiboSignInCreatesTheUserAndOpensHome() throws Exception {
		Activity weibo = signInScreen(R.id.apk_land_sina_iv);
		Intent authorize = shadowOf(weibo).getNextStartedActivity();
		assertEquals(SsoHandler.ACTION_AUTHORIZE, authorize.getAction());
		// A uid the seed lacks, so the backend creates user 4.
		shadowOf(weibo).receiveResult(authorize, Activity.RESULT_OK, new Intent().putExtra("uid", "5550001")
				.putExtra("access_token", "wb-token").putExtra("expires_in", "3600"));
		assertEquals(ACT_Index.class.getName(), AppRun.next(weibo, 3000).getComponent().getClassName());
		assertTrue(weibo.isFinishing());
		assertEquals("4", SavePara.getPara(app(), "userid"));
		assertEquals("1", SavePara.getPara(app(), "signined"));
	}

	@Test
	public void recoverByPhoneThenLogInWithTheNewPassword() throws Exception {
		Activity login = AppRun.start(new Intent(app(), ACT_Login.class));
		// The login screen's textView0 opens the phone recovery screen.
		login.findViewById(R.id.textView0).performClick();
		Activity recover = AppRun.start(AppRun.next(login, 1000));
		type(recover, R.id.act_input_photo, "13800000002");
		// Asks for the SMS code; it passes only because the phone was typed first.
		recover.findViewById(R.id.input_password_bt_again).performClick();
		fill(recover, smsCode("13800000002"), "new888", "new888");
		// updatePassword finishes the screen on success, so waiting for finishing waits for the
		// reply.
		awaitFinish(recover);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The login screen is still open and is reused to check the new password.
		assertEquals(ACT_Index.class.getName(), logIn(login, "13800000002", "new888").getComponent().getClassName());
	}

	@Test
	public void mailRecoverySetsThePasswordOfTheSavedPhone() throws Exception {
		// A login first, so that a phone is saved for the mail screen to act on.
		logIn(AppRun.start(new Intent(app(), ACT_Login.class)), "13800000001", "123456");
		// ACT_Update is declared but no screen starts it
		Activity chooser = AppRun.start(new Intent(app(), ACT_Update.class));
		chooser.findViewById(R.id.button3).performClick();
		Activity mail = AppRun.start(AppRun.next(chooser, 1000));
		// The mail screen is filled with a fixed code rather than one read from an SMS.
		fill(mail, "246810", "mail77", "mail77");
		awaitFinish(mail);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ACT_Index.class.getName(), logIn(AppRun.start(new Intent(app(), ACT_Login.class)), "13800000001", "mail77").getComponent().getClassName());
	}

	@Test
	public void wrongPasswordStaysOnLogin() throws Exception {
		Activity login = AppRun.start(new Intent(app(), ACT_Login.class));
		// A wrong password starts no screen within two seconds, so the helper returns null.
		assertNull(logIn(login, "13800000001", "654321"));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// Nothing is saved for a failed login.
		assertNull(SavePara.getPara(app(), "userid"));
	}

	@Test
	public void emptyOrUnequalPasswordsRegisterNoAccount() throws Exception {
		Activity input = AppRun.start(new Intent(app(), ACT_InputPassword.class).putExtra("phone", "13900000008"));
		String code = smsCode("13900000008");
		// Empty passwords are refused before any request is made.
		fill(input, code, "", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		fill(input, code, "abc111", "abc222");
		assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
		// Neither attempt leads anywhere within half a second.
		assertNull(AppRun.next(input, 500));
		// The phone cannot log in with either password, so no account was created.
		assertNull(logIn(AppRun.start(new Intent(app(), ACT_Login.class)), "13900000008", "abc111"));
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The login screen's QQ or Weibo icon tapped: the sign-in screen it opens. */
	private static Activity signInScreen(int icon) throws Exception {
		Activity login = AppRun.start(new Intent(app(), ACT_Login.class));
		login.findViewById(icon).performClick();
		return AppRun.start(AppRun.next(login, 1000));
	}

	/** Types phone and password on the login screen and taps 登录: the screen it opens, or null. */
	private static Intent logIn(Activity login, String phone, String password) throws InterruptedException {
		type(login, R.id.login_et_phone, phone);
		type(login, R.id.login_et_password, password);
		login.findViewById(R.id.login_bt_login).performClick();
		// Null when no screen starts within two seconds.
		return AppRun.next(login, 2000);
	}

	/** Fills the code and the two password fields of a set-password screen and taps 确定. */
	private static void fill(Activity screen, String code, String password, String again) {
		type(screen, R.id.act_input_authcode, code);
		type(screen, R.id.input_password_et_pass, password);
		type(screen, R.id.input_password_et_passagain, again);
		screen.findViewById(R.id.input_password_bt_sure).performClick();
	}

	/** The code in the SMS that the cloopen stand-in logged for the phone, once the screen says it is sent. */
	private static String smsCode(String phone) throws InterruptedException {
		// Up to 100 polls of about 20 ms each, so roughly two seconds or more before reading the
		// log.
		for (int i = 0; i < 100 && !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()); i++) {
			AppRun.settle(20);
		}
		String code = null;
		// Captures the six digits that are the first item of the template data for this phone.
		Pattern sms = Pattern.compile("SMS to " + phone + " template \\S+ datas \\[(\\d{6}),");
		// Each match overwrites code, so the latest SMS to the phone wins if one was sent twice.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CCPRestSmsSDK.TAG)) {
			Matcher m = sms.matcher(item.msg);
			if (m.find()) {
				code = m.group(1);
			}
		}
		// Null when no SMS to the phone was logged.
		return code;
	}

	private static void awaitFinish(Activity screen) throws InterruptedException {
		// Up to 100 rounds of about 20 ms; the caller's later asserts show whether it finished.
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			AppRun.settle(20);
		}
	}
}
