package com.chen.hitwh;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the activity's date text as year-month-day with no zero padding, so
 * a single-digit month has no leading 0.
 */
class LandfDateSetListener implements DatePickerDialog.OnDateSetListener {

	LandfDateSetListener(LandfNewActivity activity) {
		this.activity = activity;
	}

	final LandfNewActivity activity;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based; the text shows it from 1, as onCreate does.
		activity.dateText.setText(new StringBuilder().append(year).append("-")
				.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
	}
}
