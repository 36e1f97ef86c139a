/*
 * Handles the upgrade dialog's confirm button. It opens the main activity's updateUrl with an
 * ACTION_VIEW intent, then dismisses the dialog.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpgradeClickListener implements View.OnClickListener{
	final VersionCheckTask task;

	UpgradeClickListener(VersionCheckTask task)
	{
		this.task=task;
	}
	@Override
	public void onClick(View v) {
		Uri uri=Uri.parse(task.activity.updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		task.activity.startActivity(intent);
		task.activity.dialog.dismiss();
	}
}
