/*
 * Dismisses the dialog whose button was pressed, leaving the saved city and the city text
 * unchanged.
 */
package com.yang.weather;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogCancelListener implements OnClickListener {
	final Weather_mainActivity activity;
	DialogCancelListener(Weather_mainActivity activity ) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
	}
}
