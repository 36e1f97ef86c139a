/*
 * Checks for records newer than the first loaded item on behalf of LandfLoadMoreListener. The
 * reply goes into activity.jsonResponse. On success, loadItems is called in mode 1 and the adapter
 * is told to redraw.
 */
package com.chen.hitwh;

import android.os.AsyncTask;

import com.chen.http.HttpRequester;

import java.util.HashMap;

class LandfLastRecordTask extends AsyncTask<Object, Void, String> {
	LandfLoadMoreListener listener;

	LandfLastRecordTask(LandfLoadMoreListener listener) {
		this.listener = listener;
	}

	protected String requestInBackground(Object... params) {
		String httpUrl = this.listener.activity.getString(R.string.httpurl)
				+ "/test/GetLastLandf.php";

		// Requires items to be non-empty with a HashMap at index 0 holding "id". The id is
		// appended without encoding.
		String httpArg = "id="
				+ ((HashMap) this.listener.activity.items.get(0))
						.get("id");

		HttpRequester hr = new HttpRequester();
		String str = null;
		try {
			this.listener.activity.jsonResponse = hr.request(httpUrl, httpArg);
			str = this.listener.activity.jsonResponse;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		System.out.println("result" + result);
		if (!"null".equals(String.valueOf(result)) && !"false".equals(result)) {
			this.listener.activity.loadItems(this.listener.activity.items, 1);
			this.listener.activity.adapter.notifyDataSetChanged();
		}
		// Called on every outcome, so the list's refreshing state ends even after a failure.
		this.listener.activity.listView.onRefreshComplete();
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
