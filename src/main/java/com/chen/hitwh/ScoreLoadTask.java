/*
 * Fetches the user's scores in the background with the activity's username and password and stores
 * the raw reply on the activity. On the UI thread, a failed request or a failed parse shows a
 * message in the loading layout. Otherwise parseScores fills the score list, the adapter is
 * refreshed and the loading layout is hidden.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;

import com.chen.http.HttpRequester;

class ScoreLoadTask extends AsyncTask {
	final ScoreActivity activity;
	
	ScoreLoadTask(ScoreActivity activity)
	{
		this.activity = activity;
	}
	
	protected String fetchScore(Object... params) {
		String httpUrl = activity.getString(R.string.httpurl) + "/test/chengji.php";

		// Each credential passes through HttpRequester.encode before being joined into the
		// argument string.
		String httpArg = "stuid="+HttpRequester.encode(activity.username)+"&pwd="+HttpRequester.encode(activity.password);

		HttpRequester request = new HttpRequester();
		try {
			activity.response = request.request(httpUrl, httpArg);
			System.out.println(activity.response);
			return activity.response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

	protected void showScore(String result) {
		super.onPostExecute(result);
		System.out.println("result" + result);
		if ("null".equals(String.valueOf(result)) || "false".equals(result)) {

			activity.progressBar.setVisibility(View.GONE);
			activity.loadingText.setText("加载出错，点击重试！");
		} else {
			// The parse result picks the outcome: 2 means the teaching evaluation must be
			// completed first, 0 means failure, and any other value, e.g. 1, shows the list.
			int errorCode = activity.parseScores(activity.scores);
			if(errorCode == 2)//提示先完成教学评估
			{
				activity.progressBar.setVisibility(View.GONE);
				activity.loadingText.setText("请先完成教学评估再查询成绩！");
			}
			else if(errorCode == 0)
			{
				activity.progressBar.setVisibility(View.GONE);
				activity.loadingText.setText("加载出错，点击重试！");
			}
			else {
				activity.adapter.notifyDataSetChanged();
				activity.loadingLayout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchScore(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showScore((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.loadingText.setText("正在努力加载中...");
	}
}
