/*
 * Handles the back button: it stores 2 under "restate" in the private "states" preferences and
 * commits it synchronously before finishing the activity, so the value is written even as the
 * screen closes.
 */
package com.selravik;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final TableDemoActivity activity;

	BackClickListener(TableDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences preferences = activity.getSharedPreferences("states",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("restate", 2);
		editor.commit();
		activity.finish();
	}
}
