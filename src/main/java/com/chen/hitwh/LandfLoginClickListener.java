/*
 * Opens the Login screen from the action popup, storing the intent in the activity's intent field,
 * and then closes the popup.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;

class LandfLoginClickListener implements View.OnClickListener {
	landfActivity activity;

	LandfLoginClickListener(landfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent = new Intent(activity, Login.class);
		activity.startActivity(activity.intent);
		activity.actionPopup.dismiss();
	}

}
