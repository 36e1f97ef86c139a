/*
 * Checks for a newer app version from the About screen, in the background. doInBackground calls
 * checkVersion, which requests GetLastVersion.php with the installed version code and returns the
 * reply, or "error!" on any exception. On the UI thread, showResult stores the reply in
 * AboutUs.response and asks parseVersion whether an update exists. If one does, it fills the
 * dialog and wires its confirm and cancel buttons to link listeners. Otherwise a toast appears
 * only in mode 1, and it tells a failed request apart from being up to date.
 */
package com.chen.hitwh;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.http.HttpRequester;

class UpdateCheckTask extends AsyncTask {
    private int mode;
	UpdateCheckTask(final AboutUs aboutus)
	{
		activity=aboutus;
	}

	final AboutUs activity;

	/**
	 * parameters[0] must be a Context and parameters[1] an Integer, or the casts throw.
	 */
	protected String checkVersion(final Object... parameters) {
		mode=(Integer) parameters[1];//用于控制手动检查新版本会有提示，自动检查则不提示。
	    final String serverUrl = activity.getString(R.string.httpurl) + "/test/GetLastVersion.php";
		final HttpRequester request = new HttpRequester();
		// The query is "version=" followed by the version code, for example version=12.
		final String version = "version="+AboutUs.getVersionCode((Context)parameters[0]);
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
		activity.response = result;
		  // parseVersion reads activity.response, so that field must be assigned before the call.
		  if(activity.parseVersion()){
			   activity.dialog.show();
			   activity.dialog.getWindow().setContentView(R.layout.mydialog_layout);
			  TextView show=(TextView) activity.dialog.getWindow().findViewById(R.id.dialog_show);
			   // Besides the dialog text, this also updates the About screen's version label with
			   // the new version name.
			   activity.versionText.setText(activity.versionName);
			   show.setText("找到最新版本:"+activity.versionName+" ,是否升级？");
			   activity.dialog.getWindow().findViewById(R.id.dialog_ok).setOnClickListener(new LinkOpenClickListener(this));
			   activity.dialog.getWindow().findViewById(R.id.dialog_cancel).setOnClickListener(new LinkDialogCancelListener(this));
		  }
		   else{
			   if(mode==1){
				   // Only the "error!" marker from checkVersion yields the failure toast. Any
				   // other reply that has no update reads as up to date.
				   Toast.makeText(activity, "error!".equals(result) ? "检查更新失败，请重试！" : "当前已经是最新版本！", Toast.LENGTH_LONG).show();
			   }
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
