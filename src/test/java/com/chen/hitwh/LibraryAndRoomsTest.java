package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryAndRoomsTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static void search(BookSearchActivity books, String words) throws Exception {
		// The user taps the field to type (Robolectric tracks the activity's focus by hand).
		shadowOf(books).setCurrentFocus(books.searchInput);
		books.searchInput.setText(words);
		books.bs_do(null);
		// Waits until results or a message replace the loading view: either the info layout or its
		// progress bar hides.
		Host.waitFor(() -> !Host.shown(books.infoLayout) || !Host.shown(books.progressBar));
	}

	private static Object field(Object row, String key) {
		return ((Map) row).get(key);
	}

	@Test
	public void searchListsMatchingBooksAndATapShowsTheirCopies() throws Exception {
		BookSearchActivity books = Host.start(BookSearchActivity.class, new Intent());
		search(books, "数据结构");
		assertEquals(2, books.results.size());
		// Words separated by two spaces still narrow the search to the one book matching both.
		search(books, "数据结构  C语言");
		assertEquals(1, books.results.size());
		assertEquals("严蔚敏", field(books.results.get(0), "author"));

		ListView list = (ListView) books.findViewById(R.id.bs_listview);
		View row = list.getAdapter().getView(0, null, list);
		// A tap on the first row opens that book's copy list.
		list.performItemClick(row, 0, 0);
		BsDetailActivity copies = (BsDetailActivity) Host.next(books);
		assertEquals("数据结构（C语言版）",
				((TextView) copies.findViewById(R.id.bs_detail_name)).getText().toString());
		Host.waitFor(() -> copies.items.size() == 2);
		// Copies keep the reply's order; index 1 is the lent-out copy.
		assertEquals("A0012302", field(copies.items.get(1), "tmh"));
		assertEquals("理工书库三楼", field(copies.items.get(1), "gcd"));
		assertEquals("借出", field(copies.items.get(1), "state"));
		assertEquals("TP311.12/Y15", field(copies.items.get(1), "ssh"));

		// Even after a list has loaded, a failed request shows the error text and hides the
		// progress bar.
		new BookDetailTask(copies).onPostExecute(null); // the request threw
		assertEquals("加载错误，请重试！", copies.loadText.getText().toString());
		assertFalse(Host.shown(copies.progressBar));
	}

	@Test
	public void noMatchOrAFailedRequestSaysSo() throws Exception {
		BookSearchActivity books = Host.start(BookSearchActivity.class, new Intent());
		search(books, "不存在的书");
		assertEquals("无相关书籍，请重新查询！", books.loadText.getText().toString());
		assertTrue(books.results.isEmpty());

		// A null result means the request threw; it must read differently from finding no match.
		new BookSearchTask(books).onPostExecute(null);
		assertEquals("加载错误，请重试！", books.loadText.getText().toString());
		assertFalse(Host.shown(books.progressBar));
	}

	private static View popupRow(ZxsActivity rooms, int id) {
		return rooms.popup.getContentView().findViewById(id);
	}

	@Test
	public void popupsSetBuildingFloorAndDurationAndCanBeClosed() {
		ZxsActivity rooms = Host.start(ZxsActivity.class, new Intent());
		// The popup is anchored on the row that holds the label, as a tap on that row would pass
		// it.
		View lhRow = (View) rooms.lhView.getParent();
		rooms.zxs_lh(lhRow);
		popupRow(rooms, R.id.zxs_input_4).performClick();
		assertEquals("G楼", rooms.lhView.getText().toString());
		assertEquals("G", rooms.lhValue);
		// Choosing an item closes the popup and clears the field.
		assertNull(rooms.popup);

		rooms.zxs_lc((View) rooms.lcView.getParent());
		// After G, the floor popup offers two floors: the second row shows and the third does not.
		assertTrue(Host.shown(popupRow(rooms, R.id.zxs_input_2)));
		assertFalse(Host.shown(popupRow(rooms, R.id.zxs_input_3)));
		assertEquals(" 二 层", ((TextView) popupRow(rooms, R.id.zxs_input_text_2)).getText().toString());
		popupRow(rooms, R.id.zxs_input_1).performClick();
		assertEquals("1", rooms.lcValue);
		assertEquals("一层", rooms.lcView.getText().toString());

		rooms.zxs_lh(lhRow);
		popupRow(rooms, R.id.zxs_input_3).performClick(); // H has five floors
		rooms.zxs_lc((View) rooms.lcView.getParent());
		assertTrue(Host.shown(popupRow(rooms, R.id.zxs_input_6)));
		popupRow(rooms, R.id.zxs_input_6).performClick();
		assertEquals("5", rooms.lcValue);

		View scRow = rooms.findViewById(R.id.zxs_sc_r);
		rooms.zxs_sc(scRow);
		// scSelected is 1 while the duration popup is open and goes back to 0 when it closes.
		assertEquals(1, rooms.scSelected);
		popupRow(rooms, R.id.zxs_input_6).performClick();
		assertEquals("4小时", rooms.scView.getText().toString());
		// The duration is sent as a code, not in hours: the last row's label is sent as 1.
		assertEquals("1", rooms.scValue);
		assertEquals(0, rooms.scSelected);

		rooms.zxs_sc(scRow);
		// A touch on the activity outside the popup closes it and resets scSelected.
		rooms.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(rooms.popup);
		assertEquals(0, rooms.scSelected);
		rooms.zxs_lh(lhRow);
		// Back with a popup open closes only the popup; a second Back finishes the screen.
		rooms.zxs_back(null);
		assertNull(rooms.popup);
		assertFalse(rooms.isFinishing());
		rooms.zxs_back(null);
		assertTrue(rooms.isFinishing());
	}

	@Test
	public void searchListsFreeRoomsForTheChoice() throws Exception {
		ZxsActivity rooms = Host.start(ZxsActivity.class, new Intent());
		rooms.zxs_do(null);
		ZxsRusultActivity result = (ZxsRusultActivity) Host.next(rooms);
		Host.waitFor(() -> result.results.size() == 3);
		assertEquals("N楼", field(result.results.get(0), "lh"));
		assertEquals("N201", field(result.results.get(0), "js"));
		// The result layout, which holds the message, hides when rooms are found.
		assertFalse(Host.shown(result.resultLayout));

		// The longer duration leaves fewer free rooms in the reply.
		rooms.scValue = "1";
		rooms.zxs_do(null);
		ZxsRusultActivity longer = (ZxsRusultActivity) Host.next(rooms);
		Host.waitFor(() -> longer.results.size() == 2);
	}

	@Test
	public void floorWithoutFreeRoomsSaysSo() throws Exception {
		// Extras are given straight to the result screen; floor 2 of G has no free rooms in the
		// reply.
		ZxsRusultActivity result = Host.start(ZxsRusultActivity.class, new Intent()
				.putExtra("lh", "G").putExtra("lc", "2").putExtra("sc", "0"));
		Host.waitFor(() -> "所选楼层无自习室，请选择其他楼层！".equals(result.loadText.getText().toString()));
		assertTrue(result.results.isEmpty());

		new ZxsResultLoadTask(result).onPostExecute(null); // the request threw
		assertEquals("加载错误，请重试！", result.loadText.getText().toString());
	}
}
