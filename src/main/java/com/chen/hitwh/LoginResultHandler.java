/*
 * Receives the message LoginThread sends through the activity's handler, with the server state in
 * arg1 and -1 for a failed request or unreadable reply. On success it saves the entered name and
 * password, with user state 1, in the userinfo preferences under the current system's keys. It
 * then opens the selected activity and closes Login.
 */
package com.chen.hitwh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginResultHandler extends Handler {

	LoginResultHandler(Login activity) {
		this.loginActivity = activity;
	}

	final Login loginActivity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The button label is restored for every result, including failures and unknown system
		// types.
		loginActivity.loginButton.setText("登  录");

		if (loginActivity.systemType == 1) {
			if (msg.arg1 == 1) {
				SharedPreferences.Editor editor = loginActivity
						.getSharedPreferences("userinfo",
								Context.MODE_PRIVATE).edit();
				editor.putInt("userstate_jwxt", 1);
				editor.putString("username_jwxt",
						loginActivity.usernameInput.getText().toString());
				editor.putString("password_jwxt",
						loginActivity.passwordInput.getText().toString());
				editor.commit();
				Toast.makeText(loginActivity, "登录成功！", Toast.LENGTH_SHORT)
						.show();
				loginActivity.openSelectedActivity();
				loginActivity.finish();
			} else {
				Toast.makeText(loginActivity, "登录不成功！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (loginActivity.systemType == 0) {
			// System 0 counts state 0 as success as well as 1, while system 1 accepts only 1; -1
			// fails for both.
			if (msg.arg1 == 1 || msg.arg1 == 0) {

				SharedPreferences.Editor editor = loginActivity
						.getSharedPreferences("userinfo",
								Context.MODE_PRIVATE).edit();
				editor.putInt("userstate_tsg", 1);
				editor.putString("username_tsg",
						loginActivity.usernameInput.getText().toString());
				editor.putString("password_tsg",
						loginActivity.passwordInput.getText().toString());
				editor.commit();
				Toast.makeText(loginActivity, "登录成功！", Toast.LENGTH_SHORT)
						.show();
				loginActivity.openSelectedActivity();
				loginActivity.finish();
			} else {
				Toast.makeText(loginActivity, "登录不成功！", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
