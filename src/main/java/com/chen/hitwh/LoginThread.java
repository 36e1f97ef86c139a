/*
 * Background thread that posts the entered username and password to one of two server scripts
 * chosen by systemType. It reports the reply's state to the Login handler in arg1. The state stays
 * -1 when the request throws, returns null, or the reply is not JSON with an integer state.
 */
package com.chen.hitwh;

import android.os.Message;

import com.chen.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

class LoginThread extends Thread {
	JSONObject responseJson;
	String requestUrl;
	String responseText;
	int loginState = -1;

	LoginThread(Login activity) {
		this.loginActivity = activity;
	}

	final Login loginActivity;

	@Override
	public void run() {
		System.out.println("thread--->" + Thread.currentThread().getName());
		if (loginActivity.systemType == 1) {
			requestUrl = loginActivity.getString(R.string.httpurl)
					+ "/test/kebiao.php";
		} else {
			requestUrl = loginActivity.getString(R.string.httpurl)
					+ "/test/ts.php";
		}

		// Both values are URL-encoded so characters such as & or = in a password cannot split the
		// parameter string.
		String requestParams = "stuid="
				+ HttpRequester.encode(loginActivity.usernameInput.getText().toString()) + "&pwd="
				+ HttpRequester.encode(loginActivity.passwordInput.getText().toString());
		HttpRequester requester = new HttpRequester();
		try {
			responseText = requester.request(requestUrl, requestParams);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 过滤responseText前的BOM字符
		if (responseText != null && responseText.startsWith("\uFEFF")) {
			responseText = responseText.substring(1);
		}

		try {
			// 请求失败时保持loginState为-1
			if (responseText != null) {
				responseJson = new JSONObject(responseText);
				// 得到messageType
				loginState = responseJson.getInt("state");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		Message msg = loginActivity.handler.obtainMessage();
		msg.arg1 = loginState;
		loginActivity.handler.sendMessage(msg);
	}

}
