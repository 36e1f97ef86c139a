/*
 * Handles the refresh button; a tap opens the function menu dialog through showMenu instead of
 * reloading courses directly.
 */
package com.selravik;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final TableDemoActivity activity;

	RefreshClickListener(TableDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
}
