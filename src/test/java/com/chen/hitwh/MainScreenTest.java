/*
 * Exercises the home screen (MainActivity): its three-page pager of tile grids, the page title and
 * indicator dot, the slide-out menu, the exit dialog and the top-news list. setUp starts the
 * activity, waits until newsItems holds the top news and closes the dialog left by the version
 * check, so each test begins with no dialog showing. Tiles are clicked through clickTile, which
 * returns the intent the click started, or null when it started none. Some tiles on page 1 depend
 * on login flags stored in main.prefs, and without them they open a login prompt instead.
 */
package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.asyncimage.MyViewPager;
import com.chen.asyncimage.SlideMenu;
import com.example.tel1.Tel_mainActivity;
import com.selravik.TableDemoActivity;
import com.yang.express.Express_mainActivity;
import com.yang.weather.Weather_mainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so the slide menu has its real width
public class MainScreenTest {
	private MainActivity main;
	private MyViewPager pager;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		main = Host.start(MainActivity.class, new Intent());
		pager = (MyViewPager) main.findViewById(R.id.myviewpager);
		Host.waitFor(() -> main.newsItems.size() > 0);
		main.dialog.dismiss(); // the automatic version check found the stand-in's newer version
	}

	/**
	 * Switches pages without animation so the target page's grid is current, then clicks a tile;
	 * page 0 uses zixun_gridview and the other pages use gridview. getNextStartedActivity also
	 * removes the intent, so each call sees only what its own click started.
	 */
	private Intent clickTile(int page, int position) {
		pager.setCurrentItem(page, false);
		GridView grid = (GridView) ((View) main.pageViews.get(page))
				.findViewById(page == 0 ? R.id.zixun_gridview : R.id.gridview);
		grid.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void pagesChangeTitleAndDot() {
		// Titles and dots are indexed by page; visiting 1, 2 and then 0 makes every step change
		// page, so a stale title or dot would fail.
		int[] titles = { R.string.type_xwzx, R.string.type_syyy, R.string.type_sysh };
		int[] dots = { R.drawable.main_point, R.drawable.second_point, R.drawable.third_point };
		ImageView dot = (ImageView) main.findViewById(R.id.main_point);
		for (int page : new int[] { 1, 2, 0 }) {
			pager.setCurrentItem(page, false);
			assertEquals(main.getString(titles[page]), main.typeText.getText().toString());
			assertEquals(dots[page], shadowOf(dot.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void everyTileOpensItsScreen() {
		for (int type = 0; type < 5; type++) {
			// All five news tiles open NewsDetialActivity and pass their grid position as
			// newstype.
			Intent news = clickTile(0, type);
			assertEquals(NewsDetialActivity.class.getName(), news.getComponent().getClassName());
			assertEquals(type, news.getIntExtra("newstype", -1));
		}
		assertEquals(BookSearchActivity.class.getName(), clickTile(1, 2).getComponent().getClassName());
		assertEquals(ZxsActivity.class.getName(), clickTile(1, 5).getComponent().getClassName());
		// Setting both login flags to 1 lets the guarded tiles on page 1 open their screens
		// instead of the login prompt.
		main.prefs.edit().putInt("userstate_jwxt", 1).putInt("userstate_tsg", 1).commit();
		// Indexed by tile position; null at 2 skips the book search tile, which was checked above
		// without login.
		Class<?>[] loggedIn = { ScoreActivity.class, TableDemoActivity.class, null,
				CurrentLending.class, HistroyBorrowActivity.class };
		for (int i = 0; i < loggedIn.length; i++) {
			if (loggedIn[i] != null) {
				assertEquals(loggedIn[i].getName(), clickTile(1, i).getComponent().getClassName());
			}
		}
		// Tiles 0 and 1 of page 2 open the same phone-book screen and differ only in istel: false
		// for tile 0, true for tile 1.
		Intent offices = clickTile(2, 0);
		assertEquals(Tel_mainActivity.class.getName(), offices.getComponent().getClassName());
		assertFalse(offices.getBooleanExtra("istel", true));
		assertTrue(clickTile(2, 1).getBooleanExtra("istel", false));
		assertEquals(landfActivity.class.getName(), clickTile(2, 2).getComponent().getClassName());
		assertEquals(Weather_mainActivity.class.getName(), clickTile(2, 3).getComponent().getClassName());
		assertEquals(Express_mainActivity.class.getName(), clickTile(2, 4).getComponent().getClassName());
		// Tiles 5 and 6 start nothing and only show a not-yet-available toast.
		assertNull(clickTile(2, 5));
		assertEquals("校园导航功能正在加紧开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
		assertNull(clickTile(2, 6));
		assertEquals("一卡通功能正在加紧开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedOutTileAsksToLoginThenOpensLoginForThatScreen() {
		// Indexed by tile position, each entry holds the system and comefrom extras expected in
		// the login intent; position 2 is empty because that tile needs no login.
		int[][] systemAndScreen = { { 1, 0 }, { 1, 1 }, {}, { 0, 2 }, { 0, 3 } };
		for (int position : new int[] { 0, 1, 3, 4 }) {
			assertNull(clickTile(1, position));
			assertTrue(main.dialog.isShowing());
			main.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
			Intent login = shadowOf(main).getNextStartedActivity();
			assertEquals(Login.class.getName(), login.getComponent().getClassName());
			assertEquals(systemAndScreen[position][0], login.getIntExtra("system", -1));
			assertEquals(systemAndScreen[position][1], login.getIntExtra("comefrom", -1));
		}
		// Cancelling the login prompt closes it and starts nothing.
		clickTile(1, 0);
		main.dialog.getWindow().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(main.dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void slideMenuOpensClosesAndItsEntriesWork() throws Exception {
		SlideMenu menu = (SlideMenu) main.findViewById(R.id.slide_menu);
		// Each press of the menu button or the menu key toggles isOnSecondScreen; the first press
		// turns it false, so the screen starts with it true.
		main.findViewById(R.id.main_menu_do).performClick();
		assertFalse(menu.isOnSecondScreen());
		main.findViewById(R.id.main_menu_do).performClick();
		assertTrue(menu.isOnSecondScreen());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertFalse(menu.isOnSecondScreen());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertTrue(menu.isOnSecondScreen());

		// The two login entries differ only in the system extra: 1 for jwxt and 0 for tsg.
		main.findViewById(R.id.main_menu_jwxt).performClick();
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("system", -1));
		main.findViewById(R.id.main_menu_tsg).performClick();
		assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("system", -1));
		main.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_menu_about).performClick();
		assertEquals(AboutUs.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The update entry repeats the version check that setUp dismissed, and the dialog text
		// names the version found.
		main.findViewById(R.id.main_update).performClick();
		Host.waitFor(() -> main.dialog.isShowing());
		assertEquals("找到最新版本:1.1 ,是否升级？", ((TextView) main.dialog.getWindow()
				.findViewById(R.id.dialog_show)).getText().toString());
	}

	@Test
	public void menuKeepsItsGivenWidthWhenMeasuredAgain() {
		View panel = ((SlideMenu) main.findViewById(R.id.slide_menu)).getChildAt(0);
		// Density turns the dp width into pixels; at density 2, for example, the panel would be
		// 400 pixels wide.
		int width = Math.round(200 * main.getResources().getDisplayMetrics().density); // 200dp
		assertEquals(width, panel.getMeasuredWidth());
		// A new layout pass must not change the measured width.
		panel.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(width, panel.getMeasuredWidth());
	}

	@Test
	public void draggingRightOnFirstPageMovesTheMenu() {
		SlideMenu menu = (SlideMenu) main.findViewById(R.id.slide_menu);
		// Events go to the pager while it shows page 0; a 40-pixel drag to the right must reach
		// the menu and move its scroll to a negative X.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 40, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 60, 300, 0));
		assertTrue(menu.getScrollX() < 0);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 60, 300, 0));
	}

	@Test
	public void backAsksToExitAndOkFinishesCancelStays() {
		// Back opens an exit confirmation; cancel keeps the activity, and a second back followed
		// by OK finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出？",
				((TextView) dialog.getWindow().findViewById(R.id.dialog_show)).getText().toString());
		dialog.getWindow().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		main.dialog.getWindow().findViewById(R.id.dialog_ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void topNewsRowOpensTheArticle() {
		ListView list = (ListView) main.findViewById(R.id.type_lv);
		View row = list.getAdapter().getView(1, null, list);
		// Position 1 is the first data row; the article's id, title, author and time all travel as
		// string extras.
		list.performItemClick(row, 1, 1);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("15", article.getStringExtra("id"));
		assertEquals("考试周自习室开放延长", article.getStringExtra("title"));
		assertEquals("校园快讯", article.getStringExtra("author"));
		assertEquals("2026-12-04", article.getStringExtra("time"));
	}

	@Test
	public void failedTopNewsRequestShowsTheError() {
		// Passing null to onPostExecute takes the failure branch: the loading text shows the error
		// and the progress bar is hidden.
		new TopNewsTask(main).onPostExecute(null);
		assertEquals("加载出错！", main.loadingText.getText().toString());
		assertEquals(View.GONE, main.loadingBar.getVisibility());
	}
}
