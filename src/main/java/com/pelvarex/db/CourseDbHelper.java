/*
 * Opens the course database under the caller's name and version and creates the course table
 * through CourseDao.createTable when the file is new; onUpgrade reruns that same step.
 */
package com.pelvarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseDbHelper extends SQLiteOpenHelper{

	public CourseDbHelper(Context context, String name,int ver) {
		super(context, name, null,ver);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	     CourseDao.createTable(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	     onCreate(db);
	}
}
