/*
 * Tests the campus phone book: the department list (Tel_mainActivity) and the entries of one
 * department (Tel_displayActivity). The istel extra chooses between the number view, whose rows
 * have a call button, and the office view, whose rows have none, and the list passes it on
 * unchanged. setUp gives each test a fresh phone.db through Host.freshDatabase, so counts such as
 * 28 departments and 3 entries come from that database.
 */
package com.example.tel1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chen.hitwh.Host;
import com.chen.hitwh.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		Host.freshDatabase("phone.db");
	}

	private static Tel_displayActivity display(String dept, boolean isTel) {
		return Host.start(Tel_displayActivity.class,
				new Intent().putExtra("deptname", dept).putExtra("istel", isTel));
	}

	/**
	 * Builds a row straight from the adapter, without the list having to lay it out.
	 */
	private static View row(Tel_displayActivity display, int position) {
		ListView list = (ListView) display.findViewById(R.id.display_deptinfo);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void departmentListOpensTheDepartmentInTheSameMode() throws Exception {
		// Runs once per mode to check that istel reaches the display screen unchanged.
		for (boolean isTel : new boolean[] { true, false }) {
			Tel_mainActivity main = Host.start(Tel_mainActivity.class,
					new Intent().putExtra("istel", isTel));
			ListView list = (ListView) main.findViewById(R.id.lv_dept);
			assertEquals(28, list.getAdapter().getCount());
			assertEquals("教务处", ((Map) list.getAdapter().getItem(5)).get("dept"));
			list.performItemClick(null, 5, 5);
			// The started intent is awaited first and only then popped.
			Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Tel_displayActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("教务处", opened.getStringExtra("deptname"));
			// The default is the opposite of the expected value, so a missing extra fails the
			// check.
			assertEquals(isTel, opened.getBooleanExtra("istel", !isTel));
		}
	}

	@Test
	public void numbersWithACallButtonThatDials() {
		Tel_displayActivity display = display("教务处", true);
		assertEquals("教务处", ((TextView) display.findViewById(R.id.tel_detail_departmentname)).getText());
		assertEquals(3, display.deptAdapter.getCount());
		View first = row(display, 0);
		assertEquals("教务处·综合科", ((TextView) first.findViewById(R.id.display_name)).getText());
		String number = ((TextView) first.findViewById(R.id.display_phone)).getText().toString();
		assertTrue(number, number.startsWith("0631-"));
		// The call button dials the number shown in the row, using ACTION_CALL with a tel: URI.
		first.findViewById(R.id.display_call).performClick();
		Intent call = shadowOf(display).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
		// The back handler accepts null as the clicked view and finishes the screen.
		display.tel_department_detail_back(null);
		assertTrue(display.isFinishing());
	}

	@Test
	public void officesWithoutNumbers() {
		Tel_displayActivity display = display("图书馆", false);
		View first = row(display, 0);
		assertEquals("图书馆·综合科", ((TextView) first.findViewById(R.id.bgs_name)).getText());
		assertTrue(((TextView) first.findViewById(R.id.bgs_office)).getText().toString().startsWith("主楼"));
		// Office rows use a different layout that has no call button.
		assertEquals(null, first.findViewById(R.id.display_call));
	}

	@Test
	public void departmentWithoutRowsListsNothing() {
		// A department with no entries shows an empty list and does not close the screen.
		Tel_displayActivity display = display("公用房值班室", true);
		assertEquals(0, display.deptAdapter.getCount());
		assertFalse(display.isFinishing());
	}
}
