package com.chen.hitwh;

import android.view.View;

class SelectSeekTypeListener implements View.OnClickListener {

	SelectSeekTypeListener(LandfNewClickListener2 activty) {
		clickListener = activty;
	}

	final LandfNewClickListener2 clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.typeText.setText("寻物启事");
		clickListener.activity.type=1;
		clickListener.activity.popupWindow.dismiss();

	}
}
