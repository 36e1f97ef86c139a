/*
 * Handles the upgrade dialog's cancel button by dismissing the main activity's shared dialog and
 * doing nothing else.
 */
package com.chen.hitwh;

import android.view.View;

class CancelUpgradeClickListener implements View.OnClickListener{
	final VersionCheckTask task;

	CancelUpgradeClickListener(VersionCheckTask task)
	{
		this.task=task;
	}
	@Override
	public void onClick(View v) {
		task.activity.dialog.dismiss();
	}

}
