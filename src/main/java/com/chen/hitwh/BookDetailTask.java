/*
 * Fetches one book's detail page for BsDetailActivity in the background and updates that screen's
 * loading panel with the outcome. onPreExecute shows the panel, and doInBackground sends the
 * encoded link and stores the reply in activity.response. onPostExecute hands over to showResult,
 * which asks activity.parseDetails for a state code and then either reveals the list or leaves an
 * error message.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

class BookDetailTask extends AsyncTask<Object, Void, String> {
	final BsDetailActivity activity;

	BookDetailTask(BsDetailActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.infoLayout.setVisibility(View.VISIBLE);
		this.activity.loadText.setText("正在努力加载中...");
		this.activity.progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs on the worker thread. Any exception from the request is printed and swallowed, so the
	 * method then returns null.
	 */
	protected String requestInBackground(Object... params) {
		String httpUrl = this.activity.getString(R.string.httpurl)
				+ "/test/bs_detail.php";
		String link = "link=" + HttpRequester.encode(this.activity.link);
		System.out.println("httpurl" + httpUrl + "?" + link);
		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.activity.response = hr.request(httpUrl, link);
			System.out.println("strResult" + this.activity.response);
			str = this.activity.response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		// String.valueOf turns a null result into "null". This one test therefore catches a failed
		// request, a literal "null" reply and a literal "false" reply.
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {
			this.activity.loadText.setText("加载错误，请重试！");
			this.activity.progressBar.setVisibility(View.GONE);
		} else {
			int state = this.activity.parseDetails(this.activity.items);
			if (state == 1) { // 加载完成而且还有信息
				this.activity.infoLayout.setVisibility(View.GONE); // 隐藏加载消息
				this.activity.adapter.notifyDataSetChanged(); // 通知列表数据变化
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
