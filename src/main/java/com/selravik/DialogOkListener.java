/*
 * Confirm-button handler for the course detail dialog built by showCourseInfo; pressing the button
 * closes that dialog.
 */
package com.selravik;

import android.view.View;

import com.pelvarex.menu.ButtonClickListener;
import com.pelvarex.menu.MenuDialogActivity;

class DialogOkListener implements ButtonClickListener {
	final TableDemoActivity activity;
	private final MenuDialogActivity dialog;

	DialogOkListener(TableDemoActivity activity,
			MenuDialogActivity dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick(View v) {
		dialog.close();
	}
}
