/*
 * Loads the user's borrowing history for HistroyBorrowActivity in the background, sending the
 * stored username and password and keeping the reply in activity.response. The loading panel is
 * visible while the request runs. showResult then has parseHistory fill the items list and either
 * reveals the list or leaves an empty-history or error message.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

class HistoryBorrowTask extends AsyncTask<Object, Void, String> {
	final HistroyBorrowActivity activity;
	HistoryBorrowTask(HistroyBorrowActivity activity){
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.infoLayout.setVisibility(View.VISIBLE);
		this.activity.loadText.setText("正在努力加载中...");
		this.activity.progressBar.setVisibility(View.VISIBLE);

	}

	protected String requestInBackground(Object... params) {
		String httpUrl = this.activity.getString(R.string.httpurl) + "/test/ts_his.php";
		System.out.println("httpurl" + httpUrl);
		// Both values pass through HttpRequester.encode before being joined with &.
		String httpArg = "stuid=" + HttpRequester.encode(this.activity.username) + "&pwd=" + HttpRequester.encode(this.activity.password);
		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.activity.response = hr.request(httpUrl, httpArg);
			System.out.println("str:" + this.activity.response);
			str = this.activity.response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		// A swallowed request exception yields null, which String.valueOf maps to "null", so it
		// shares the error branch with a "false" reply.
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {
			this.activity.loadText.setText("加载错误，请重试！");
			this.activity.progressBar.setVisibility(View.GONE);
		} else {
			int state = this.activity.parseHistory(this.activity.items);
			// Only state 1 hides the panel and refreshes the adapter. State 2 reports an empty
			// history, and any other state reports an error.
			if (state == 1) {

				this.activity.infoLayout.setVisibility(View.GONE);
				this.activity.adapter.notifyDataSetChanged();
			} else if (state == 2) {
				this.activity.loadText.setText("您的历史借阅为空");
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
