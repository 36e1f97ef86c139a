/*
 * Tests the timetable home-screen widget (TableAppWidget), which shows two lessons at a time as a
 * pair indexed 0 to 2. setUp writes a timetable for week 3 into CourseDB in which lesson 2 is free
 * every day, so the empty-slot text and a course with period 0 can be checked. The selected pair
 * is kept both in the curindex preference and in the static currentIndex; the APPWIDGET_UPDATE1
 * and APPWIDGET_UPDATE2 broadcasts step it back and forward, and press can set both copies before
 * sending one. The pair shown first depends on the current hour.
 */
package com.pelvarex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.chen.hitwh.R;
import com.pelvarex.db.CourseDao;
import com.pelvarex.db.CourseDbHelper;
import com.selravik.TableDemoActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class TableAppWidgetTest {
	private Context app;
	private TableAppWidget widget;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TableDemoActivity.currentWeek = 3;
		// Every day has lessons 1, 3, 4, 5 and 6 in week 3; lesson 2 is free.
		SQLiteDatabase db = new CourseDbHelper(app, "CourseDB", 1).getWritableDatabase();
		for (int day = 1; day <= 7; day++) {
			for (int lesson : new int[] { 1, 3, 4, 5, 6 }) {
				// Course ids are day * 10 + lesson, so day 3, lesson 4 gives 34 and no two ids
				// clash; the range 1 to 16 includes week 3 but not week 20.
				CourseDao.insertCourse(db, day * 10 + lesson, "第" + lesson + "节课", "教师",
						"N10" + lesson, 1, 16, day, lesson);
			}
		}
		db.close();
		widget = new TableAppWidget();
	}

	/**
	 * A negative storedIndex leaves both copies of the pair untouched, so the press continues from
	 * wherever the previous one stopped.
	 */
	private void press(String action, int storedIndex) {
		if (storedIndex >= 0) {
			app.getSharedPreferences("states", 0).edit().putInt("curindex", storedIndex).commit();
			TableAppWidget.currentIndex = storedIndex;
		}
		widget.onReceive(app, new Intent(action));
	}

	@Test
	public void showsTheCurrentPairWithAnEmptySlotMarked() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Before 12 the first pair, before 18 the second, before 21 the third, and after that the
		// first again; at hour 14, for example, pair is 1 and the left slot shows lesson 3.
		int pair = hour < 12 ? 0 : hour < 18 ? 1 : hour < 21 ? 2 : 0;
		int id = shadowOf(AppWidgetManager.getInstance(app))
				.createWidget(TableAppWidget.class, R.layout.widget_layout_4_3);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		String left = ((TextView) view.findViewById(R.id.widget_course_num_1)).getText().toString();
		assertEquals(String.valueOf(2 * pair + 1), left);
		assertEquals("第" + left + "节课",
				((TextView) view.findViewById(R.id.widget_course_name_1)).getText().toString());
		String right = ((TextView) view.findViewById(R.id.widget_course_name_2)).getText().toString();
		// In pair 0 the right lesson is 2, which is free, so it shows the empty text and its
		// classroom icon is hidden.
		assertEquals(pair == 0 ? "该节没有课哦!" : "第" + (2 * pair + 2) + "节课", right);
		assertEquals(pair == 0 ? View.GONE : View.VISIBLE,
				view.findViewById(R.id.widget_imgv_classroom_2).getVisibility());
	}

	@Test
	public void prevAndNextStepFromTheStoredPair() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Unlike the test above, hours from 21 on give 3 here; stepping back stores pair - 1, and
		// Math.max keeps it at 0 when the pair is already 0.
		int pair = hour < 12 ? 0 : hour < 18 ? 1 : hour < 21 ? 2 : 3;
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(TableAppWidget.class, R.layout.widget_layout_4_3);
		press("com.pelvarex.widget.APPWIDGET_UPDATE1", -1);
		assertEquals(Math.max(pair - 1, 0), app.getSharedPreferences("states", 0).getInt("curindex", -1));

		// The stored index 1 and week 20 must take precedence over the reset statics: stepping
		// forward from 1 gives pair 2 with left lesson 5, and the stored week finds no course,
		// shown by period 0.
		app.getSharedPreferences("states", 0).edit().putInt("curindex", 1).putInt("curweek", 20).commit();
		TableAppWidget.currentIndex = 0; // a new process: the static fields start over
		TableDemoActivity.currentWeek = 1;
		press("com.pelvarex.widget.APPWIDGET_UPDATE2", -1);
		assertEquals(5, widget.leftLesson);
		assertEquals(0, widget.leftCourse.getPeriod()); // week 20 has no lessons
	}

	@Test
	public void prevAndNextStepThroughThePairsWithinBounds() {
		// Forward from pair 1 reaches pair 2, lessons 5 and 6; pressing forward again keeps the
		// index at 2.
		press("com.pelvarex.widget.APPWIDGET_UPDATE2", 1);
		assertEquals(5, widget.leftLesson);
		assertEquals("第6节课", widget.rightCourse.getCourseName());
		press("com.pelvarex.widget.APPWIDGET_UPDATE2", -1); // already at the last pair
		assertEquals(2, TableAppWidget.currentIndex);

		// Stepping back goes from pair 2 to 1 to 0, with left lessons 3 and then 1; at pair 0 a
		// further press keeps curindex at 0.
		press("com.pelvarex.widget.APPWIDGET_UPDATE1", -1);
		assertEquals(3, widget.leftLesson);
		press("com.pelvarex.widget.APPWIDGET_UPDATE1", -1);
		assertEquals(1, widget.leftLesson);
		assertEquals("第1节课", widget.leftCourse.getCourseName());
		assertEquals(0, widget.rightCourse.getPeriod()); // lesson 2 is free: "该节没有课哦!"
		press("com.pelvarex.widget.APPWIDGET_UPDATE1", -1); // already at the first pair
		assertEquals(0, app.getSharedPreferences("states", 0).getInt("curindex", -1));
	}

	/** A host gives what updateAppWidget(ComponentName, ...) sends to each of the provider's widgets. */
	@Implements(AppWidgetManager.class)
	public static class ShadowHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	@Config(shadows = ShadowHost.class)
	public void buttonsBroadcastToThisReceiverAlsoAfterTheHostRebuildsTheWidget() {
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// The host rebuilds the views on each update, so the second click reaches a freshly built
		// view whose button must still broadcast to this receiver.
		host.setAlwaysRecreateViewsDuringUpdate(true);
		int id = host.createWidget(TableAppWidget.class, R.layout.widget_layout_4_3);
		app.getSharedPreferences("states", 0).edit().putInt("curindex", 0).commit();
		// The click sends a broadcast, idling the looper delivers it, and the pair stored in
		// curindex moves forward by one.
		host.getViewFor(id).findViewById(R.id.widget_next_verse).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, app.getSharedPreferences("states", 0).getInt("curindex", -1));
		host.getViewFor(id).findViewById(R.id.widget_next_verse).performClick(); // the rebuilt view
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, app.getSharedPreferences("states", 0).getInt("curindex", -1));
	}
}
