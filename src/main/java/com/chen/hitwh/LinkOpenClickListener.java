/*
 * Opens activity.url with a generic ACTION_VIEW intent, so the system picks the app that handles
 * it. It then dismisses the dialog reached through the owning UpdateCheckTask.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LinkOpenClickListener implements View.OnClickListener {
	final UpdateCheckTask owner;
	LinkOpenClickListener(UpdateCheckTask owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		Uri openUri = Uri.parse(owner.activity.url);
		Intent linkIntent = new Intent(Intent.ACTION_VIEW, openUri);
		owner.activity.startActivity(linkIntent);
		owner.activity.dialog.dismiss();

	}

}
