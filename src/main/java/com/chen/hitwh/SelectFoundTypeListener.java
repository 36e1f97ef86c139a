package com.chen.hitwh;

import android.view.View;

class SelectFoundTypeListener implements View.OnClickListener {

	SelectFoundTypeListener(LandfNewClickListener2 activty) {
		clickListener = activty;
	}

	final LandfNewClickListener2 clickListener;

	@Override
	public void onClick(View view) {
		clickListener.activity.typeText.setText("失物招领");
		clickListener.activity.type=2;
		clickListener.activity.popupWindow.dismiss();

	}
}
