/*
 * Handles the cancel button of the history delete dialog by dismissing it and leaving the stored
 * records unchanged.
 */
package com.yang.express;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final HistoryActivity activity;
	
	DeleteCancelListener(HistoryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	

}
