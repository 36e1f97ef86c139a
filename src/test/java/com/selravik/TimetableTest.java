/*
 * Drives the timetable screens through Robolectric. setUp stores an account in the userinfo
 * preferences, and each test then starts TableDemoActivity or CourseTableActivity through Host and
 * waits where drawing happens later. It then reads the drawn views, the latest dialog, toasts and
 * preferences. The helpers find one course view by day and period, read texts from views and from
 * the newest dialog, and open the function menu behind the refresh button. Several tests start a
 * second activity to check what it draws from the state the first one left. One test points
 * JwxtClient at a local HttpServer to see where the credentials are sent.
 */
package com.selravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.chen.hitwh.CourseTableActivity;
import com.chen.hitwh.Host;
import com.chen.hitwh.Login;
import com.chen.hitwh.R;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
	/**
	 * Holds the account keys and the CourseTableActivity keys (coursefirst, currentweek) that the
	 * tests set or check.
	 */
	private SharedPreferences userinfo;
	/**
	 * Holds the TableDemoActivity keys (curweek, count, isFirstUse, isupdate) that the tests set
	 * or check.
	 */
	private SharedPreferences states;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		Context app = RuntimeEnvironment.getApplication();
		// Mode 0 is Context.MODE_PRIVATE; the tests change these files to steer the activities, so
		// they must be the same files the activities read.
		userinfo = app.getSharedPreferences("userinfo", 0);
		states = app.getSharedPreferences("states", 0);
		// commit() writes synchronously, so the account is in place before any activity starts;
		// the test that clears userinfo shows that without it the screen asks for a login.
		userinfo.edit().putString("username_jwxt", "20110001").putString("password_jwxt", "123456")
				.putInt("userstate_jwxt", 1).commit();
	}

	private TableDemoActivity open() throws Exception {
		TableDemoActivity table = Host.start(TableDemoActivity.class, new Intent());
		TextView title = (TextView) table.findViewById(R.id.titel_text);
		// Both the loaded title and the failure message "获取信息失败，请重试！" match these prefixes, so
		// open() returns once the first fetch has ended either way and does not itself fail on a
		// failed fetch.
		Host.waitFor(() -> title.getText().toString().startsWith("课程表")
				|| title.getText().toString().startsWith("获取"));
		return table;
	}

	/** The course views of one day's column, in period order (blank slots have no ID view). */
	private static View slot(TableDemoActivity table, int day, int period) {
		int[] columns = { R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7 };
		LinearLayout column = (LinearLayout) table.findViewById(columns[day - 1]);
		// Each period takes three children of the column, with the course view second. So day 3,
		// period 2 gives ll3 and child 3 * 1 + 1 = 4, and six periods make the 18 children checked
		// below.
		return column.getChildAt(3 * (period - 1) + 1);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Dialog dialog() {
		// Robolectric keeps the most recently shown dialog even after it is dismissed, which is
		// why isShowing can still be asked of it after the left button is pressed.
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	@Test
	public void firstUseFetchesFillsAndStoresThenRedrawsFromTheDatabase() throws Exception {
		TableDemoActivity table = open();
		// No curweek is stored in this test, and the title names week 1.
		assertEquals("课程表\t 当前第1周", text(table.getWindow().getDecorView(), R.id.titel_text));
		assertEquals("高等数学", text(slot(table, 1, 1), R.id.title));
		assertEquals("N201", text(slot(table, 1, 1), R.id.place));
		// The seventh day's column is built with all 18 children, six periods of three.
		assertEquals(18, ((LinearLayout) table.findViewById(R.id.ll7)).getChildCount());
		// The first fetch leaves count at 9 for this account and turns isFirstUse off; the second
		// start below depends on that flag being false.
		assertEquals(9, states.getInt("count", 0));
		assertFalse(states.getBoolean("isFirstUse", true));

		TableDemoActivity again = Host.start(TableDemoActivity.class, new Intent());
		// The new activity gives no title change to wait on, so the wait is for day 4, period 1 to
		// gain its title view.
		Host.waitFor(() -> slot(again, 4, 1).findViewById(R.id.title) != null);
		assertEquals("线性代数", text(slot(again, 4, 1), R.id.title));
	}

	@Test
	public void secondWeekRangeShowsAndBlankWeeksStayBlank() throws Exception {
		states.edit().putInt("curweek", 10).commit();
		TableDemoActivity table = open();
		// With curweek 10, day 2, period 1 shows 数据结构 with ReFlag text "1"; the dialog test shows
		// this course also has the weeks 1-8.
		assertEquals("数据结构", text(slot(table, 2, 1), R.id.title));
		assertEquals("1", text(slot(table, 2, 1), R.id.ReFlag));

		states.edit().putInt("curweek", 9).commit();
		TableDemoActivity week9 = Host.start(TableDemoActivity.class, new Intent());
		// In a blank week there is no title view to wait on, so the wait is for column ll2 to
		// reach its full 18 children; week 9 then leaves that slot empty.
		Host.waitFor(() -> ((LinearLayout) week9.findViewById(R.id.ll2)).getChildCount() == 18);
		assertEquals(null, slot(week9, 2, 1).findViewById(R.id.title));
	}

	@Test
	public void nobodyLoggedInIsAskedToLogIn() {
		userinfo.edit().clear().commit();
		TableDemoActivity table = Host.start(TableDemoActivity.class, new Intent());
		// This title is read at once with no wait, so the prompt must already be set when
		// Host.start returns.
		assertEquals("请先登录！", text(table.getWindow().getDecorView(), R.id.titel_text));
	}

	@Test
	public void tappingCoursesShowsThemAndStepsThroughASharedSlot() throws Exception {
		TableDemoActivity table = open();
		slot(table, 1, 1).performClick();
		assertEquals("高等数学", dialogText(R.id.course_info_txv_courseName));
		assertEquals("1-16周", dialogText(R.id.course_info_txv_week));
		// A slot with one course keeps class_next_verse hidden, and the left button dismisses the
		// dialog.
		assertFalse(Host.shown(dialog().findViewById(R.id.class_next_verse)));
		dialog().findViewById(R.id.MyAlertDialogLeftBtn).performClick();
		assertFalse(dialog().isShowing());

		View shared = slot(table, 2, 1);
		// Day 2, period 1 holds two courses: ImageFlag is shown, the dialog opens on 程序设计实验, next
		// steps to 数据结构 and its 1-8周, and previous steps back.
		assertTrue(Host.shown(shared.findViewById(R.id.ImageFlag)));
		shared.performClick();
		assertEquals("程序设计实验", dialogText(R.id.course_info_txv_courseName));
		dialog().findViewById(R.id.class_next_verse).performClick();
		assertEquals("数据结构", dialogText(R.id.course_info_txv_courseName));
		assertEquals("1-8周", dialogText(R.id.course_info_txv_week));
		dialog().findViewById(R.id.class_prev_verse).performClick();
		assertEquals("程序设计实验", dialogText(R.id.course_info_txv_courseName));
	}

	private void pickFunction(TableDemoActivity table, int position) {
		// The function dialog lists four entries; the tests use 0 to set the week, 1 to update, 2
		// for grades and 3 to log out. performItemClick with a null view reaches the item listener
		// by position alone.
		table.findViewById(R.id.refresh).performClick();
		ListView functions = (ListView) dialog().findViewById(R.id.functionlist);
		assertEquals(4, functions.getAdapter().getCount());
		functions.performItemClick(null, position, position);
	}

	@Test
	public void menuSetsTheWeekAndRestartsOnIt() throws Exception {
		TableDemoActivity table = open();
		pickFunction(table, 0);
		ListView weeks = (ListView) dialog().findViewById(R.id.weeklist);
		assertEquals(20, weeks.getAdapter().getCount());
		// The list offers weeks 1 to 20 and position 9 stores week 10, one more than the
		// zero-based position.
		weeks.performItemClick(null, 9, 9);
		assertEquals("设当前周为第10周", ShadowToast.getTextOfLatestToast());
		assertEquals(10, states.getInt("curweek", 0));
		assertTrue(table.isFinishing());
		// Setting the week finishes this activity and starts another; Host.next is given the old
		// one to reach its successor, whose title must mention 10.
		TableDemoActivity restarted = (TableDemoActivity) Host.next(table);
		Host.waitFor(() -> text(restarted.getWindow().getDecorView(), R.id.titel_text).contains("10"));
		assertEquals("数据结构", text(slot(restarted, 2, 1), R.id.title));
	}

	@Test
	public void menuUpdatesGradesAndLogout() throws Exception {
		TableDemoActivity table = open();
		pickFunction(table, 1);
		// The update entry turns isupdate on and restarts the screen; the new one is read with no
		// wait and still shows day 1, period 1.
		assertTrue(states.getBoolean("isupdate", false));
		TableDemoActivity updated = (TableDemoActivity) Host.next(table);
		assertEquals("高等数学", text(slot(updated, 1, 1), R.id.title));

		pickFunction(updated, 2);
		ListView grades = (ListView) dialog().findViewById(R.id.gradelist);
		// Grades arrive as four rows of maps whose TextView2 value joins course and score with ——.
		assertEquals(4, grades.getAdapter().getCount());
		assertEquals("高等数学——92", ((java.util.Map) grades.getAdapter().getItem(0)).get("TextView2"));

		userinfo.edit().putString("password_jwxt", "wrong").commit();
		pickFunction(updated, 2);
		// The same entry now ends in the error toast, so grades are fetched with the stored
		// credentials every time the entry is picked.
		assertEquals("获取信息错误！", ShadowToast.getTextOfLatestToast());

		pickFunction(updated, 3);
		// Logout is checked through the shadow's record of the next started activity; the back
		// button then finishes the screen.
		assertEquals(Login.class.getName(),
				shadowOf(updated).getNextStartedActivity().getComponent().getClassName());
		updated.findViewById(R.id.back).performClick();
		assertTrue(updated.isFinishing());
	}

	@Test
	public void clientSendsTheCredentialsInTheBodyNotTheUrl() throws Exception {
		// Port 0 lets the OS pick a free port, read back through getAddress below, so no fixed
		// port can clash.
		HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> seen = new ArrayList<String>();
		spy.createContext("/", exchange -> {
			// getRequestURI prints the path plus any query string, and the body is read whole, so
			// each entry shows where the client put the credentials.
			seen.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// Length -1 sends the 404 with no body; the test only looks at the requests, not at
			// what the client makes of the reply.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		spy.start();
		// serverUrl is a static field, so both calls below go to the spy.
		JwxtClient.serverUrl = "http://127.0.0.1:" + spy.getAddress().getPort();
		try {
			JwxtClient.fetchSchedule("20110001", "123456");
			JwxtClient.fetchGrades("20110001", "123456");
		} finally {
			// The finally block stops the server and frees the port even if a call throws.
			spy.stop(0);
		}
		// Neither URI has a query part and both bodies carry stuid and pwd, so the credentials
		// travel only in the request bodies.
		assertEquals(Arrays.asList("/test/kebiao.php stuid=20110001&pwd=123456",
				"/chengji.php stuid=20110001&pwd=123456"), seen);
	}

	@Test
	public void moreThanTwentyGradesAndAPasswordWithReservedCharacters() throws Exception {
		// The password holds &, =, + and a space, each of which changes meaning in a form body
		// unless encoded. The timetable and grades loading for this account shows the password
		// arrived intact.
		userinfo.edit().putString("username_jwxt", "20110004").putString("password_jwxt", "a&b=c+d 1").commit();
		TableDemoActivity table = open();
		assertEquals("操作系统", text(slot(table, 3, 2), R.id.title));
		pickFunction(table, 2);
		assertEquals(21, ((ListView) dialog().findViewById(R.id.gradelist)).getAdapter().getCount());

		CourseTableActivity grid = Host.start(CourseTableActivity.class, new Intent());
		Host.waitFor(() -> !userinfo.getBoolean("coursefirst", true));
		// CourseTableActivity lays periods out as ct_include_N rows and days as ct_1_D cells, so
		// row 2, cell 3 matches day 3, period 2 of the other screen. Its cells read name@room.
		assertEquals("操作系统@N402", text(grid.findViewById(R.id.ct_include_2), R.id.ct_1_3));
	}

	@Test
	public void failedFirstFetchSaysSo() throws Exception {
		userinfo.edit().putString("password_jwxt", "wrong").commit();
		TableDemoActivity table = open();
		// A wrong password on first use leaves the failure message in the title.
		assertEquals("获取信息失败，请重试！", text(table.getWindow().getDecorView(), R.id.titel_text));
	}

	@Test
	public void courseTableFillsTheWeekGridAndRedrawsFromTheDatabase() throws Exception {
		// This screen's week is stored under currentweek in userinfo, not under curweek in states.
		userinfo.edit().putInt("currentweek", 10).commit();
		CourseTableActivity grid = Host.start(CourseTableActivity.class, new Intent());
		LinearLayout row1 = (LinearLayout) grid.findViewById(R.id.ct_include_1);
		Host.waitFor(() -> !userinfo.getBoolean("coursefirst", true));
		assertEquals("数据结构@H102", ((TextView) row1.findViewById(R.id.ct_1_2)).getText().toString());
		assertEquals("高等数学@N201", ((TextView) row1.findViewById(R.id.ct_1_1)).getText().toString());
		// A period with no course reads as the empty string.
		assertEquals("", ((TextView) row1.findViewById(R.id.ct_1_3)).getText().toString());

		CourseTableActivity again = Host.start(CourseTableActivity.class, new Intent());
		TextView cell = (TextView) again.findViewById(R.id.ct_include_1).findViewById(R.id.ct_1_2);
		// This second start is read at once with no wait, so once coursefirst is false the grid is
		// filled while the activity starts.
		assertEquals("数据结构@H102", cell.getText().toString());
		cell.performClick();
		// Tapping ct_1_2 in ct_include_1 toasts weekday 2 and period 1, the cell's place in the
		// grid; the expected text ends in a space.
		assertEquals("我要打星期2第1节的课并显示出来 ", ShadowToast.getTextOfLatestToast());
	}
}
