/*
 * Shows the login or logout screen for one of two systems, chosen by the integer "system" extra;
 * any value other than 1 takes the else branch. onCreate reads each system's stored login flag
 * from the "userinfo" preferences. When the chosen system's flag is 1, it hides the inputs, shows
 * the saved username and relabels the button for logout. The listeners and the result handler are
 * all built with this activity, and openSelectedActivity opens the screen chosen by "comefrom".
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.TableDemoActivity;
import com.pelvarex.db.CourseDbHelper;

public class Login extends Activity {

	private int comeFrom;

	private TextView typeText;// jwxt ,tsg

	LinearLayout inputLayout;
	TextView noticeText;

	TextView currentUserText;// current user

	Handler handler;
	private Button backButton;

	Button loginButton;

	EditText usernameInput, passwordInput;

	SQLiteDatabase database;

	//使用0表示图书馆，1表示教务系统
	int systemType = 0;

	private Intent intent;

	SharedPreferences prefs;

	int jwxtState;
	int tsgState;

	/**
	 * Values 0 to 3 each start one screen. Any other value, including the default 10 when no
	 * "comefrom" extra was given, starts nothing.
	 */
	final void openSelectedActivity() {
		switch (this.comeFrom) {
		case 0:
			intent = new Intent(Login.this, ScoreActivity.class);
			this.startActivity(intent);
			break;
		case 1:
			intent = new Intent(Login.this, TableDemoActivity.class);
			this.startActivity(intent);
			break;
		case 2:
			intent = new Intent(Login.this, CurrentLending.class);
			this.startActivity(intent);
			break;
		case 3:
			intent = new Intent(Login.this, HistroyBorrowActivity.class);
			this.startActivity(intent);
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.login_layout);

		// The default of 1 replaces the field's initial 0, so a caller that omits "system" gets
		// the jwxt branch.
		this.systemType = getIntent().getIntExtra("system", 1);
		this.comeFrom = getIntent().getIntExtra("comefrom", 10);

		inputLayout = (LinearLayout) findViewById(R.id.login_input);
		typeText = (TextView) findViewById(R.id.login_type);

		noticeText = (TextView) findViewById(R.id.login_notice);

		backButton = (Button) findViewById(R.id.login_back);
		loginButton = (Button) findViewById(R.id.login_do);
		usernameInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);

		currentUserText = (TextView) findViewById(R.id.login_curid);
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		jwxtState = prefs.getInt("userstate_jwxt", 0);
		tsgState = prefs.getInt("userstate_tsg", 0);

		// Asks for version 1 of "CourseDB" and keeps the writable handle in a package-visible
		// field for the activity's lifetime.
		database = (new CourseDbHelper(Login.this, "CourseDB", 1))
				.getWritableDatabase();
		//根据用户登录状态和当前登录页面设定用户登录及注销的，的信息
		if (systemType == 1) {
			typeText.setText("教务系统登录");
			System.out.println("JIAOWU:" + systemType + "jdw:1tdl0");
			// Only a stored value of exactly 1 counts as logged in. The preference reads 0 when
			// absent, which leaves the login form visible.
			if (jwxtState == 1) {
				String name = prefs.getString("username_jwxt", "");
				currentUserText.setText(name);
				currentUserText.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				noticeText.setVisibility(View.GONE);
				loginButton.setBackgroundResource(R.drawable.login_button_yes);
				loginButton.setText("注销登录");
			}
		} else {
			typeText.setText("图书馆登录");
			System.out.println("TUSHU:" + systemType + "jdw:1tdl0");
			if (tsgState == 1) {
				String name = prefs.getString("username_tsg", "");
				currentUserText.setText(name);
				currentUserText.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				noticeText.setVisibility(View.GONE);
				loginButton.setBackgroundResource(R.drawable.login_button_yes);
				loginButton.setText("注销登录");
			}
		}

		backButton.setOnClickListener(new LoginCancelListener(Login.this));
		loginButton.setOnClickListener(new LoginButtonListener(Login.this));

		// Created after every view and preference field is assigned, so code given this activity
		// finds them set.
		this.handler = new LoginResultHandler(Login.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close(); // opened in onCreate for the logout button
	}
}
