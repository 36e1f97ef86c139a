/*
 * Sends the text of the feedback box in the background while a progress dialog is shown. The
 * feedback screen is closed only when activity.parseResult judges the reply a success.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.widget.Toast;

import com.chen.http.HttpRequester;

class FeedbackTask extends AsyncTask<Object, Void, Boolean> {
	final FeedBackActivity activity;
	FeedbackTask(FeedBackActivity activity){
		this.activity = activity;
	}

	/**
	 * The raw reply is kept only on this task. Unlike the other tasks, it is parsed on the worker
	 * thread by activity.parseResult.
	 */
	private String result;

	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.dialog.show();
		this.activity.dialog.getWindow().setContentView(R.layout.doing_layout);
	}

	protected Boolean requestInBackground(Object... params) {
		// Starts as false, so an exception in the request or in parseResult reports failure.
		Boolean bool = false;
		String httpUrl = this.activity.getString(R.string.httpurl) + "/test/feedback.php";
		System.out.println("httpurl" + httpUrl);

		HttpRequester hr = new HttpRequester();
		String httpArg = "text=" + HttpRequester.encode(this.activity.feedbackInput.getText().toString());
		System.out.println(httpUrl + httpArg);
		try {
			this.result = hr.request(httpUrl, httpArg);
			bool = this.activity.parseResult(this.result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bool;

	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);

		// The dialog is dismissed on both paths. Only success finishes the activity, so on failure
		// the typed text stays in place for a retry.
		if (result) {
			this.activity.dialog.dismiss();
			Toast.makeText(this.activity, "反馈成功，感谢您的意见！", Toast.LENGTH_LONG).show();
			this.activity.finish();
		} else {
			this.activity.dialog.dismiss();
			Toast.makeText(this.activity, "反馈失败，请重试！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
}
