/*
 * Seek-item choice in the type popup: labels the type row, sets the activity's type to 1 and
 * dismisses the shared popup.
 */
package com.chen.hitwh;

import android.view.View;

class SelectSeekTypeListener implements View.OnClickListener {

	SelectSeekTypeListener(LandfFormClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final LandfFormClickListener clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.typeText.setText("寻物启事");
		clickListener.activity.type=1;
		clickListener.activity.popupWindow.dismiss();

	}
}
