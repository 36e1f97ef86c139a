/*
 * Loads results for ZxsRusultActivity from the lhValue, lcValue and scValue fields, storing the
 * reply in activity.response. The result panel shows progress during the request. showResult then
 * calls parseResults with 0, 0 and either hides the panel and refreshes the list, reports that the
 * chosen floor has no study rooms, or reports an error.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

class ZxsResultLoadTask extends AsyncTask<Object, Void, String>{
	ZxsRusultActivity activity;
	ZxsResultLoadTask(ZxsRusultActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.resultLayout.setVisibility(View.VISIBLE);
		activity.loadText.setText("正在努力加载中...");
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	protected String requestInBackground(Object... params) {
		String httpUrl = this.activity.getString(R.string.httpurl) + "/test/class.php";
		System.out.println("httpurl" + httpUrl);
		// The three values are joined as they are, without HttpRequester.encode; for example,
		// lh=A&lc=B&sc=C.
		String httpArg = "lh=" + this.activity.lhValue + "&lc="
				+ this.activity.lcValue + "&sc=" + this.activity.scValue;
		System.out.println(httpUrl + httpArg);
		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.activity.response = hr.request(httpUrl, httpArg);
			str = this.activity.response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;

	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		System.out.println("result" + result);
		// A null result from a swallowed exception is caught here because String.valueOf(null)
		// yields "null".
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {
			activity.loadText.setText("加载错误，请重试！");
			this.activity.progressBar.setVisibility(View.GONE);
		} else {
			int state = this.activity.parseResults(this.activity.results, 0, 0);
			if (state == 1) {
				
				this.activity.resultLayout.setVisibility(View.GONE);
				this.activity.adapter.notifyDataSetChanged();
			} else if (state == 2) {
				this.activity.loadText.setText("所选楼层无自习室，请选择其他楼层！");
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
