/*
 * Handles the confirm button of the city dialog. It reads the chosen city from the activity's city
 * spinner, saves it in the city database, shows it in the city text and fetches the weather again.
 */
package com.yang.weather;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CitySelectConfirmListener implements OnClickListener {
      final Weather_mainActivity activity;
	CitySelectConfirmListener(Weather_mainActivity activity ) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String citySelected = activity.citySpinner.getSelectedItem().toString();
		activity.cityDb.setSelectedCity(citySelected);
	    activity.cityText.setText(citySelected);
	    activity.fetchWeather();
	}
}
