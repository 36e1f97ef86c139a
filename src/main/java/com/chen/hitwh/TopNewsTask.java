/*
 * Requests the pinned news in the background with a fixed placeholder argument. On the UI thread
 * the result is copied into activity.responseText and parseNewsList is run on the activity's news
 * items. Status 1 hides the welcome layout and refreshes the list, and status 2 shows an error.
 * Any other status changes nothing. onPreExecute first shows the welcome layout with its progress
 * bar.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

/**
 * 
 * @desc 请求置顶新闻的AsyncTask
 * 
 */
class TopNewsTask extends AsyncTask {
	final MainActivity activity;
	
	TopNewsTask(MainActivity activity)
	{
		this.activity = activity;
	}
	
	protected String fetchTopNews(Object... params) {
		String httpUrl = activity.getString(R.string.httpurl1) + "/test/getTop.php";
		System.out.println("httpurl" + httpUrl + "?a=b");
		String result = null;
		HttpRequester request = new HttpRequester();
		try {
			result = request.sendRequest(httpUrl, "a=b");
			System.out.println("strResult" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	protected void showTopResult(String result) {
		super.onPostExecute(result);
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {
			activity.loadingText.setText("加载出错！");
			activity.loadingBar.setVisibility(View.GONE);

		} else {
			activity.responseText = result; // the version check shares responseText
			int status = activity.parseNewsList(activity.newsItems);
			// Any status other than 1 or 2 leaves the loading text and progress bar visible.
			if(status == 1)
			{
				activity.showInfoLayout.setVisibility(View.GONE);
				activity.newsAdapter.notifyDataSetChanged();
			}
			else if(status == 2)
			{
				activity.loadingText.setText("加载出错！");
				activity.loadingBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchTopNews(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showTopResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 在执行之前显示欢迎信息，并显示进度条，等待加载完成
		activity.showInfoLayout.setVisibility(View.VISIBLE);
		activity.loadingText.setText("正在努力加载中...");
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

}
