/*
 * Fetches one article's HTML by the activity's newsId in the background and shows it in the web
 * view. The loading bar and text made visible in onPreExecute are hidden again once it arrives.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import com.chen.http.HttpRequester;

/**
 * 
 * @desc 用来请求指定新闻的AsyncTask
 * 
 */
class NewsDetailLoadTask extends AsyncTask {

	final NewsActivity activity;
	
	NewsDetailLoadTask(NewsActivity activity)
	{
		this.activity = activity;
	}
	
	protected String fetchDetail(Object... params) {
		String httpUrl = activity.getString(R.string.httpurl1) + "/test/aa.php";
		String httpArg = "id=" + activity.newsId;
		// On failure this placeholder is returned and displayed as the page, so showDetail always
		// receives a string.
		String jsonResult = "error!";
		HttpRequester request = new HttpRequester();
		try {
			jsonResult = request.sendRequest(httpUrl, httpArg);
			return jsonResult;
		} catch (Exception e) {
			e.printStackTrace();
			return jsonResult;
		}
	}

	protected void showDetail(String jsonResult) {
		super.onPostExecute(jsonResult);
		// The web view is looked up again on each result and stored on the activity.
		activity.webView = (WebView) activity.findViewById(R.id.webView1);
		activity.loadingBar.setVisibility(View.GONE);
		activity.loadingText.setVisibility(View.GONE);

		// The reply is rendered as UTF-8 HTML against an about:blank base, so relative links in it
		// have no site to resolve against.
		activity.webView.loadDataWithBaseURL("about:blank", jsonResult,
				"text/html", "utf-8", null);

	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchDetail(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDetail((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.loadingText.setVisibility(View.VISIBLE);
	}
}
