/*
 * Found-item choice in the type popup: labels the type row, sets the activity's type to 2 and
 * dismisses the shared popup.
 */
package com.chen.hitwh;

import android.view.View;

class SelectFoundTypeListener implements View.OnClickListener {

	SelectFoundTypeListener(LandfFormClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final LandfFormClickListener clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.typeText.setText("失物招领");
		clickListener.activity.type=2;
		clickListener.activity.popupWindow.dismiss();

	}
}
