/*
 * Fetches a weather page off the UI thread and hands it back to the main activity. onPreExecute
 * shows a spinner dialog, and doInBackground does an HTTP GET of the first parameter.
 * onPostExecute closes the dialog and then either parses and displays the body or shows a network
 * toast.
 */
package com.yang.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class WeatherFetchTask extends AsyncTask {
    Context context;
	String text = null;
	ProgressDialog progressDialog;
	final Weather_mainActivity activity;
	public WeatherFetchTask(Weather_mainActivity activity, Context context) {
		this.activity = activity;
	    this.context = context;
	}
	
	/**
	 * Returns the response body only for status 200. Any other status, or an exception thrown
	 * while executing the request, gives null, which showResult treats as a network failure.
	 */
	protected String fetchPage(String... params) {
		HttpGet request = new HttpGet(params[0]);
		String result = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * The dialog is dismissed first, so it closes on success and failure alike.
	 */
	protected void showResult(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			Toast.makeText(context, "请检查网络是否连接！", Toast.LENGTH_SHORT).show();
		} else {
			activity.parseWeather(result);
			activity.updateViews();
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return fetchPage((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载中，请稍后...");
		progressDialog.setIndeterminate(false);
		progressDialog.show();
	}
}
