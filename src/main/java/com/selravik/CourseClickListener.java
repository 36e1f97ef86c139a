/*
 * Opens the detail dialog for a tapped timetable cell. It reads the course id, overlap count and
 * index list that addCourseView wrote into hidden text views of the cell. It then looks the course
 * up in the CourseDB database and passes its fields to showCourseInfo.
 */
package com.selravik;

import android.view.View;
import android.widget.TextView;

import com.chen.hitwh.R;
import com.pelvarex.db.CourseDao;
import com.pelvarex.db.CourseDbHelper;

class CourseClickListener implements View.OnClickListener {
	final TableDemoActivity activity;

	CourseClickListener(TableDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The text is the course id that addCourseView wrote; text that is not a number would
		// throw NumberFormatException here.
		int id = Integer.valueOf(
				(String) ((TextView) v.findViewById(R.id.ID)).getText())
				.intValue();
		int fl = Integer
				.valueOf(
						(String) ((TextView) v.findViewById(R.id.ReFlag))
								.getText()).intValue();
		String tarray = (String) ((TextView) v.findViewById(R.id.ReArray))
				.getText();
		// The handle goes into the shared static field and is closed right after the single query,
		// so each tap opens its own connection.
		TableDemoActivity.database = new CourseDbHelper(activity, "CourseDB", 1)
				.getReadableDatabase();
		CourseItem ci = CourseDao.queryCourse(TableDemoActivity.database, id);
		TableDemoActivity.database.close();
		// Weeks are formatted as start-end plus the week suffix; for example 3 and 16 give
		// "3-16周".
		activity.showCourseInfo(
				ci.getCourseName(),
				ci.getPlace(),
				ci.getStartWeek() + "-" + ci.getEndWeek() + "周",
				ci.getTeacher(),
				fl,
				tarray
				);
	}
}
