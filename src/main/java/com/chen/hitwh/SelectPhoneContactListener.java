/*
 * Phone choice in the contact popup: puts phone number into both the contact field's hint and the
 * row label, then dismisses the shared popup.
 */
package com.chen.hitwh;

import android.view.View;

class SelectPhoneContactListener implements View.OnClickListener {

	SelectPhoneContactListener(LandfFormClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final LandfFormClickListener clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.phoneEdit.setHint("电话号码");
		clickListener.activity.contentText.setText("电话号码");
		clickListener.activity.popupWindow.dismiss();

	}
}
