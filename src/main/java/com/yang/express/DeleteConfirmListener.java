/*
 * On confirm, deletes the history record matching the express id and search time given at
 * construction, then reloads the activity's list so the row disappears.
 */
package com.yang.express;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final HistoryActivity activity;
	private final String expressId;
	private final String time;
	
	DeleteConfirmListener(HistoryActivity activity, String expressId, String time){
		this.activity = activity;
		this.expressId = expressId;
		this.time = time;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.expressDb.deleteHistory(expressId, time);
		activity.loadHistory();
	}

}
