/*
 * Closes the main activity's shared dialog when the bound view is clicked, with no other effect.
 */
package com.chen.hitwh;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	final MainActivity activity;

	DismissClickListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
