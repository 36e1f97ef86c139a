/*
 * Runs on pull-to-refresh and asks the server in the background for news newer than the first item
 * in the listener's activity list. The raw reply is stored in activity.response before it is
 * returned. On the UI thread, a usable reply makes the activity parse news into newsList and
 * refresh its adapter. The refresh indicator is stopped either way.
 */
package com.chen.hitwh;

import android.os.AsyncTask;

import com.chen.http.HttpRequester;

class LastNewsTask extends AsyncTask {
	final NewsListLoadMoreListener listener;
	
	LastNewsTask(NewsListLoadMoreListener listener)
	{
		this.listener = listener;
	}

	protected String fetchLastNews(Object... params) {
		String httpUrl = listener.activity.getString(R.string.httpurl)
				+ "/test/GetLastNews.php";
		// newsList must be non-empty here, because the first entry's id marks the newest news
		// already shown.
		String httpArg = "id=" + listener.activity.newsList.get(0).get("id")
				+ "&type=" + listener.activity.typeCode;
		HttpRequester request = new HttpRequester();
		try {
			listener.activity.response = request.sendRequest(httpUrl, httpArg);
			return listener.activity.response;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	}

	protected void showLastNewsResult(String result) {
		super.onPostExecute(result);
		System.out.println("result" + result);
		
		// String.valueOf turns a null result into "null", so one test rejects both a failed
		// request and a literal "null" body, and a "false" body is rejected as well.
		if (!"null".equals(String.valueOf(result)) && !"false".equals(result)) {
			listener.activity.parseNews(listener.activity.newsList, 0, 1);

			listener.activity.adapter.notifyDataSetChanged();
		}
		
		// Runs on every outcome so the pull-to-refresh header never stays spinning.
		listener.activity.listView.onRefreshComplete();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchLastNews(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showLastNewsResult((String) result);
	}

}
