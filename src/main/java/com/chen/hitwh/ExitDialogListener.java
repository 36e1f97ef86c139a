/*
 * Click handler for MainActivity's exit dialog: only the positive button finishes the activity,
 * and any other button leaves it open.
 */
package com.chen.hitwh;

import android.content.DialogInterface;

/**
 * 提示框的事件监听类
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

	ExitDialogListener(MainActivity activity) {
		mainActivity = activity;
	}

	final MainActivity mainActivity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			mainActivity.finish();
			break;

		}
	}

}
