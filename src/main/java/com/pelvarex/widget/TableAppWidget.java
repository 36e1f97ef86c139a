/*
 * Shows two lesson slots of today's course table in an app widget, choosing the slots by the
 * current hour, and lets prev/next buttons step between slot pairs. loadCourses turns an index (0
 * to 3, or -1 for "by hour") into two lesson numbers. It queries CourseDao for the week stored in
 * the "states" preferences and for today's weekday, and leaves the results in the instance fields
 * leftCourse, rightCourse, leftLesson and rightLesson. onUpdate and both button branches of
 * onReceive call loadCourses first, then copy those fields into a RemoteViews for the same layout.
 * The chosen index is carried between calls by the "curindex" preference and the static
 * currentIndex.
 */
package com.pelvarex.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RemoteViews;

import com.chen.hitwh.R;
import com.selravik.CourseItem;
import com.selravik.TableDemoActivity;
import com.pelvarex.db.CourseDao;
import com.pelvarex.db.CourseDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TableAppWidget extends AppWidgetProvider {
	/**
	 * Maps an hour of day (0-23, read with the "HH" pattern) to a slot-pair index for loadCourses:
	 * 0 for hours 0-11, 1 for 12-17, 2 for 18-20 and 3 for 21-23. It must keep 24 entries, or the
	 * lookup at hour 23 fails.
	 */
	private int[] sectionByHour;
	/**
	 * Last slot-pair index chosen. Being static, it is shared by every instance in one process,
	 * but the prev/next branches reload it from "curindex" before using it.
	 */
	static int currentIndex;
	/**
	 * Results of the last loadCourses call; a course counts as present when getPeriod() is
	 * non-zero.
	 */
	CourseItem leftCourse = new CourseItem(), rightCourse = new CourseItem();
	/**
	 * Lesson numbers printed beside the two slots; loadCourses sets them through the assignments
	 * inside its query arguments.
	 */
	int leftLesson = 1, rightLesson = 2;

	public TableAppWidget() {

		// Entries not set below stay 0 from array initialisation, so every hour from 0 to 11
		// selects pair 0 (lessons 1 and 2).
		sectionByHour = new int[24];

		sectionByHour[12] = 1;
		sectionByHour[13] = 1;

		sectionByHour[14] = 1;
		sectionByHour[15] = 1;

		sectionByHour[16] = 1;
		sectionByHour[17] = 1;

		sectionByHour[18] = 2;
		sectionByHour[19] = 2;

		sectionByHour[20] = 2;
		sectionByHour[21] = 3;

		sectionByHour[22] = 3;
		sectionByHour[23] = 3;

	}

	public static int currentWeekday() throws ParseException {
		int dayForWeek = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Formatting now as a date and parsing it back gives today at midnight in the default time
		// zone; only the weekday is read from it.
		c.setTime(simpleDateFormat.parse(simpleDateFormat.format(new Date())));

		dayForWeek = c.get(Calendar.DAY_OF_WEEK);
		// Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7; for example SUNDAY (1)
		// becomes 7 and WEDNESDAY (4) becomes 3.
		if (dayForWeek == Calendar.SUNDAY)
			dayForWeek = 7;
		else
			dayForWeek -= 1;
		return dayForWeek;

	}

	void loadCourses(Context context, int index) {
		// Hour 0-23 from the 24-hour "HH" pattern, used directly as the index into sectionByHour.
		int hour;
		hour = Integer.valueOf(new SimpleDateFormat("HH")
				.format(new Date()));

		// A new helper and connection are opened on each call and closed after the queries below.
		CourseDbHelper courseHelper = new CourseDbHelper(context,
				"CourseDB", 1);
		SQLiteDatabase conn = courseHelper.getWritableDatabase();

		// The week number is read from the "curweek" preference, where the activity keeps the week
		// it shows, so the widget follows it in a new process too.
		int dayforweek = -1, currentWeek = context.getSharedPreferences("states",
				Context.MODE_PRIVATE).getInt("curweek", TableDemoActivity.currentWeek);
		try {
			// Weekday 1-7 with Monday as 1; if the call throws, the exception is printed and
			// dayforweek keeps its initial -1.
			dayforweek = currentWeekday();
			if (dayforweek == -1) {
				System.out.println("dayforweek error!");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Automatic mode also stores the chosen pair in currentIndex and the "curindex"
		// preference, so the prev/next buttons start from it.
		if (index == -1){
			// Example: at 19:30 the hour is 19 and sectionByHour[19] is 2, so lessons 5 and 6 are
			// loaded.
			currentIndex = sectionByHour[hour];
			index = sectionByHour[hour];
			context.getSharedPreferences("states", Context.MODE_PRIVATE).edit()
					.putInt("curindex", currentIndex).commit();
		}else
			currentIndex = index;

		// Each case fixes the two lesson numbers and queries both for the same week and weekday.
		switch (index) {
		case 1:

			leftCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek, leftLesson = 3);
			rightCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek, rightLesson = 4);

			break;
		case 2:

			leftCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek, leftLesson = 5);
			rightCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek, rightLesson = 6);

			break;
		case 0:

			leftCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek, leftLesson = 1);
			rightCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek, rightLesson = 2);
			break;
		// Reached for index 3 (hours 21-23) and loads lessons 1 and 2 of the following day. On
		// Sunday (7) the week is advanced and the day reset to 0, so day+1 is Monday (1); for
		// example, Sunday of week 5 queries week 6, day 1. On other days the same week is used
		// with dayforweek+1.
		default:
			// 周日晚上显示下周一的课
			if (dayforweek + 1 > 7)
				currentWeek += 1;
			// This tests the still unchanged weekday again. The two ifs must stay in this order,
			// because resetting the day first would stop the week from advancing.
			if (dayforweek + 1 > 7)
				dayforweek = 0;
			leftCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek + 1, leftLesson = 1);
			rightCourse = CourseDao.queryCourseAt(conn, currentWeek,
					dayforweek + 1, rightLesson = 2);

		}
		conn.close();

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println(action);
		AppWidgetManager appWM = AppWidgetManager.getInstance(context);
		SharedPreferences prefs = context.getSharedPreferences("states",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_4_3);

		// Names every placed instance of this provider, so appWM.updateAppWidget below redraws all
		// of them, unlike onUpdate, which updates only the ids it is given.
		ComponentName widget = new ComponentName(context,
				TableAppWidget.class);

		// The prev/next updates below replace the whole widget, so they carry the click targets
		// that onUpdate sets as well.
		PendingIntent main = PendingIntent.getActivity(context, 0, new Intent(
				context, TableDemoActivity.class), 0);
		views.setOnClickPendingIntent(R.id.widget_llyt_main_course, main);
		views.setOnClickPendingIntent(R.id.widget_imgv_my_avatar, main);
		views.setOnClickPendingIntent(R.id.widget_prev_verse, PendingIntent.getBroadcast(
				context, 0, new Intent("com.pelvarex.widget.APPWIDGET_UPDATE1"), 0));
		views.setOnClickPendingIntent(R.id.widget_next_verse, PendingIntent.getBroadcast(
				context, 0, new Intent("com.pelvarex.widget.APPWIDGET_UPDATE2"), 0));

		// Prev button: steps the stored index down by one. A missing "curindex" (default -1) or a
		// stored 0 stops it; from 3, the evening next-day pair, it goes to 2.
		if ("com.pelvarex.widget.APPWIDGET_UPDATE1".equals(action)) {
			currentIndex = prefs.getInt("curindex", -1);
			// Returning here sends no update, so the widget keeps its current content.
			if (currentIndex - 1 < 0)
				return;
			--currentIndex;
			System.out.println("prev=" + currentIndex);
			editor.putInt("curindex", currentIndex);
			editor.commit();

			// A non-negative index makes loadCourses skip the hour table and keep this index.
			loadCourses(context, currentIndex);

			// The name, classroom text and icon are made visible again, because an earlier update
			// may have hidden them with GONE.
			if (leftCourse.getPeriod() != 0) {
				views.setTextViewText(R.id.widget_course_name_1,
						leftCourse.getCourseName());
				views.setViewVisibility(R.id.widget_imgv_classroom_1,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_course_classroom_1,
						View.VISIBLE);
				views.setImageViewResource(R.id.widget_imgv_classroom_1,
						R.drawable.ic_widget_classroom_icon);
				views.setTextViewText(R.id.widget_course_classroom_1,
						leftCourse.getPlace());

			} else {
				views.setTextViewText(R.id.widget_course_name_1, "该节没有课哦!");
				// 将组件中的一些内容隐藏
				views.setViewVisibility(R.id.widget_imgv_classroom_1, View.GONE);
				views.setViewVisibility(R.id.widget_course_classroom_1,
						View.GONE);
			}
			if (rightCourse.getPeriod() != 0) {
				views.setTextViewText(R.id.widget_course_name_2,
						rightCourse.getCourseName());
				views.setViewVisibility(R.id.widget_imgv_classroom_2,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_course_classroom_2,
						View.VISIBLE);
				views.setImageViewResource(R.id.widget_imgv_classroom_2,
						R.drawable.ic_widget_classroom_icon);
				views.setTextViewText(R.id.widget_course_classroom_2,
						rightCourse.getPlace());
			} else {
				views.setTextViewText(R.id.widget_course_name_2, "该节没有课哦!");
				views.setViewVisibility(R.id.widget_imgv_classroom_2, View.GONE);
				views.setViewVisibility(R.id.widget_course_classroom_2,
						View.GONE);
			}
			// The labels always show the lesson numbers of the pair, even when a slot has no
			// course.
			views.setTextViewText(R.id.widget_course_num_1,
					String.valueOf(leftLesson));
			views.setTextViewText(R.id.widget_course_num_2,
					String.valueOf(rightLesson));

			appWM.updateAppWidget(widget, views);
			System.out.println("curindex=" + currentIndex);
		} else if ("com.pelvarex.widget.APPWIDGET_UPDATE2".equals(action)) {
			// Next stops at pair 2, so buttons never reach the next-day pair 3, which only the
			// hour table selects. Like prev, it starts from the stored index, since the process
			// may be new since the last update.
			currentIndex = prefs.getInt("curindex", currentIndex);
			// Example: a stored 1 becomes 2, showing lessons 5 and 6; from 2 or 3 the button does
			// nothing.
			if (currentIndex + 1 > 2)
				return;
			++currentIndex;
			System.out.println("next=" + currentIndex);
			editor.putInt("curindex", currentIndex);
			editor.commit();

			loadCourses(context, currentIndex);

			// Same view filling as the prev branch and onUpdate; a change to one block has to be
			// copied to the other two to keep the display consistent.
			if (leftCourse.getPeriod() != 0) {
				views.setTextViewText(R.id.widget_course_name_1,
						leftCourse.getCourseName());
				views.setViewVisibility(R.id.widget_imgv_classroom_1,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_course_classroom_1,
						View.VISIBLE);
				views.setImageViewResource(R.id.widget_imgv_classroom_1,
						R.drawable.ic_widget_classroom_icon);
				views.setTextViewText(R.id.widget_course_classroom_1,
						leftCourse.getPlace());

			} else {
				views.setTextViewText(R.id.widget_course_name_1, "该节没有课哦!");
				// 将组件中的一些内容隐藏
				views.setViewVisibility(R.id.widget_imgv_classroom_1, View.GONE);
				views.setViewVisibility(R.id.widget_course_classroom_1,
						View.GONE);
			}
			if (rightCourse.getPeriod() != 0) {
				views.setTextViewText(R.id.widget_course_name_2,
						rightCourse.getCourseName());
				views.setViewVisibility(R.id.widget_imgv_classroom_2,
						View.VISIBLE);
				views.setViewVisibility(R.id.widget_course_classroom_2,
						View.VISIBLE);
				views.setImageViewResource(R.id.widget_imgv_classroom_2,
						R.drawable.ic_widget_classroom_icon);
				views.setTextViewText(R.id.widget_course_classroom_2,
						rightCourse.getPlace());
			} else {
				views.setTextViewText(R.id.widget_course_name_2, "该节没有课哦!");
				views.setViewVisibility(R.id.widget_imgv_classroom_2, View.GONE);
				views.setViewVisibility(R.id.widget_course_classroom_2,
						View.GONE);
			}
			views.setTextViewText(R.id.widget_course_num_1,
					String.valueOf(leftLesson));
			views.setTextViewText(R.id.widget_course_num_2,
					String.valueOf(rightLesson));

			appWM.updateAppWidget(widget, views);
			System.out.println("curindex=" + currentIndex);
		} else {
			// Other actions, including the system's widget update broadcast, go to
			// AppWidgetProvider, which dispatches them to onUpdate and the other callbacks.
			super.onReceive(context, intent);
			System.out.println("system");
		}

	}

	/**
	 * Shows the pair for the current hour and wires the click targets, as the prev/next updates in
	 * onReceive do too.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Passing -1 selects the pair by the current hour and also stores it in "curindex" for the
		// buttons.
		loadCourses(context, -1);
		// 更新appWidget
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_4_3);

		if (leftCourse.getPeriod() != 0) {
			views.setTextViewText(R.id.widget_course_name_1,
					leftCourse.getCourseName());
			views.setViewVisibility(R.id.widget_imgv_classroom_1,
					View.VISIBLE);
			views.setImageViewResource(R.id.widget_imgv_classroom_1,
					R.drawable.ic_widget_classroom_icon);
			views.setViewVisibility(R.id.widget_course_classroom_1,
					View.VISIBLE);
			views.setTextViewText(R.id.widget_course_classroom_1,
					leftCourse.getPlace());

		} else {
			views.setTextViewText(R.id.widget_course_name_1, "该节没有课哦!");
			// 将组件中的一些内容隐藏
			views.setViewVisibility(R.id.widget_imgv_classroom_1, View.GONE);
			views.setViewVisibility(R.id.widget_course_classroom_1,
					View.GONE);
		}

		if (rightCourse.getPeriod() != 0) {
			views.setTextViewText(R.id.widget_course_name_2,
					rightCourse.getCourseName());
			views.setViewVisibility(R.id.widget_imgv_classroom_2,
					View.VISIBLE);
			views.setViewVisibility(R.id.widget_course_classroom_2,
					View.VISIBLE);
			views.setImageViewResource(R.id.widget_imgv_classroom_2,
					R.drawable.ic_widget_classroom_icon);
			views.setTextViewText(R.id.widget_course_classroom_2,
					rightCourse.getPlace());
		} else {
			views.setTextViewText(R.id.widget_course_name_2, "该节没有课哦!");
			views.setViewVisibility(R.id.widget_imgv_classroom_2, View.GONE);
			views.setViewVisibility(R.id.widget_course_classroom_2,
					View.GONE);
		}

		views.setTextViewText(R.id.widget_course_num_1,
				String.valueOf(leftLesson));
		views.setTextViewText(R.id.widget_course_num_2,
				String.valueOf(rightLesson));

		Intent mainintent = new Intent(context, TableDemoActivity.class);
		Intent homeintent = new Intent(context, TableDemoActivity.class);

		// Both targets use request code 0 and equal intents for TableDemoActivity, so they resolve
		// to the same PendingIntent.
		PendingIntent mainPage = PendingIntent.getActivity(context, 0, mainintent,
				0);
		PendingIntent homePage = PendingIntent.getActivity(context, 0,
				homeintent, 0);

		views.setOnClickPendingIntent(R.id.widget_llyt_main_course, mainPage);
		views.setOnClickPendingIntent(R.id.widget_imgv_my_avatar, homePage);

		Intent prev = new Intent();
		Intent next = new Intent();
		prev.setAction("com.pelvarex.widget.APPWIDGET_UPDATE1");
		next.setAction("com.pelvarex.widget.APPWIDGET_UPDATE2");

		// These broadcasts carry only an action, and onReceive tells them apart by that string, so
		// the two strings here must match the ones checked there.
		PendingIntent prevButton = PendingIntent.getBroadcast(context, 0, prev,
				0);
		PendingIntent nextButton = PendingIntent.getBroadcast(context, 0, next,
				0);

		views.setOnClickPendingIntent(R.id.widget_prev_verse, prevButton);
		views.setOnClickPendingIntent(R.id.widget_next_verse, nextButton);

		// Updates only the ids passed in, whereas the button branches update all instances through
		// the ComponentName.
		appWidgetManager.updateAppWidget(appWidgetIds, views);

	}
}
