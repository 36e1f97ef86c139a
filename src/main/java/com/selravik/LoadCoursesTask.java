/*
 * Loads the timetable off the UI thread and draws it when the task completes. The first execute
 * argument chooses the source: 0 fetches from the server in the background, and any other value
 * skips the network. The background step returns a code string: "1" means fetched, "3" means the
 * fetch failed, and "2" means database only. The result step uses that code to choose what to draw
 * and store, and it fires the activity's load listener after a successful fetch.
 */
package com.selravik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import com.chen.hitwh.R;

class LoadCoursesTask extends AsyncTask {
	final TableDemoActivity activity;

	LoadCoursesTask(TableDemoActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] must be an Integer. Credentials come from the "userinfo" preferences and are empty
	 * text when missing.
	 */
	protected String loadInBackground(Object... params) {
		String ans = "2";
		if (((Integer) params[0]).intValue() == 0) {
			SharedPreferences preferences = activity.getSharedPreferences(
					"userinfo", Context.MODE_PRIVATE);
			Boolean status = JwxtClient.fetchSchedule(preferences.getString(
					"username_jwxt", ""), preferences.getString(
					"password_jwxt", ""));
			ans = !status ? "3" : "1";
		}
		return ans;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		if (result.equals("1")) {
			((TextView) activity.findViewById(R.id.titel_text)).setText("课程表\t 当前第"
					+ TableDemoActivity.currentWeek + "周");
			// Copies the parsed items into the activity's static array before drawing, saving to
			// CourseDB and reading back. The read-back uses the activity's own courseCount, not
			// the fetched count.
			for (int i = 0; i < JwxtClient.courseCount; i++) {
				TableDemoActivity.courses[i] = JwxtClient.courseItems[i];
			}
			activity.fillTimetable(JwxtClient.courseCount);
			activity.saveToDatabase();
			activity.loadFromDatabase();
			if (activity.loadListener != null) {
				activity.loadListener.onLoaded();
			}
		} else if (result.equals("2")) {
			((TextView) activity.findViewById(R.id.titel_text)).setText("课程表\t 当前第"
					+ TableDemoActivity.currentWeek + "周");
			// Reads the rows first, then draws using the count restored from preferences.
			activity.loadFromDatabase();
			activity.fillTimetable(activity.courseCount);
		} else {
			((TextView) activity.findViewById(R.id.titel_text)).setText("获取信息失败，请重试！");
		}
	}

	@Override
	protected Object doInBackground(Object[] p) {
		return loadInBackground(p);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((TextView) activity.findViewById(R.id.titel_text)).setText("加载中...请稍候！");
	}
}
