/*
 * Moves the owning dialog's verseIndex one step through verseIds and shows the matching
 * TableDemoActivity.courses entry in its four text views. Stepping forward stops at the last entry
 * and stepping back stops at index 1, so stepping never reaches entry 0.
 */
package com.pelvarex.menu;

import android.view.View;

import com.selravik.TableDemoActivity;

class VerseStepListener implements View.OnClickListener {
	final MenuDialogActivity owner;
	// 1 steps forward, anything else steps back
	private int direction;

	public VerseStepListener(MenuDialogActivity infoDialog, int direction) {
		this.owner = infoDialog;
		this.direction = direction;
	}

	@Override
	public void onClick(View v) {
		if (direction == 1) {
			if (owner.verseIndex + 1  < owner.verseIds.length)
				owner.verseIndex ++;
		} else {
			if (owner.verseIndex - 1> 0)
				owner.verseIndex --;
		}
		
		// Any exception, such as a non-numeric id, is swallowed, and the views keep what was set
		// before the failing call.
		try{
			
			int verseId = Integer.valueOf(owner.verseIds[owner.verseIndex]);
			owner.courseNameView.setText(TableDemoActivity.courses[verseId].getCourseName());
			owner.classroomView.setText(TableDemoActivity.courses[verseId].getPlace());
			owner.weekView.setText(TableDemoActivity.courses[verseId].getStartWeek()+"-"+TableDemoActivity.courses[verseId].getEndWeek()+"周");
			owner.typeView.setText(TableDemoActivity.courses[verseId].getTeacher());
			
		}catch(Exception ex){
		}
	}
}
