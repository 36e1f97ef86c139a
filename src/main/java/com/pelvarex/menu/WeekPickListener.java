/*
 * Handles a tap in the week list, where row id 0 means week 1 and so on. It saves the week as
 * curweek, with isFirstUse false, in the states preferences, then starts a fresh TableDemoActivity
 * and finishes the current one.
 */
package com.pelvarex.menu;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selravik.TableDemoActivity;

class WeekPickListener implements AdapterView.OnItemClickListener{

	final MenuDialogActivity owner;
	
	WeekPickListener(MenuDialogActivity infoDialog){
		this.owner = infoDialog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.dialog.dismiss();
		int curWeek =(int)id+1;
		Toast.makeText(owner.appContext, "设当前周为第" + curWeek + "周", Toast.LENGTH_SHORT).show();
		SharedPreferences states = owner.appContext.getSharedPreferences("states", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = states.edit();  
		editor.putInt("curweek", curWeek);
		editor.putBoolean("isFirstUse",false);
		// commit writes synchronously, so the new TableDemoActivity reads the chosen week.
		editor.commit();
		Intent intent = new Intent(owner.appContext, TableDemoActivity.class);
		owner.appContext.startActivity(intent);
		TableDemoActivity.currentActivity.finish();
	}
}
