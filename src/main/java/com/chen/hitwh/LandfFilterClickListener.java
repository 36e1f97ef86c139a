/*
 * Handles the filter entry of the action popup by showing a short toast saying filtering is still
 * under development, then closing the popup.
 */
package com.chen.hitwh;

import android.view.View;
import android.widget.Toast;

class LandfFilterClickListener implements View.OnClickListener {
	landfActivity activity;

	LandfFilterClickListener(landfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(this.activity, "筛选功能正在开发中，敬请期待", Toast.LENGTH_SHORT)
				.show();
		this.activity.actionPopup.dismiss();
	}

}
