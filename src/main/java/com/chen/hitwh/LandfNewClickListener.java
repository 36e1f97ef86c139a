/*
 * Opens LandfNewActivity from the action popup through the activity's shared intent field, then
 * closes the popup.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;

class LandfNewClickListener implements View.OnClickListener {
	landfActivity activity;

	LandfNewClickListener(landfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent = new Intent(activity, LandfNewActivity.class);
		activity.startActivity(activity.intent);
		activity.actionPopup.dismiss();
	}

}
