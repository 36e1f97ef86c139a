/*
 * Downloads the student's timetable, using credentials kept in the activity's preferences, and
 * draws it on CourseTableActivity. The reply is stored in activity.response, and showResult then
 * asks parseCourses for a state. On state 1 it marks the first load as done, saves the courses to
 * the database and places each course on the grid.
 */
package com.chen.hitwh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.chen.http.HttpRequester;

import java.util.HashMap;

class CourseTableTask extends AsyncTask<Object, Void, String>{
	final CourseTableActivity activity;
	CourseTableTask(CourseTableActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {

		super.onPreExecute();
	}

	protected String requestInBackground(Object... params) {
		String httpUrl = this.activity.getString(R.string.httpurl) + "/test/kebiao_1.php";
		System.out.println("httpurl" + httpUrl);
		// If the username_jwxt or password_jwxt entry is missing, it falls back to an empty
		// string, which is still sent.
		String httpArg = "stuid="+ HttpRequester.encode(this.activity.prefs.getString("username_jwxt", ""))+"&pwd="+HttpRequester.encode(this.activity.prefs.getString("password_jwxt", ""));
		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.activity.response = hr.request(httpUrl, httpArg);
			str = this.activity.response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		System.out.println("result" + result);
		
		// Unlike the other tasks there is no null or "false" check here, so parsing runs even when
		// the request returned null.
		int state = this.activity.parseCourses(this.activity.courses);
		System.out.println("state" + state);
		if (state == 1) { // 加载完成而且还有信息

			// commit writes the coursefirst flag synchronously, before the database save, and this
			// happens only on state 1.
			SharedPreferences prefs = this.activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);  
	        SharedPreferences.Editor editor = prefs.edit();  
	        editor.putBoolean("coursefirst", false);  
	        editor.commit();
			this.activity.saveCoursesToDatabase(this.activity.courses);
			for(int i =0; i< this.activity.courses.size(); i++){
				// Each course is placed by its Integer "sj_d" and "sj_l" values together with its
				// list index.
				this.activity.showCourse(((Integer) ((HashMap) this.activity.courses
						.get(i)).get("sj_d")).intValue(), ((Integer) ((HashMap) this.activity.courses
						.get(i)).get("sj_l")).intValue(), i);
			}
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		return requestInBackground( params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);

	}

}
