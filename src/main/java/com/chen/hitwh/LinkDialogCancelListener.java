/*
 * Closes the activity's dialog, reached through the owning UpdateCheckTask, without opening
 * anything.
 */
package com.chen.hitwh;

import android.view.View;

class LinkDialogCancelListener implements View.OnClickListener {
	final UpdateCheckTask owner;
	LinkDialogCancelListener(UpdateCheckTask owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.activity.dialog.dismiss();
	}

}
