/*
 * Handles the Login screen's button for two systems chosen by systemType, 0 and 1, each with its
 * own stored state, name and password keys. When that system's state is 1 the button acts as
 * logout: it sets the state to 0, blanks the stored name and password, and shows the input views
 * again. Otherwise it checks both fields and starts a LoginThread, whose result comes back through
 * the activity's handler. Any other systemType does nothing.
 */
package com.chen.hitwh;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.pelvarex.db.CourseDao;

class LoginButtonListener implements View.OnClickListener {

	LoginButtonListener(Login activity) {
		this.loginActivity = activity;
	}

	final Login loginActivity;

	@Override
	public void onClick(View view) {
		System.out.println("ssss"
				+ loginActivity.usernameInput.getText().toString());
		switch (loginActivity.systemType) {
		case 0:
			// The break inside this block skips the login path, so one tap either logs out or logs
			// in, never both.
			if (loginActivity.tsgState == 1) {
				loginActivity.tsgState = 0;
				SharedPreferences.Editor editor = loginActivity.prefs.edit();
				editor.putInt("userstate_tsg", 0);
				editor.putString("username_tsg", "");
				editor.putString("password_tsg", "");
				editor.commit();
				Toast.makeText(loginActivity, "注销成功", Toast.LENGTH_SHORT).show();
				loginActivity.inputLayout.setVisibility(View.VISIBLE);
				loginActivity.noticeText.setVisibility(View.VISIBLE);
				loginActivity.currentUserText.setVisibility(View.GONE);
				loginActivity.loginButton
						.setBackgroundResource(R.drawable.login_button);
				loginActivity.loginButton.setText("登  录");
				break;
			}

			// Both fields must be non-empty after trimming. Whitespace-only input counts as empty
			// and marks the username field with the notice background.
			if (!(""
					.equals(loginActivity.usernameInput.getText().toString()
							.trim()))
					&& !(""
							.equals(loginActivity.passwordInput.getText()
									.toString().trim()))) {
				// This progress text stays until LoginResultHandler resets the label.
				loginActivity.loginButton.setText("正在登录...");
				System.out.println("thread--->"
						+ Thread.currentThread().getName());
				new LoginThread(loginActivity).start();
			}

			else {
				Toast.makeText(loginActivity, "用户名或密码不能为空！", Toast.LENGTH_LONG)
						.show();
				loginActivity.usernameInput
						.setBackgroundResource(R.drawable.notice_bg);
			}
			break;

		case 1:

			if (loginActivity.jwxtState == 1) {
				loginActivity.jwxtState = 0;
				SharedPreferences.Editor editor = loginActivity.prefs.edit();
				editor.putInt("userstate_jwxt", 0);
				editor.putString("username_jwxt", "");
				editor.putString("password_jwxt", "");
				editor.commit();
				Toast.makeText(loginActivity, "注销成功", Toast.LENGTH_SHORT).show();
				loginActivity.inputLayout.setVisibility(View.VISIBLE);
				loginActivity.noticeText.setVisibility(View.VISIBLE);

				loginActivity.currentUserText.setVisibility(View.GONE);
				loginActivity.loginButton
						.setBackgroundResource(R.drawable.login_button);
				loginActivity.loginButton.setText("登  录");

				// 注销时清空课程表数据

				SharedPreferences myPrefsModifyCourse = loginActivity
						.getSharedPreferences("states", Context.MODE_PRIVATE);
				SharedPreferences.Editor myPrefsModifyCourseEditor = myPrefsModifyCourse
						.edit();
				// Logging out of system 1 also flags course data for update in the states
				// preferences, resets the current week to 1 and clears stored courses from the
				// database.
				myPrefsModifyCourseEditor.putBoolean("isupdate", true);
				myPrefsModifyCourseEditor.commit();
				myPrefsModifyCourseEditor.putInt("curweek", 1);
				myPrefsModifyCourseEditor.commit();
				CourseDao.clearCourses(loginActivity.database);

				break;
			}

			if (!(""
					.equals(loginActivity.usernameInput.getText().toString()
							.trim()))
					&& !(""
							.equals(loginActivity.passwordInput.getText()
									.toString().trim()))) {
				loginActivity.loginButton.setText("正在登录...");
				System.out.println("thread--->"
						+ Thread.currentThread().getName());
				new LoginThread(loginActivity).start();
			}

			else {
				Toast.makeText(loginActivity, "用户名或密码不能为空！", Toast.LENGTH_LONG)
						.show();
				loginActivity.usernameInput
						.setBackgroundResource(R.drawable.notice_bg);
			}
			break;
		}

	}
}
