/*
 * QQ choice in the contact popup: puts QQ number into both the contact field's hint and the row
 * label, then dismisses the shared popup.
 */
package com.chen.hitwh;

import android.view.View;

class SelectQqContactListener implements View.OnClickListener {

	SelectQqContactListener(LandfFormClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final LandfFormClickListener clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.phoneEdit.setHint("QQ号码");
		clickListener.activity.contentText.setText("QQ号码");
		clickListener.activity.popupWindow.dismiss();

	}
}
