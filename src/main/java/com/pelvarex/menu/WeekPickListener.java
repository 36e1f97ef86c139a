package com.pelvarex.menu;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selravik.TableDemoActivity;

/**
 * Handles a row pick in the week list shown by MenuDialogActivity. It stores the chosen week and
 * restarts the timetable.
 */
class WeekPickListener implements AdapterView.OnItemClickListener{

	final MenuDialogActivity owner;
	
	WeekPickListener(MenuDialogActivity infoDialog){
		this.owner = infoDialog;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		owner.dialog.dismiss();
		// Row ids are 0-based and weeks are 1-based: id 4 gives week 5.
		int curWeek =(int)arg3+1;
		Toast.makeText(owner.appContext, "设当前周为第" + curWeek + "周", Toast.LENGTH_SHORT).show();
		SharedPreferences sharedpreferences = owner.appContext.getSharedPreferences("states", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor2 = sharedpreferences.edit();  
		editor2.putInt("curweek", curWeek);
		// Picking a week also clears isFirstUse. Both values are committed before the timetable
		// activity is started.
		editor2.putBoolean("isFirstUse",false);
		editor2.commit();
		Intent intent = new Intent(owner.appContext, TableDemoActivity.class);
		owner.appContext.startActivity(intent);
		TableDemoActivity.currentActivity.finish();
	}
}
