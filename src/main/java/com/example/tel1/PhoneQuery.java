/*
 * Reads every phoneinfo row whose deptname equals a given name and returns the rows as a list of
 * maps. Each call opens the database through PhoneDbHelper and closes it before returning.
 */
package com.example.tel1;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneQuery {
	PhoneDbHelper dbHelper;
	/**
	 * These are scratch values that are overwritten for each row. After a query they hold the last
	 * row read.
	 */
	int deptIndex;
	int officeIndex;
	int phoneIndex;
	String dept;
	String office;
	String phone;
	public PhoneQuery(Context context) {
		this.dbHelper = new PhoneDbHelper(context);
	}
	public List queryDepartment(String deptName){
		
		//初始化List
		List depts = new ArrayList();
		Map deptMap ;
		//打开数据库
		SQLiteDatabase database = dbHelper.openDatabase();
		if(database.isOpen()){
			Cursor cursor = database.rawQuery("select * from phoneinfo where deptname=?", new String[]{deptName});
			// moveToFirst is false when no row matches, so the list comes back empty.
			if(cursor.moveToFirst()){
				int num = cursor.getCount();
				for(int i=0;i<num;i++){
					//初始化deptMap
					deptMap = new HashMap();
					deptIndex = cursor.getColumnIndex("dept");
					officeIndex = cursor.getColumnIndex("office");
					phoneIndex = cursor.getColumnIndex("phone");
					phone = cursor.getString(phoneIndex);
					dept = cursor.getString(deptIndex);
					office = cursor.getString(officeIndex);
					// The keys deptName, deptOffice and deptPhone are the ones
					// Tel_displayActivity's adapters ask for. They differ from the column names
					// dept, office and phone.
					deptMap.put("deptName", dept);
					deptMap.put("deptOffice", office);
					deptMap.put("deptPhone", phone);
					depts.add(deptMap);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		database.close();
		//返回得到的部门信息列表
		return depts;
	}
}
