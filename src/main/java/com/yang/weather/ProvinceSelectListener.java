/*
 * Reloads the choices in the city spinner whenever a province is picked in the city dialog, by
 * passing the province name to the activity's loadCities. Clearing the selection does nothing.
 */
package com.yang.weather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class ProvinceSelectListener implements OnItemSelectedListener {
  final Weather_mainActivity activity;
	ProvinceSelectListener(Weather_mainActivity activity ) {
		this.activity = activity;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String provinceSelected = activity.provinceSpinner.getSelectedItem().toString();
    	activity.loadCities(provinceSelected);
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
