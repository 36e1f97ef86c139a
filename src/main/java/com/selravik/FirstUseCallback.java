/*
 * Runs after a successful first-time download. It clears the activity's first-use flag and copies
 * the parsed course count into the activity. It then saves both values in the "states" preferences
 * so that later starts load from the database.
 */
package com.selravik;

import android.content.Context;
import android.content.SharedPreferences;

class FirstUseCallback implements LoadCallback {
	final TableDemoActivity activity;

	FirstUseCallback(TableDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded() {
		activity.isFirstUse = false;
		activity.courseCount = JwxtClient.courseCount;
		SharedPreferences preferences = activity.getSharedPreferences("states",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("count", activity.courseCount);
		editor.commit();
		editor.putBoolean("isFirstUse", false);
		editor.commit();
	}
}
