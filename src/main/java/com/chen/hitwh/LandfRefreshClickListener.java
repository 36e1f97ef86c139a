/*
 * Reloads the list from scratch: the popup closes, items are emptied, and a LandfListTask fetches
 * five items from offset 0.
 */
package com.chen.hitwh;

import android.view.View;

class LandfRefreshClickListener implements View.OnClickListener {
	landfActivity activity;

	LandfRefreshClickListener(landfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.actionPopup.dismiss();
		this.activity.items.clear();
		this.activity.loadTask = new LandfListTask(this.activity);
		this.activity.loadTask.execute(0, 5);
	}

}
