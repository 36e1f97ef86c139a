/*
 * Checks for a newer app version from the main screen. doInBackground passes the context and mode
 * to checkVersion. checkVersion requests GetLastVersion.php with the installed version code and
 * returns the reply, or "error!" when any exception is thrown. showResult runs on the UI thread.
 * It stores the reply in MainActivity.responseText and calls parseUpdateInfo. If an update exists,
 * it shows the dialog with UpgradeClickListener and CancelUpgradeClickListener. Otherwise only
 * mode 1 reports the outcome in a toast.
 */
package com.chen.hitwh;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.http.HttpRequester;

public class VersionCheckTask extends AsyncTask {
    private int mode;
	public VersionCheckTask(final MainActivity activity)
	{
		this.activity=activity;
		
	}

	final MainActivity activity;
	
	/**
	 * parameters[0] must be a Context and parameters[1] an Integer, or the casts fail.
	 */
	protected String checkVersion(final Object... parameters) {
		// 1 shows a message when no newer version exists
		mode=(Integer) parameters[1];
	    final String serverUrl = activity.getString(R.string.httpurl) + "/test/GetLastVersion.php";
		final HttpRequester request = new HttpRequester();
		final String version = "version="+MainActivity.getVersionCode((Context)parameters[0]);
		System.out.println(serverUrl + "?" + version);
		final String reply;
		try{
			reply = request.request(serverUrl,version);
			System.out.println("\nmjsonerror" + reply);
		}catch(Exception e){
			e.printStackTrace();
			return "error!";
		}
		return reply;
	}

	protected void showResult(final String result) {
		super.onPostExecute(result);
		activity.responseText = result; // the top news task shares responseText
		  // parseUpdateInfo reads responseText, so the assignment above has to happen first.
		  if(activity.parseUpdateInfo()){
			   activity.dialog.show();
			   activity.dialog.getWindow().setContentView(R.layout.mydialog_layout);
			  TextView show=(TextView) activity.dialog.getWindow().findViewById(R.id.dialog_show);
			   show.setText("找到最新版本:"+activity.versionName+" ,是否升级？");
			   // Both listeners get this task, and through its activity field they reach updateUrl
			   // and the dialog.
			   activity.dialog.getWindow().findViewById(R.id.dialog_ok).setOnClickListener(new UpgradeClickListener(this));
			   activity.dialog.getWindow().findViewById(R.id.dialog_cancel).setOnClickListener(new CancelUpgradeClickListener(this));
		  }
		   else{
			   // "error!" here is the marker checkVersion returns on an exception. Any other reply
			   // without an update is reported as up to date.
			   if(mode==1){Toast.makeText(activity, "error!".equals(result) ? "检查更新失败，请重试！" : "当前已经是最新版本！", Toast.LENGTH_LONG).show();}
		   }
	}

	@Override
	protected Object doInBackground(final Object... params) {
		return checkVersion(params);
	}

	@Override
	protected void onPostExecute(final Object result) {
		showResult((String)result);
	}

}
