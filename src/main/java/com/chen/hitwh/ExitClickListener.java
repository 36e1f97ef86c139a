/*
 * On click, finishes the main activity and then dismisses its dialog, so the dialog does not
 * outlive its screen.
 */
package com.chen.hitwh;

import android.view.View;

class ExitClickListener implements View.OnClickListener{
	final MainActivity activity;

	ExitClickListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.dialog.dismiss();
	}

}
