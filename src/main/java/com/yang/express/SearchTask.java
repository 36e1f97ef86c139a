/*
 * Runs an express-tracking lookup off the main thread. onPreExecute shows a spinner dialog, and
 * doInBackground fetches the result page and strips it to text. onPostExecute dismisses the dialog
 * and shows that text in the activity's scrollView and infoView, or a network toast when the
 * result is null. The parameters are a company id followed by an express id, as passed from
 * Express_mainActivity.search.
 */
package com.yang.express;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.jsoup.Jsoup;

import com.chen.hitwh.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchTask extends AsyncTask{
	final Express_mainActivity activity;
	ProgressDialog progressDialog;
	Context context;
	
	public SearchTask(Express_mainActivity activity, Context context){
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * Builds the query URL from the expressurl string resource and fetches it. Each p element
	 * except the last becomes one line of plain text, and any exception yields null.
	 */
	protected String fetchExpressInfo(String... companyIdAndExpressId){
		String companyId = companyIdAndExpressId[0];
		String expressId = companyIdAndExpressId[1];
		int rand = (int) Math.random() * 1000 + 1000;
		String url = activity.getString(R.string.expressurl) + "?rand="
				+ rand + "&id=" + companyId + "&postid=" + expressId + "&fromWeb=null";
		try {
			// collect all paragraphs of the result page
			Object[] paragraphs = Jsoup.parse(activity.fetchUrl(url)).body().select("p").toArray();
			String text = "";
			
			// Removes tags and the &gt; and &middot; entities. DOTALL lets a tag span line breaks,
			// and the lazy .+? ends a match at the first closing bracket.
			Pattern p = Pattern.compile("<.+?>|\\&gt;|\\&middot;",
					Pattern.DOTALL);
			Matcher m;
			// the last paragraph is skipped
			for (int i = 0; i < paragraphs.length; i++) {
				if (i == paragraphs.length - 1)
					break;
				m = p.matcher(paragraphs[i].toString());
				text += m.replaceAll("") + "\n";
			}

			return text;

		} catch (Exception e) {
			return null;
		}
	}
	
	protected void showResult(String result){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (result == null) {
			Toast.makeText(context, "请检查网络是否连接！", Toast.LENGTH_SHORT).show();
		} else {
			// show the result
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.infoView.setText(result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchExpressInfo((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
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
