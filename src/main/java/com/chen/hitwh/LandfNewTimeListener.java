/*
 * Writes the picker's time into the form's time text as hour:minute with no zero padding, so 9 and
 * 5 give 9:5.
 */
package com.chen.hitwh;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class LandfNewTimeListener implements TimePickerDialog.OnTimeSetListener {

	LandfNewTimeListener(LandfNewActivity activity) {
		this.activity = activity;
	}

	final LandfNewActivity activity;

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.timeText.setText(hourOfDay + ":" + minute);
	}
}
