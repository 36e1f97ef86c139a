/*
 * WeChat choice in the contact popup: puts WeChat number into both the contact field's hint and
 * the row label, then dismisses the shared popup.
 */
package com.chen.hitwh;

import android.view.View;

class SelectWechatContactListener implements View.OnClickListener {

	SelectWechatContactListener(LandfFormClickListener clickListener) {
		this.clickListener = clickListener;
	}

	final LandfFormClickListener clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.phoneEdit.setHint("微信号码");
		clickListener.activity.contentText.setText("微信号码");
		clickListener.activity.popupWindow.dismiss();
	}
}
