/*
 * Publishes the new lost-and-found item off the UI thread. The sure button is hidden and the
 * progress bar shown before the work starts, then publishLandf runs in the background. The result
 * restores the button and shows a success toast for 1 or a failure toast for 0.
 */
package com.chen.hitwh;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class LandfNewPublishTask extends AsyncTask {

	LandfNewPublishTask(LandfNewActivity activity) {
		this.activity = activity;
	}

	final LandfNewActivity activity;

	protected Integer publishItem(Object[] objectArray) {
		System.out.println("eeeeeeeeeeeeee");
		int i = activity.publishLandf();
		System.out.println("" + i);
		System.out.println("2eee");
		return i;
	}

	protected void showPublishResult(Integer result) {
		super.onPostExecute(result);
		activity.sureButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		System.out.println("result" + result);
		// Results other than 1 and 0 show no toast, but the button and progress bar are restored
		// in every case.
		if (result == 1) {
			Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
		}

		else if ((result == 0)) {
			Toast.makeText(activity, "发表失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return publishItem(params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		showPublishResult((Integer) obj);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.sureButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);

	}

}
