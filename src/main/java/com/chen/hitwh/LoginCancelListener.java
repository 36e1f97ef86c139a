/*
 * Leaves the login screen without logging in, opening the selected activity and then finishing
 * Login, the same exit a successful login takes.
 */
package com.chen.hitwh;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {
	LoginCancelListener(Login activity) {
		this.loginActivity = activity;
	}

	final Login loginActivity;

	@Override
	public void onClick(View view) {
		loginActivity.openSelectedActivity();
		loginActivity.finish();
	}
}
