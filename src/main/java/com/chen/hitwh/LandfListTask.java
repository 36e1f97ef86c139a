/*
 * Fetches one page of list items, given as an offset and a count, and hands the reply to
 * landfActivity.loadItems in mode 0. The footer shows progress while the task runs. Afterwards it
 * shows a load-more prompt, an end-of-list note or an error, and the raw reply stays in
 * activity.jsonResponse.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

class LandfListTask extends AsyncTask<Integer, Void, String> {
	landfActivity activity;

	LandfListTask(landfActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.footerText.setText("正在努力加载中...");
		this.activity.footerProgress.setVisibility(View.VISIBLE);
	}

	protected String requestInBackground(Integer... params) {
		String httpUrl = this.activity.getString(R.string.httpurl)
				+ "/test/landf_sent.php";
		// params must hold two Integers, offset then count; for example, execute(0, 5) sends
		// listcount=0&count=5.
		String httpArg = "listcount=" + params[0] + "&count=" + params[1];
		System.out.println("httpurl" + httpUrl + "?" + httpArg);
		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.activity.jsonResponse = hr.request(httpUrl, httpArg);
			System.out.println("strResult" + this.activity.jsonResponse);
			str = this.activity.jsonResponse;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {
			this.activity.footerText.setText("加载错误，请重试！");
			activity.footerProgress.setVisibility(View.GONE);
		} else {
			int state = this.activity.loadItems(this.activity.items, 0); // 加载失物招领列表,并返回是否还有更多
			// Only state 1 notifies the adapter. Any other state just reports that nothing more is
			// available.
			if (state == 1) { // 有更多
				this.activity.footerText.setText("加载更多");
				activity.footerProgress.setVisibility(View.GONE);
				this.activity.adapter.notifyDataSetChanged();
			} else {
				this.activity.footerText.setText("没有更多信息了！");
				activity.footerProgress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected String doInBackground(Integer... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

}
