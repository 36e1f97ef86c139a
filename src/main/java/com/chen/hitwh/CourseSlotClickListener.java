/*
 * Responds to a tap on one timetable cell, given by weekday and period, with a toast naming both,
 * then scans the activity's courses.
 */
package com.chen.hitwh;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class CourseSlotClickListener implements View.OnClickListener{
	final CourseTableActivity activity;
	private int weekday;
	private int period;
	
	public CourseSlotClickListener(CourseTableActivity activity, int day, int period){
		this.activity = activity;
		this.weekday = day;
		this.period = period;
	}
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "我要打星期"+weekday+"第"+ period +"节的课并显示出来 ", Toast.LENGTH_LONG).show();
		Integer duration;
		// Each entry must be a HashMap with an Integer under "sj_d". For every entry on the same
		// weekday its "sj_l" value is read, so the last matching entry wins.
		for(int i = 0; i < this.activity.courses.size(); i++){

			if(((Integer) ((HashMap) this.activity.courses.get(i)).get("sj_d")).intValue() == this.weekday){
				duration = (Integer) ((HashMap) this.activity.courses.get(i)).get("sj_l");
			}
		}
		
	}

}
