/*
 * Talks to the campus server over HTTP POST and turns its JSON replies into static arrays that the
 * rest of the app reads. Each fetch sends the credentials as a URL-encoded form body and requires
 * a 200 status. The body must begin with U+FEFF, and "state" must equal "1". fetchSchedule then
 * parses '#'-separated course records into courseItems and courseCount. fetchGrades parses
 * "name-score" records into gradeNames and gradeScores. Both fetches share responseBody, state and
 * courseCount, so a grade fetch overwrites the course count.
 */
package com.selravik;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JwxtClient {

	private static String state;
	private static String responseBody;
	private static String[] courseRecords;
	private static String[] gradeRecords;

	/** The campus server, from the httpurl setting; TableDemoActivity sets it. */
	static String serverUrl;

	/**
	 * fetchSchedule sets this to the number of items built; fetchGrades overwrites it with the
	 * number of grade records.
	 */
	public static int courseCount = 0;
	/**
	 * There are 50 fixed slots; records split into two week ranges take extra slots after the
	 * record count, so the total must stay within 50.
	 */
	static CourseItem[] courseItems = new CourseItem[50];

	public static String[] gradeNames = new String[20];

	public static String[] gradeScores = new String[20];

	public static String lastError = null;

	public static String[] extras = new String[5];

	/**
	 * Encodes the value as UTF-8 form data; String.valueOf turns null into the text "null" before
	 * encoding.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/** The credentials as a form body, so that they stay out of the URL. */
	private static StringEntity form(String stuId, String pwd) throws UnsupportedEncodingException {
		// For example, user "a b" with password "x&y" gives the body stuid=a+b&pwd=x%26y.
		StringEntity form = new StringEntity("stuid=" + encodeParam(stuId) + "&pwd=" + encodeParam(pwd), "UTF-8");
		form.setContentType("application/x-www-form-urlencoded");
		return form;
	}

	/**
	 * Returns false on a non-200 status, on any exception during the request, on a body without
	 * the leading marker, on a state other than "1", or on a JSONException. Number and index
	 * errors while splitting records are not caught here and reach the caller.
	 */
	public static Boolean fetchSchedule(String stuId, String pwd) {
		String uri = serverUrl + "/test/kebiao.php";
		HttpPost httpRequest = new HttpPost(uri);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(form(stuId, pwd));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return false;
			JwxtClient.responseBody = EntityUtils.toString(
					httpResponse.getEntity(), "utf-8");
		} catch (Exception e) {
			return false;
		} finally {
			// The finally block shuts the connection manager down on every path, including the
			// early return for a bad status.
			httpclient.getConnectionManager().shutdown();
		}
		// The response body is expected to start with a byte order mark
		if ((responseBody != null) && (responseBody.startsWith("\ufeff"))) {
			// Drops the single marker character so that JSONObject receives plain JSON.
			JwxtClient.responseBody = JwxtClient.responseBody.substring(1);
			try {
				JSONObject jo = new JSONObject(responseBody);
				JwxtClient.state = jo.getString("state");
				if (JwxtClient.state.compareTo("1") != 0)
					return false;
				String data = jo.getString("data");
				// Only the text before the first '&' of data is used, and '@' separates the course
				// records; for example "A#…@B#…,3#8&rest" yields two records.
				JwxtClient.courseRecords = data.split("&")[0].split("@");
				// All 50 slots get fresh items before parsing, so no entry from an earlier fetch
				// survives.
				for (int i = 0; i < 50; i++) {
					JwxtClient.courseItems[i] = new CourseItem();
				}
				// courseCount starts at the record count and grows by one for each split record,
				// so it always points at the next free slot.
				JwxtClient.courseCount = courseRecords.length;
				System.out.println("mcount=" + courseCount);
				for (int i = 0; i < courseRecords.length; i++) {
					// A record with no comma has one week range. Its '#' fields are: 0 name, 3 and
					// 4 joined with a space as teacher, 5 place, 6 weekday, 7 period, 8 first
					// week, 9 last week.
					if (courseRecords[i].indexOf(',') == -1) {
						int weekday = Integer
								.valueOf(courseRecords[i].split("#")[6]);
						int period = Integer
								.valueOf(courseRecords[i].split("#")[7]);
						int firstweek = Integer
								.valueOf(courseRecords[i].split("#")[8]);
						int lastweek = Integer
								.valueOf(courseRecords[i].split("#")[9]);

						courseItems[i].setId(i);
						courseItems[i].setCourseName(courseRecords[i]
								.split("#")[0]);
						courseItems[i].setTeacher(courseRecords[i]
								.split("#")[3]
								+ " " + courseRecords[i]
								.split("#")[4]);
						courseItems[i].setPlace(courseRecords[i]
								.split("#")[5]);
						courseItems[i].setWeekday(weekday);
						courseItems[i].setPeriod(period);
						courseItems[i].setStartWeek(firstweek);
						courseItems[i].setEndWeek(lastweek);
					} else {
						//不同周次的同一课程
						String courseString = courseRecords[i]
								.split(",")[0];
						// The text before the comma is parsed exactly like a plain record into
						// slot i.
						int weekday = Integer.valueOf(
								courseString.split("#")[6]);
						int period = Integer
								.valueOf(courseString.split("#")[7]);
						int firstweek = Integer.valueOf(
								courseString.split("#")[8]);
						int lastweek = Integer.valueOf(
								courseString.split("#")[9]);

						courseItems[i].setId(i);
						courseItems[i].setCourseName(courseString
								.split("#")[0]);
						courseItems[i].setTeacher(courseString
								.split("#")[3]
								+ " " + courseString
								.split("#")[4]);
						courseItems[i].setPlace(courseString
								.split("#")[5]);
						courseItems[i].setWeekday(weekday);
						courseItems[i].setPeriod(period);
						courseItems[i].setStartWeek(firstweek);
						courseItems[i].setEndWeek(lastweek);

						// A second item at slot courseCount copies name, teacher, place, weekday
						// and period but takes its weeks from the text after the comma, as
						// first#last. For example, with 10 records where record 4 ends
						// "#1#8,10#16", slot 4 covers weeks 1-8 and slot 10 covers weeks 10-16,
						// and courseCount becomes 11.
						courseItems[courseCount].setId(courseCount);
						courseItems[courseCount].setCourseName(
								courseString.split("#")[0]);
						courseItems[courseCount].setTeacher(
								courseString.split("#")[3]
								+ " "
								+ courseString
										.split("#")[4]);
						courseItems[courseCount].setPlace(
								courseString.split("#")[5]);
						courseItems[courseCount].setWeekday(weekday);
						courseItems[courseCount].setPeriod(period);

						String weekString = courseRecords[i]
								.split(",")[1];
						firstweek = Integer.valueOf(
								weekString.split("#")[0]);
						lastweek = Integer.valueOf(
								weekString.split("#")[1]);
						courseItems[courseCount].setStartWeek(firstweek);
						courseItems[courseCount].setEndWeek(lastweek);
						courseCount++;
					}
				}

				System.out.println("mcount=" + courseCount);
			} catch (JSONException e) {
				return false;
			}

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Posts the same form to /chengji.php. It splits data on '&' into grade records, resizes
	 * gradeNames and gradeScores to the record count and sets courseCount to that count.
	 */
	public static Boolean fetchGrades(String stuId, String pwd) {
		String uri = serverUrl + "/chengji.php";

		HttpPost httpRequest = new HttpPost(uri);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(form(stuId, pwd));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseBody = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		// Applies the same marker, JSON and state checks as fetchSchedule.
		if ((responseBody != null) && (responseBody.startsWith("\ufeff"))) {
			responseBody = responseBody.substring(1);
			try {
				JSONObject jo = new JSONObject(responseBody);
				state = jo.getString("state");
				if (state.compareTo("1") != 0)
					return false;

				String data = jo.getString("data");
				gradeRecords = data.split("&");
				gradeNames = new String[gradeRecords.length];
				gradeScores = new String[gradeRecords.length];
				courseCount = gradeRecords.length;
				System.out.println("mcount=" + courseCount);

				for (int i = 0; i < gradeRecords.length; i++) {
					// The name is the text before the first '-' and the score is the text between
					// the first and second '-'; "Math-90" gives Math and 90. A record without '-'
					// throws ArrayIndexOutOfBoundsException, which this method does not catch.
					gradeNames[i] = gradeRecords[i].split("-")[0];
					gradeScores[i] = gradeRecords[i].split("-")[1];
					System.out.println(gradeNames[i] + "-" + gradeScores[i]);
				}
			} catch (JSONException e) {
				return false;
			}

		} else {
			return false;
		}
		return true;
	}
}
