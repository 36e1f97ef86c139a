/*
 * Runs a library book search for BookSearchActivity off the UI thread and shows the outcome in its
 * loading panel. The query comes from searchInput, and the reply is stored in activity.response
 * and also returned. showResult has activity.parseBooks fill the results list, then either shows
 * the list or leaves a no-match or error message in place.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

import java.util.regex.Pattern;

class BookSearchTask extends AsyncTask<Object, Void, String> {
	final BookSearchActivity activity;
	BookSearchTask(BookSearchActivity activity){
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.infoLayout.setVisibility(View.VISIBLE);
		this.activity.loadText.setText("正在努力加载中...");
		this.activity.progressBar.setVisibility(View.VISIBLE);

	}

	protected String requestInBackground(Object... params) {
		String httpUrl = this.activity.getString(R.string.httpurl)
				+ "/test/test1.php";
		// Each run of spaces becomes one "@" before encoding, so "java  web" is sent as
		// text=java@web. Only spaces match the pattern, so tabs pass through unchanged.
		String text = "text="
				+ HttpRequester.encode(Pattern.compile(" +").matcher(
						this.activity.searchInput.getText().toString())
						.replaceAll("@"));
		System.out.println("httpurl" + httpUrl + "?" + text);
		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.activity.response = hr.request(httpUrl, text);
			System.out.println("strResult" + this.activity.response);
			str = this.activity.response;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		// Through String.valueOf, both null and the literal text "null" compare equal here, so
		// they share the error branch with "false".
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {
			this.activity.loadText.setText("加载错误，请重试！");
			this.activity.progressBar.setVisibility(View.GONE);
		} else {
			int state = this.activity.parseBooks(this.activity.results);
			if (state == 1) {

				this.activity.infoLayout.setVisibility(View.GONE);
				this.activity.adapter.notifyDataSetChanged();
			} else if (state == 2) {
				this.activity.loadText.setText("无相关书籍，请重新查询！");
				this.activity.progressBar.setVisibility(View.GONE);
			} else {
				this.activity.loadText.setText("加载错误，请重试！");
				this.activity.progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
}
