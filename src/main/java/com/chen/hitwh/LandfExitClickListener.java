/*
 * Reacts to the exit dialog. Only the positive button acts, finishing landfActivity and then
 * dismissing its action popup; other buttons fall through the switch.
 */
package com.chen.hitwh;

import android.content.DialogInterface;

class LandfExitClickListener implements DialogInterface.OnClickListener {
	
	landfActivity activity;
	LandfExitClickListener(landfActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
			case DialogInterface.BUTTON_POSITIVE:
				activity.finish();
				activity.actionPopup.dismiss();
				break;
		}
	}
}
