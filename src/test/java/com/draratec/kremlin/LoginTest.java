/*
 * Runs the login flows end to end against ForumServer: manual and automatic login on MainLogin,
 * the Login screen opened from Preferences, the preference listeners' effect on BoardActivity font
 * sizes, and SessionMaintainService's repeated logins. Every test starts from Forum.fresh().
 * Results that arrive asynchronously are awaited with Forum.waitFor on finishing or on a toast
 * appearing. They are then checked through the saved login preferences, the next started
 * activity's intent, and ForumServer.loginCount.
 */
package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.Login;
import com.draratec.kremlin.main.MainLogin;
import com.draratec.kremlin.main.Preferences;
import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.service.SessionMaintainService;
import com.example.forum.ForumServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The same application object Forum writes the saved login into, so both read one preferences
	 * file.
	 */
	private final android.app.Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Forum.fresh();
	}

	/**
	 * Holds the "id", "pw" and "auto" values that login writes and auto login reads.
	 */
	private SharedPreferences login() {
		return app.getSharedPreferences(Preferences.LOGIN, Context.MODE_PRIVATE);
	}

	private MainLogin typeAndPress(String id, String password) {
		// Builds a new MainLogin on every call and returns right after the click, without waiting
		// for the login to finish.
		MainLogin activity = Robolectric.buildActivity(MainLogin.class).setup().get();
		((EditText) activity.findViewById(R.id.main_id_field)).setText(id);
		((EditText) activity.findViewById(R.id.main_password_field)).setText(password);
		activity.findViewById(R.id.main_login_btn).performClick();
		return activity;
	}

	private Intent nextStarted() {
		// Peeks without removing, so it can be read again. It returns null when no activity was
		// started.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	@Test
	public void appStartsOnItsLoginScreen() {
		MainLogin activity = Robolectric.buildActivity(MainLogin.class).setup().get();
		assertTrue(activity.findViewById(R.id.main_id_field).isShown());
		assertTrue(activity.findViewById(R.id.main_password_field).isShown());
		assertTrue(activity.findViewById(R.id.auto_login_box).isShown());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_login_btn).getVisibility());
	}

	@Test
	public void goodPasswordOpensTheBoardsAndSavesTheLogin() {
		MainLogin activity = typeAndPress(Forum.ID, Forum.PASSWORD);
		// Waits for finish() to be called, which the successful login does once the board screen
		// is started.
		Forum.waitFor(activity::isFinishing);
		assertEquals(BoardActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(Forum.ID, login().getString("id", null));
		assertEquals(Forum.PASSWORD, login().getString("pw", null));
		assertEquals("로그인 성공!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badPasswordToastsAndStays() {
		MainLogin activity = typeAndPress(Forum.ID, "wrong");
		Forum.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("로그인 실패!!!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(nextStarted());
		// After the UI path, the network layer itself is checked: a wrong password yields false,
		// and an unreachable site also yields false rather than an exception.
		assertFalse(Network.getInstance().requestLogin(Forum.ID, "wrong"));
		Forum.unreachable(() -> assertFalse(Network.getInstance().requestLogin(Forum.ID, Forum.PASSWORD)));
	}

	@Test
	public void anEmptyFieldSendsNothing() throws Exception {
		typeAndPress(Forum.ID, "");
		// A refused empty field gives no signal to wait on, so a fixed 300 ms lets any started
		// thread run before the looper is drained.
		Thread.sleep(300);
		Forum.idle();
		assertNull(ShadowToast.getLatestToast());
		// A count of 0 shows that no request reached the server at all.
		assertEquals(0, ForumServer.loginCount(Forum.ID));
	}

	@Test
	public void noConnectionCancelsTheLoginWithAToast() {
		// Connectivity is turned off before the press, and the zero login count shows the check
		// happens before any request is sent.
		Forum.disconnect();
		typeAndPress(Forum.ID, Forum.PASSWORD);
		Forum.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("네트워크를 연결해주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ForumServer.loginCount(Forum.ID));
	}

	@Test
	public void autoLoginAtStart() {
		// These are the three values auto login reads; building the screen alone then starts the
		// login, with no press.
		login().edit().putBoolean("auto", true).putString("id", Forum.ID).putString("pw", Forum.PASSWORD).commit();
		MainLogin activity = Robolectric.buildActivity(MainLogin.class).setup().get();
		Forum.waitFor(activity::isFinishing);
		assertEquals(BoardActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void autoLoginWithNoSavedIdToasts() {
		login().edit().putBoolean("auto", true).commit();
		Robolectric.buildActivity(MainLogin.class).setup();
		// Checked straight after setup with no waiting, so the missing-id toast is raised during
		// screen creation.
		assertEquals("아이디를 입력하지 않아서 자동록인 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void loginScreenFromPreferencesLogsInAndCloses() {
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		// The preference's intent is reused to start Login, exactly as tapping the preference
		// would.
		Intent intent = preferences.findPreference("login_preference").getIntent();
		assertEquals(Login.class.getName(), intent.getComponent().getClassName());

		Login activity = Robolectric.buildActivity(Login.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.id_field)).setText(Forum.ID);
		((TextView) activity.findViewById(R.id.password_field)).setText(Forum.PASSWORD);
		activity.findViewById(R.id.login_btn).performClick();
		Forum.waitFor(activity::isFinishing);
		assertEquals(Forum.PASSWORD, login().getString("pw", null));
		// fresh() reset the server's counts, so 1 means exactly one login request for this screen.
		assertEquals(1, ForumServer.loginCount(Forum.ID));
	}

	@Test
	public void preferencesSetFontSizesThatApplyOnReturnAndTheAutoLogin() {
		Forum.loggedIn();
		ActivityController<BoardActivity> board = Robolectric.buildActivity(BoardActivity.class).setup();
		Forum.tapRow(board.get(), 10); // the footer: a second page
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		// change() only calls the listener and never stores the value itself. So the true read at
		// the next assertion shows the listener wrote the auto flag into the login file.
		change(preferences.findPreference("font_preference"), "8");
		change(preferences.findPreference("autologin_checkbox_preference"), true);
		assertTrue(login().getBoolean("auto", false));

		// Pausing and resuming makes the board screen pick up the changed settings.
		board.pause().resume();
		Forum.idle();
		// Back to 10 rows after a second page had been appended, so the resume reloads the list
		// from its first page.
		assertEquals(10, Forum.boardRows(board.get()).getCount());
		View row = Forum.boardRows(board.get()).getView(0, null, Forum.boardList(board.get()));
		// A font value of 8 gives 8 / 2 + 15 = 19 as the subject text size; 0.01 absorbs float
		// rounding.
		assertEquals(8 / 2 + 15, ((TextView) row.findViewById(R.id.board_subject)).getTextSize(), 0.01);

		// Opens the second post, which moves the pager to the content page before the content font
		// is changed.
		Forum.tapRow(board.get(), 1);
		change(preferences.findPreference("font_content_preference"), "4");
		board.pause().resume();
		Forum.idle();
		assertEquals(1, Forum.page(board.get()));
		TextView title = (TextView) board.get().findViewById(R.id.content_title);
		// A content font value of 4 gives 4 / 2 + 15 = 17. The title text confirms the same post
		// is still shown after the resume.
		assertEquals(4 / 2 + 15, title.getTextSize(), 0.01);
		assertEquals("테스터의 질문 모음", title.getText().toString());
	}

	private static void change(Preference preference, Object value) {
		// The listener's return value is ignored.
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	@Test
	public void sessionServiceLogsInAgainUntilTheAppExits() {
		Forum.loggedIn();
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().get();
		// Robolectric records the started service without running it, so the test builds it itself
		// from this intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SessionMaintainService.class.getName(), started.getComponent().getClassName());

		ServiceController<SessionMaintainService> service = Robolectric.buildService(SessionMaintainService.class, started).create().startCommand(0, 1);
		int before = ForumServer.loginCount(Forum.ID);
		// Moves the main looper's clock forward by one interval, so the service's scheduled
		// re-login becomes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SessionMaintainService.INTERVAL));
		Forum.waitFor(() -> ForumServer.loginCount(Forum.ID) == before + 1);

		// exitApp must both request the service stop and finish the screen. destroy() then ends
		// the manually built service, which the stop request does not do by itself.
		board.exitApp();
		assertEquals(SessionMaintainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(board.isFinishing());
		service.destroy();
	}
}
