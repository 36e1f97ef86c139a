/*
 * Collects a new lost-and-found entry and uploads it as JSON. onCreate binds the form, gives five
 * rows listeners built around this activity, and pre-fills date and time with the current moment.
 * onCreateDialog builds the date picker for id 1 and the time picker for id 2. sure checks the
 * required text before starting LandfNewPublishTask, and publishLandf sends the form with the
 * stored username and reports whether the server answered 1.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LandfNewActivity extends Activity {

	private LandfNewPublishTask publishTask;
	/**
	 * Sent as the numeric "type" value in the upload. It starts at 1 and is package-visible, so
	 * code outside this class can change it before publishing.
	 */
	int type = 1;

	private RelativeLayout typeLayout;
	private RelativeLayout dateLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout photoLayout;

	TextView typeText;
	TextView dateText;
	TextView timeText;
	TextView contentText;
	EditText phoneEdit;

	private EditText nameEdit;
	private EditText placeEdit;
	private EditText detailEdit;

	PopupWindow popupWindow;
	Button sureButton;

	private String username;
	ProgressBar progressBar;

	/**
	 * These hold two month conventions. onCreate stores a 1-based month for display, while
	 * onCreateDialog case 1 stores the 0-based Calendar month that DatePickerDialog expects.
	 */
	private int year;
	private int month;
	private int day;

	private int hour;
	private int minute;

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landf_fabiao);

		typeLayout = (RelativeLayout) findViewById(R.id.landf_new_rlayout_type);
		dateLayout = (RelativeLayout) findViewById(R.id.landf_new_rlayout_date);
		timeLayout = (RelativeLayout) findViewById(R.id.landf_new_rlayout_time);
		contentLayout = (RelativeLayout) findViewById(R.id.landf_new_rlayout_content);
		photoLayout = (RelativeLayout) findViewById(R.id.landf_new_rlayout_photo);

		typeText = (TextView) findViewById(R.id.landf_new_type);
		dateText = (TextView) findViewById(R.id.landf_new_date);
		timeText = (TextView) findViewById(R.id.landf_new_time);

		phoneEdit = (EditText) findViewById(R.id.landf_new_edit);
		nameEdit = (EditText) findViewById(R.id.landf_new_name);
		placeEdit = (EditText) findViewById(R.id.landf_new_place);
		this.detailEdit = (EditText) findViewById(R.id.landf_new_detail);

		progressBar = (ProgressBar) findViewById(R.id.landf_fabiao_probar);
		this.sureButton = (Button) findViewById(R.id.landf_fabiao_sure);

		contentText = (TextView) findViewById(R.id.landf_new_content);

		dateLayout.setOnClickListener(new LandfFormClickListener(LandfNewActivity.this));
		timeLayout.setOnClickListener(new LandfFormClickListener(LandfNewActivity.this));
		typeLayout.setOnClickListener(new LandfFormClickListener(LandfNewActivity.this));
		contentLayout.setOnClickListener(new LandfFormClickListener(LandfNewActivity.this));
		photoLayout.setOnClickListener(new LandfFormClickListener(LandfNewActivity.this));

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so in March it returns 2 and the +1 makes the displayed
		// month 3.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);

		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);

		dateText.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));
		timeText.setText(new StringBuilder().append(hour).append(":")
				.append(minute));
	}

	/**
	 * Created as field initializers, before onCreate runs, and handed to the pickers that
	 * onCreateDialog builds.
	 */
	DatePickerDialog.OnDateSetListener dateListener = new LandfDateSetListener(
			LandfNewActivity.this);
	TimePickerDialog.OnTimeSetListener timeListener = new LandfNewTimeListener(
			LandfNewActivity.this);

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// onCreateDialog runs when showDialog first asks for an id. The picker then starts from a
		// fresh Calendar, not from the text already shown, and the fields are overwritten with
		// those values.
		final Calendar cal = Calendar.getInstance();
		switch (id) {
		case 1:
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this, dateListener, year, month, day);
			break;
		case 2:
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			dialog = new TimePickerDialog(this, timeListener, hour, minute,
					true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Returns 1 only when the POST gets HTTP 200 and the body, after dropping a leading byte-order
	 * mark, parses to 1. A network exception, another status, a non-numeric body or any other
	 * number gives 0. The call blocks on network I/O, so it cannot run on the main thread.
	 */
	final int publishLandf() {
		SharedPreferences prefs = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// If no "username_jwxt" preference was ever stored, an empty username is sent.
		username = prefs.getString("username_jwxt", "");
		String result = "";
		int state = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();// 创建httpclient对象
			String url = getString(R.string.httpurl) + "/test/landf.php";
			HttpPost httpPost = new HttpPost(url);
			JSONObject data = new JSONObject();
			data.put("type", this.type);
			data.put("name", nameEdit.getText().toString());
			data.put("date", this.dateText.getText().toString());
			data.put("time", this.timeText.getText().toString());
			data.put("place", this.placeEdit.getText().toString());
			data.put("detail", this.detailEdit.getText().toString());
			data.put("phonetype", this.contentText.getText().toString());
			data.put("phone", this.phoneEdit.getText().toString());
			// A new entry always sends "state" as the string "0", whereas "type" goes as a number.
			data.put("state", "0");
			data.put("username", username);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole form travels as one URL-encoded field named "data" whose value is the JSON
			// text, encoded as UTF-8 so non-ASCII input survives.
			params.add(new BasicNameValuePair("data", data.toString()));

			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println(statusCode + "");
			if (statusCode == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				System.out.println(result);
				if (result != null && result.startsWith("\ufeff")) {
					result = result.substring(1);
				}
				System.out.println("REV" + result);
				// A body such as "OK" throws NumberFormatException here, which the generic handler
				// catches, leaving state 0.
				state = Integer.valueOf(result);
			}
		} catch (ClientProtocolException e) {
			// request failed, state stays 0
		} catch (IOException e) {
			// request failed, state stays 0
		} catch (Exception e) {
			System.out.println("Error!");
			state = 0;
		}
		if (state == 1) {
			System.out.println(result);
			return 1;
		} else {
			System.out.println(result);
			return 0;
		}
	}

	/**
	 * Checks name, place, detail and phone in that order and toasts a prompt only for the first
	 * empty one. Date, time and the content text are not checked. Only a fully filled form starts
	 * a new publish task and returns true.
	 */
	public boolean sure(View v) {
		if (TextUtils.isEmpty(this.nameEdit.getText())) {
			Toast.makeText(LandfNewActivity.this, "请输入物品名称", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(this.placeEdit.getText())) {
			Toast.makeText(LandfNewActivity.this, "请输入地点", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(this.detailEdit.getText())) {
			Toast.makeText(LandfNewActivity.this, "请输入物品的详细描述",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(this.phoneEdit.getText())) {
			Toast.makeText(LandfNewActivity.this, "请输入您的联系方式",
					Toast.LENGTH_SHORT).show();
		} else {
			publishTask = new LandfNewPublishTask(LandfNewActivity.this);
			publishTask.execute();
			return true;
		}
		return false;
	}
}
