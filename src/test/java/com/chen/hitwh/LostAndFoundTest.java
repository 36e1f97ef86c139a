/*
 * Drives the lost-and-found screens under Robolectric: the paged list (landfActivity), the detail
 * screen of one entry, and the form for a new entry (LandfNewActivity). Each test calls
 * Host.prepare, starts an activity through Host.start and uses Host.waitFor until the background
 * loads have filled list.items or changed the footer text, and only then asserts. List rows are
 * read as raw Maps keyed by name, place, date, time, detail, phone, type, state and image. The
 * publishing test joins the two screens: an entry posted through the form must appear on top of
 * the list after a pull-down refresh.
 */
package com.chen.hitwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LostAndFoundTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/**
	 * Returns the list once its first page has arrived; every caller relies on that page holding
	 * exactly five rows.
	 */
	private static landfActivity openList() throws Exception {
		landfActivity list = Host.start(landfActivity.class, new Intent());
		Host.waitFor(() -> list.items.size() == 5);
		return list;
	}

	/**
	 * Rows are untyped Maps, so callers cast values such as type and state to Integer themselves.
	 */
	private static Map row(landfActivity list, int index) {
		return (Map) list.items.get(index);
	}

	/**
	 * The footer sits one position past the last data row, so getCount() - 1 addresses it;
	 * clicking it asks for the next page.
	 */
	private static void clickFooter(landfActivity list) {
		int footer = list.listView.getCount() - 1;
		list.listView.performItemClick(null, footer, footer);
	}

	/**
	 * Simulates a pull-down: press near the top, drag 390 pixels down, then release at the same
	 * point, which the list takes as a refresh request.
	 */
	private static void pull(landfActivity list) {
		list.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.listView.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.listView.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void listPagesToTheEndWithIconsByTypeAndState() throws Exception {
		landfActivity list = openList();
		// The icon table is indexed by [type - 1][state], with type 1 or 2 and state 0 or 1; a
		// type 2, state 0 row must therefore use y_tscx.
		int[][] icons = { { R.drawable.y_cjcx, R.drawable.y_kbcx }, { R.drawable.y_tscx, R.drawable.y_tsxj } };
		for (Object item : list.items) {
			Map entry = (Map) item;
			int type = (Integer) entry.get("type");
			int state = (Integer) entry.get("state");
			assertEquals(icons[type - 1][state], entry.get("image"));
		}
		clickFooter(list);
		// The second page adds at least three rows, and the footer goes back to 加载更多 (load more)
		// only when loading ends, so both conditions are awaited.
		Host.waitFor(() -> list.items.size() >= 8 && "加载更多".equals(list.footerText.getText().toString()));
		int all = list.items.size();
		// The last row is 校园卡, which shows the new page was appended at the end.
		assertEquals("校园卡", row(list, all - 1).get("name"));
		// A further click finds nothing; the footer switches to its end-of-list text and the row
		// count stays the same.
		clickFooter(list);
		Host.waitFor(() -> "没有更多信息了！".equals(list.footerText.getText().toString()));
		assertEquals(all, list.items.size());
	}

	@Test
	public void rowOpensItsDetail() throws Exception {
		landfActivity list = openList();
		View view = list.adapter.getView(0, null, list.listView);
		// Position 1 opens data row 0, so list positions run one ahead of items indices; a real
		// row view is built so the click has a view to pass.
		list.listView.performItemClick(view, 1, 1);
		LandfDetailActivity detail = (LandfDetailActivity) Host.next(list);
		Map entry = row(list, 0);
		assertEquals(entry.get("name"), text(detail, R.id.landf_detail_name));
		assertEquals(entry.get("place"), text(detail, R.id.landf_detail_place));
		assertEquals(entry.get("date"), text(detail, R.id.landf_detail_date));
		assertEquals(entry.get("time"), text(detail, R.id.landf_detail_time));
		assertEquals(entry.get("detail"), text(detail, R.id.landf_detail_text));
		assertEquals(entry.get("phone"), text(detail, R.id.landf_detail_phone));
		// The detail image is compared by the drawable resource it was created from, which must
		// equal the row's image field.
		assertEquals(entry.get("image"), shadowOf(detail.findViewById(R.id.landf_detail_imageview)
				.getBackground()).getCreatedFromResId());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void actionPopupRefreshesOpensAccountAndNewAndFilterToasts() throws Exception {
		landfActivity list = openList();
		View menu = list.findViewById(R.id.landf_listview);
		// Entries are clicked in order account, new, filter, refresh, and each click must dismiss
		// the popup.
		int[] items = { R.id.lanf_action_mycount, R.id.lanf_action_new, R.id.lanf_action_jian,
				R.id.lanf_action_reflash };
		for (int item : items) {
			list.landfaction(menu);
			assertTrue(list.actionPopup.isShowing());
			list.actionPopup.getContentView().findViewById(item).performClick();
			assertFalse(list.actionPopup.isShowing());
		}
		// Only the filter toast is checked. getNextStartedActivity hands back the most recently
		// started intent first, so the form opened by the new item comes out before the login
		// screen opened by the account item.
		assertEquals("筛选功能正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());
		assertEquals(LandfNewActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Login.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The refresh item reloads from the first page: five rows again and the footer back to its
		// load-more text.
		Host.waitFor(() -> list.items.size() == 5 && "加载更多".equals(list.footerText.getText().toString()));

		// With the popup open, the first back press only closes it and the activity stays; the
		// second back press finishes the list.
		list.landfaction(menu);
		list.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertFalse(list.isFinishing());
		list.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(list.isFinishing());
	}

	private static View popupItem(LandfNewActivity form, int id) {
		return form.popupWindow.getContentView().findViewById(id);
	}

	@Test
	public void formPopupsAndPickersSetTheirFields() {
		LandfNewActivity form = Host.start(LandfNewActivity.class, new Intent());
		// A new form starts with type 1; the first popup item sets type 2 with the label 失物招领, and
		// the refresh item sets type 1 back.
		assertEquals(1, form.type);
		form.findViewById(R.id.landf_new_rlayout_type).performClick();
		popupItem(form, R.id.lanf_action_mycount).performClick();
		assertEquals("失物招领", form.typeText.getText().toString());
		assertEquals(2, form.type);
		form.findViewById(R.id.landf_new_rlayout_type).performClick();
		popupItem(form, R.id.lanf_action_reflash).performClick();
		assertEquals(1, form.type);

		form.findViewById(R.id.landf_new_rlayout_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 10 is zero-based, so the field shows month 11; month and day are written without
		// zero padding.
		date.updateDate(2026, 10, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's listener is delivered as a main-looper message, so the looper is
		// idled before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-11-5", form.dateText.getText().toString());
		form.findViewById(R.id.landf_new_rlayout_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The time is formatted as hour:minute without padding, so 9 and 5 give 9:5.
		assertEquals("9:5", form.timeText.getText().toString());

		// rows[i] is the popup item that selects the label contacts[i][0]. Running from the last
		// entry down to the first makes every step change the label, and the hint of phoneEdit
		// must follow it.
		String[][] contacts = { { "电话号码", null }, { "QQ号码", null }, { "微信号码", null } };
		int[] rows = { R.id.lanf_action_reflash, R.id.lanf_action_mycount, R.id.lanf_action_new };
		for (int i = 2; i >= 0; i--) {
			form.findViewById(R.id.landf_new_rlayout_content).performClick();
			popupItem(form, rows[i]).performClick();
			assertEquals(contacts[i][0], form.contentText.getText().toString());
			assertEquals(contacts[i][0], form.phoneEdit.getHint().toString());
		}

		// A second tap on the photo row closes the popup and the form drops its reference, so
		// popupWindow is null afterwards.
		form.findViewById(R.id.landf_new_rlayout_photo).performClick();
		assertTrue(form.popupWindow.isShowing());
		form.findViewById(R.id.landf_new_rlayout_photo).performClick();
		assertTrue(form.popupWindow == null);
	}

	@Test
	public void emptyFieldsAreRefusedInOrder() {
		LandfNewActivity form = Host.start(LandfNewActivity.class, new Intent());
		int[] fields = { R.id.landf_new_name, R.id.landf_new_place, R.id.landf_new_detail,
				R.id.landf_new_edit };
		String[] refusals = { "请输入物品名称", "请输入地点", "请输入物品的详细描述", "请输入您的联系方式" };
		for (int i = 0; i < fields.length; i++) {
			// sure checks the fields in a fixed order and reports only the first empty one; each
			// round fills one more field, so the next refusal message is expected.
			assertFalse(form.sure(null));
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(fields[i])).setText("x");
		}
	}

	/**
	 * Fills every required field; the contact is a parameter so that a test can pass a blank one.
	 */
	private static LandfNewActivity fill(String name, String phone) {
		LandfNewActivity form = Host.start(LandfNewActivity.class, new Intent());
		((EditText) form.findViewById(R.id.landf_new_name)).setText(name);
		((EditText) form.findViewById(R.id.landf_new_place)).setText("H楼自习室");
		((EditText) form.findViewById(R.id.landf_new_detail)).setText("黑色外壳");
		form.phoneEdit.setText(phone);
		return form;
	}

	@Test
	public void publishedEntryShowsInTheListAndARefusedPostSaysSo() throws Exception {
		landfActivity list = openList();
		// A pull before anything new has been posted only toasts that there is no newer lost item.
		pull(list);
		Host.waitForToast("无最新失物信息！");

		LandfNewActivity form = fill("计算器", "13900000000");
		form.findViewById(R.id.landf_fabiao_sure).performClick();
		// The confirm button stays hidden while the post is in flight and comes back after the
		// success toast.
		assertFalse(Host.shown(form.sureButton));
		Host.waitForToast("发表成功");
		assertTrue(Host.shown(form.sureButton));

		pull(list);
		// After the refresh the new entry is row 0, carrying the given phone and state 0.
		Host.waitFor(() -> "计算器".equals(row(list, 0).get("name")));
		assertEquals("13900000000", row(list, 0).get("phone"));
		assertEquals(0, row(list, 0).get("state"));

		// A contact of one space gets past the local empty check, since the toast is the server
		// failure and not 请输入您的联系方式.
		LandfNewActivity refused = fill("雨衣", " ");
		refused.sure(null);
		Host.waitForToast("发表失败");
	}
}
