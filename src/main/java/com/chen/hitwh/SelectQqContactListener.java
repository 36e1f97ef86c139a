package com.chen.hitwh;

import android.view.View;

class SelectQqContactListener implements View.OnClickListener {

	SelectQqContactListener(LandfNewClickListener2 activty) {
		clickListener = activty;
	}

	final LandfNewClickListener2 clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.phoneEdit.setHint("QQ号码");
		clickListener.activity.contentText.setText("QQ号码");
		clickListener.activity.popupWindow.dismiss();

	}
}
