/*
 * Exercises the parcel-tracking screen with Robolectric. A company is picked in the dialog holding
 * companySpinner, a number is typed into expressIdInput and search_btn is pressed. The test then
 * waits for infoView or scrollView and checks the records ExpressDb keeps. Refused inputs and a
 * failed fetch must only toast. The history screen is driven by real touch events and by its
 * listeners, and its result is fed back to the main activity to start a new search.
 */
package com.yang.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.chen.hitwh.Host;
import com.chen.hitwh.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpressTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// The history counts checked below (none, two, one) depend on express.db starting each
		// test in the same state.
		Host.freshDatabase("express.db");
	}

	private static Express_mainActivity open() {
		return Host.start(Express_mainActivity.class, new Intent());
	}

	private static void pickCompany(Express_mainActivity express, int position) {
		express.findViewById(R.id.company_name).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		express.companySpinner.setSelection(position);
		// The dialog is held before the spinner changes so its positive button can still be
		// pressed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click posted, so companyNameView shows the pick
		// before this method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void search(Express_mainActivity express, String number) throws Exception {
		express.expressIdInput.setText(number);
		// The click is not waited on here; callers that need the result wait on scrollView or
		// infoView.
		express.findViewById(R.id.search_btn).performClick();
	}

	@Test
	public void searchShowsTheEventsAndRecordsIt() throws Exception {
		Express_mainActivity express = open();
		pickCompany(express, 0);
		// Six companies are offered; position 0 is 顺丰快递 and position 2 is 圆通快递.
		assertEquals(6, express.companySpinner.getCount());
		assertEquals("顺丰快递", express.companyNameView.getText().toString());
		search(express, "123456789012");
		// The fetch ends asynchronously; scrollView being shown marks the events as drawn.
		Host.waitFor(() -> Host.shown(express.scrollView));
		String events = express.infoView.getText().toString();
		// Events come newest first, one per line and four in all, and the 数据仅供参考 line is not
		// copied into infoView.
		assertTrue(events, events.startsWith("2026-12-11 09:12 【威海】快件已被校园收发室签收\n"));
		assertEquals(4, events.split("\n").length);
		assertFalse(events.contains("数据仅供参考"));
		// A successful search is recorded with both company name and number.
		Map record = (Map) new com.yang.express2.ExpressDb(express).getHistory().get(0);
		assertEquals("顺丰快递", record.get("company_name"));
		assertEquals("123456789012", record.get("express_id"));

		pickCompany(express, 1);
		search(express, "9999");
		// An unknown number shows the no-result text in infoView rather than a toast.
		Host.waitFor(() -> express.infoView.getText().toString().startsWith("查询无结果"));
	}

	@Test
	public void refusedInputsToast() throws Exception {
		Express_mainActivity express = open();
		search(express, "123456789012");
		assertEquals("请选择快递公司！", ShadowToast.getTextOfLatestToast());
		pickCompany(express, 0);
		search(express, "");
		assertEquals("请填写订单号", ShadowToast.getTextOfLatestToast());
		// The hyphen makes the number refused, while letters with digits, as in YT880012345678,
		// pass.
		search(express, "1234-5678");
		assertEquals("订单号不正确，请检查订单号！", ShadowToast.getTextOfLatestToast());
		// None of the refused searches reaches the history.
		assertTrue(new com.yang.express2.ExpressDb(express).getHistory().isEmpty());
	}

	@Test
	public void failedFetchToasts() {
		Express_mainActivity express = open();
		// onPostExecute(null) is called directly to act as a fetch that brought nothing back,
		// without any network.
		new SearchTask(express, express).onPostExecute(null);
		assertEquals("请检查网络是否连接！", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.shown(express.scrollView));
	}

	@Test
	public void historyReturnsASearchAndDeletesOnConfirm() throws Exception {
		Express_mainActivity express = open();
		pickCompany(express, 0);
		search(express, "123456789012");
		pickCompany(express, 2);
		search(express, "YT880012345678");
		Host.waitFor(() -> Host.shown(express.scrollView));

		express.express_histroy(null);
		HistoryActivity history = (HistoryActivity) Host.next(express);
		ListView list = (ListView) history.findViewById(R.id.h_lv);
		assertEquals(2, list.getAdapter().getCount());

		View row = list.getChildAt(0);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling a second of looper time between ACTION_DOWN and ACTION_UP lets the long-press
		// timeout pass at the middle of row 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(history.isFinishing()); // a long press is not also a click
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除该条记录！", shadowOf(ask).getTitle().toString());
		// Answering no keeps both entries.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		// The second long press goes straight to the listener. Confirming it deletes row 0, the
		// first search, which leaves the YT880012345678 entry at position 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		assertTrue(history.isFinishing());
		// Picking an entry finishes the history with result code 20 and the number as express_id.
		assertEquals(20, shadowOf(history).getResultCode());
		Intent picked = shadowOf(history).getResultIntent();
		assertEquals("YT880012345678", picked.getStringExtra("express_id"));
		// infoView is cleared so the wait below can only pass on a new search. That search starts
		// when the result is delivered back to the main activity, which also reselects 圆通快递.
		express.infoView.setText("");
		shadowOf(express).receiveResult(shadowOf(express).peekNextStartedActivityForResult().intent,
				20, picked);
		Host.waitFor(() -> express.infoView.getText().toString().startsWith("2026-12-11 06:30 【济南】运输中"));
		assertEquals("圆通快递", express.companyNameView.getText().toString());
	}
}
