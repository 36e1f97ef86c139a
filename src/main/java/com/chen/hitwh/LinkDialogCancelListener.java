package com.chen.hitwh;

import android.view.View;

class LinkDialogCancelListener implements View.OnClickListener {
	final UpdateCheckTask owner;
	LinkDialogCancelListener(UpdateCheckTask owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View paramView) {
		owner.activity.dialog.dismiss();
	}

}
