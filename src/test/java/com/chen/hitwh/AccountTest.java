package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvarex.db.CourseDao;
import com.pelvarex.db.CourseDbHelper;
import com.selravik.TableDemoActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private SharedPreferences userinfo;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// The same preference file Login writes; its keys end in jwxt for the academic system and
		// tsg for the library.
		userinfo = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
	}

	/**
	 * system picks the account (1 academic, 0 library, as the assertions show); comefrom picks the
	 * screen Login opens after success.
	 */
	private Login login(int system, int comefrom, String user, String pwd) throws Exception {
		Login login = Host.start(Login.class,
				new Intent().putExtra("system", system).putExtra("comefrom", comefrom));
		login.usernameInput.setText(user);
		login.passwordInput.setText(pwd);
		login.loginButton.performClick();
		return login;
	}

	private void signedIn(String system, String user, String pwd) {
		// Stores the preferences a successful login leaves, so a test can start signed in without
		// logging in.
		userinfo.edit().putInt("userstate_" + system, 1).putString("username_" + system, user)
				.putString("password_" + system, pwd).commit();
	}

	@Test
	public void emptyFieldsAreRefusedAndMarked() throws Exception {
		// One case per empty field; a password of a single space also counts as empty.
		for (String[] fields : new String[][] { { "", "123456" }, { "20110001", " " } }) {
			Login login = login(1, 0, fields[0], fields[1]);
			assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
			// The username field is marked even when only the password is empty.
			assertEquals(R.drawable.notice_bg,
					shadowOf(login.usernameInput.getBackground()).getCreatedFromResId());
			assertFalse(login.isFinishing());
		}
	}

	@Test
	public void wrongAccountIsRefusedInBothSystems() throws Exception {
		for (int system = 0; system < 2; system++) {
			// Toasts from the previous pass are cleared so waitForToast cannot match a stale one.
			ShadowToast.reset();
			Login login = login(system, 2, "20110001", "wrong");
			Host.waitForToast("登录不成功！");
			assertFalse(login.isFinishing());
			// A refused login leaves the state at 0.
			assertEquals(0, userinfo.getInt(system == 1 ? "userstate_jwxt" : "userstate_tsg", 0));
		}
	}

	@Test
	public void academicLoginStoresUserAndOpensTheScreenAsked() throws Exception {
		Login login = login(1, 1, "20110001", "123456");
		Host.waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, userinfo.getInt("userstate_jwxt", 0));
		assertEquals("20110001", userinfo.getString("username_jwxt", ""));
		// comefrom 1 sends the academic login on to TableDemoActivity.
		assertEquals(TableDemoActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void libraryLoginOpensCurrentLoansOrHistory() throws Exception {
		Login login = login(0, 3, "20110003", "123456");
		Host.waitFor(login::isFinishing);
		assertEquals("20110003", userinfo.getString("username_tsg", ""));
		// comefrom 3 sends the library login on to the loan history.
		assertEquals(HistroyBorrowActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInUserSeesLogoutAndAcademicLogoutClearsTheTimetable() {
		signedIn("jwxt", "20110001", "123456");
		SQLiteDatabase db = new CourseDbHelper(RuntimeEnvironment.getApplication(), "CourseDB", 1)
				.getWritableDatabase();
		// A course row that logging out must remove.
		CourseDao.insertCourse(db, 1, "高等数学", "王明", "N201", 1, 16, 1, 1);
		Login login = Host.start(Login.class, new Intent().putExtra("system", 1));
		assertTrue(Host.shown(login.currentUserText));
		assertEquals("20110001", login.currentUserText.getText().toString());
		assertFalse(Host.shown(login.inputLayout));
		assertEquals("注销登录", login.loginButton.getText().toString());

		login.loginButton.performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, userinfo.getInt("userstate_jwxt", 1));
		assertTrue(Host.shown(login.inputLayout));
		assertEquals("登  录", login.loginButton.getText().toString());
		// Academic logout also sets isupdate in the states preferences and empties the course
		// table.
		assertTrue(login.getSharedPreferences("states", 0).getBoolean("isupdate", false));
		assertEquals(0, db.rawQuery("select * from course", null).getCount());

		signedIn("tsg", "20110001", "123456");
		Login library = Host.start(Login.class, new Intent().putExtra("system", 0));
		library.loginButton.performClick();
		assertEquals(0, userinfo.getInt("userstate_tsg", 1));
		// Library logout shows noticeText, which the academic case does not check.
		assertTrue(Host.shown(library.noticeText));
	}

	@Test
	public void mainMenuDialogSendsLoggedOutUserThroughLoginToScores() throws Exception {
		MainActivity main = Host.start(MainActivity.class, new Intent());
		Host.waitFor(() -> main.newsItems.size() > 0);
		// On page 1, item 0 leads to scores; with nobody signed in it first asks for a login.
		main.currentPage = 1;
		new MainMenuClickListener(main).onItemClick(null, null, 0, 0);
		assertTrue(((TextView) main.dialog.getWindow().findViewById(R.id.dialog_show)).getText()
				.toString().contains("需要您登录"));
		main.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		// Host.next builds the Login that the dialog's OK started, so a successful login there
		// goes on to ScoreActivity.
		Login login = (Login) Host.next(main);
		login.usernameInput.setText("20110001");
		login.passwordInput.setText("123456");
		login.loginButton.performClick();
		Host.waitFor(login::isFinishing);
		assertEquals(ScoreActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void courseGridSurvivesARequestThatThrew() {
		userinfo.edit().putBoolean("coursefirst", false).commit();
		CourseTableActivity grid = Host.start(CourseTableActivity.class, new Intent());
		// A null result is what the task gets when its request threw; the grid must leave
		// coursefirst as it was.
		new CourseTableTask(grid).onPostExecute(null); // no reply has come yet
		assertFalse(userinfo.getBoolean("coursefirst", true));
	}

	@Test
	public void scoresAreListed() throws Exception {
		signedIn("jwxt", "20110001", "123456");
		ScoreActivity scores = Host.start(ScoreActivity.class, new Intent());
		// The server's reply for 20110001 holds four courses.
		Host.waitFor(() -> scores.scores.size() == 4);
		assertFalse(Host.shown(scores.loadingLayout));
		assertEquals("高等数学", ((Map) scores.scores.get(0)).get("name"));
		assertEquals("92", ((Map) scores.scores.get(0)).get("score"));
		// Values stay as the strings of the reply, with credits under xuefen.
		assertEquals("5", ((Map) scores.scores.get(0)).get("xuefen"));

		scores.Button_my(null);
		Intent login = shadowOf(scores).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// The account button opens the academic Login, system 1.
		assertEquals(1, login.getIntExtra("system", -1));
	}

	@Test
	public void scoresRefusedUntilEvaluationDoneAndFailedLoadRetries() throws Exception {
		signedIn("jwxt", "20110002", "123456");
		ScoreActivity owed = Host.start(ScoreActivity.class, new Intent());
		// 20110002 has not finished the teaching evaluation, so the loading text shows the refusal
		// instead of scores.
		Host.waitFor(() -> "请先完成教学评估再查询成绩！".equals(owed.loadingText.getText().toString()));

		signedIn("jwxt", "20110001", "expired");
		ScoreActivity failed = Host.start(ScoreActivity.class, new Intent());
		Host.waitFor(() -> "加载出错，点击重试！".equals(failed.loadingText.getText().toString()));
		assertFalse(Host.shown(failed.progressBar));
		// Correcting the stored password and tapping the loading row retries with it.
		failed.password = "123456";
		failed.findViewById(R.id.score_rlayout_loding).performClick();
		Host.waitFor(() -> failed.scores.size() == 4);

		new ScoreLoadTask(failed).onPostExecute(null); // the request threw
		assertEquals("加载出错，点击重试！", failed.loadingText.getText().toString());
	}

	@Test
	public void reservedCharactersInAPasswordReachTheServer() throws Exception {
		// &, =, + and space would split or change a query string unless each value is URL-encoded;
		// this login only succeeds if the server gets the password intact.
		Login login = login(1, 1, "20110004", "a&b=c+d 1");
		Host.waitFor(login::isFinishing);
		assertEquals(1, userinfo.getInt("userstate_jwxt", 0));
		ScoreActivity scores = Host.start(ScoreActivity.class, new Intent());
		// 21 rows is this account's reply, showing the score request carried the encoded password
		// too.
		Host.waitFor(() -> scores.scores.size() == 21);

		signedIn("tsg", "20110004", "a&b=c+d 1");
		CurrentLending loans = Host.start(CurrentLending.class, new Intent());
		// The library request for this account must also arrive intact; an empty loan list is its
		// reply.
		Host.waitFor(() -> "您的当前借阅为空".equals(loans.loadText.getText().toString()));
	}

	@Test
	public void currentLoansAndTheirHistory() throws Exception {
		signedIn("tsg", "20110001", "123456");
		CurrentLending loans = Host.start(CurrentLending.class, new Intent());
		Host.waitFor(() -> loans.items.size() == 2);
		assertEquals("数据结构（C语言版）", ((Map) loans.items.get(0)).get("bookname"));
		// The info layout hides once rows exist.
		assertFalse(Host.shown(loans.infoLayout));

		loans.lending_histroy(null);
		HistroyBorrowActivity history = (HistroyBorrowActivity) Host.next(loans);
		Host.waitFor(() -> history.items.size() == 2);
		assertEquals("红楼梦", ((Map) history.items.get(0)).get("bookname"));
		assertEquals("文学书库", ((Map) history.items.get(0)).get("place"));
		ListView rows = (ListView) history.findViewById(R.id.hob_listview);
		// A row built through the adapter checks that the place reaches the view, not just the
		// list.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("理工书库", ((TextView) row.findViewById(R.id.hob_place)).getText().toString());
	}

	@Test
	public void loggedOutHistoryOpensTheLibraryLogin() {
		HistroyBorrowActivity history = Host.start(HistroyBorrowActivity.class, new Intent());
		// With no library sign-in, the history screen opens Login with systemType 0.
		assertEquals(0, ((Login) Host.next(history)).systemType);
	}

	@Test
	public void emptyLoansSaySo() throws Exception {
		signedIn("tsg", "20110003", "123456");
		CurrentLending loans = Host.start(CurrentLending.class, new Intent());
		Host.waitFor(() -> "您的当前借阅为空".equals(loans.loadText.getText().toString()));
		assertTrue(loans.items.isEmpty());
		// An empty list is reported in place; no other screen is started.
		assertNull(shadowOf(loans).getNextStartedActivity());

		new CurrentLendingTask(loans).onPostExecute(null); // the request threw
		assertEquals("加载错误，请重试！", loans.loadText.getText().toString());
	}
}
