/*
 * Handles the cancel button of the company picker dialog by dismissing the dialog and changing
 * nothing else.
 */
package com.yang.express;

import android.content.DialogInterface;

class CompanyCancelListener implements android.content.DialogInterface.OnClickListener {
	final Express_mainActivity activity;
	
	CompanyCancelListener(Express_mainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
