/*
 * Loads one page of news of the activity's type in the background. params[0] is the offset and
 * params[1] the number of items. The raw reply is kept in activity.response. On the UI thread,
 * parseNews is applied to newsList and the footer switches between its loading, error and
 * load-more texts.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

/**
 * 
 * @desc 用来请求新闻每一页的AsyncTask
 * 
 */
class NewsPageLoadTask extends AsyncTask {
	final NewsDetialActivity activity;
	
	NewsPageLoadTask(NewsDetialActivity activity)
	{
		this.activity = activity;
	}

	protected String fetchNewsPage(Object... params) {
		String httpUrl = activity.getString(R.string.httpurl1)
				+ "/test/zhong.php";

		System.out.println("httpurl" + httpUrl);

		// e.g. execute(20, 10) sends listcount=20&count=10 plus the activity's type code.
		String httpArg = "listcount=" + params[0] + "&count=" + params[1]
				+ "&type=" + activity.typeCode;

		HttpRequester request = new HttpRequester();
		try {
			activity.response = request.sendRequest(httpUrl, httpArg);

			return activity.response;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	protected void showNewsPage(String result) {
		super.onPostExecute(result);
		System.out.println("result" + result);

		// A null result, seen as "null" through String.valueOf, or a "false" body both count as a
		// failed load.
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {

			activity.footerText.setText("加载错误，请重试！");
			activity.footerProgress.setVisibility(View.GONE);
		} else {
			activity.parseNews(activity.newsList, 0, 0);

			activity.adapter.notifyDataSetChanged();
			activity.footerText.setText("加载更多");
			activity.footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchNewsPage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showNewsPage((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.footerText.setText("正在努力加载中...");
		activity.footerProgress.setVisibility(View.VISIBLE);
	}
}
