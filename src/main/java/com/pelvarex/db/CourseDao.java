/*
 * Stores and reads timetable rows in a SQLite table named course, mapping columns cid, cname,
 * ctype, cloction, cclassx, cclassy, cstart and cend onto a CourseItem's id, name, teacher, place,
 * weekday, period, start week and end week. Each method works on an open database that the caller
 * supplies, and createTable must already have run on it. loadCourses fills the shared static array
 * courses, while queryCourseMaps returns maps instead and closes the database it was given.
 */
package com.pelvarex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selravik.CourseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseDao {

	/**
	 * Filled by loadCourses in row order. It has 40 slots, so a table of more than 40 rows makes
	 * loadCourses throw ArrayIndexOutOfBoundsException.
	 */
	public static CourseItem[] courses = new CourseItem[40];

	/**
	 * The id is joined into the SQL text as a number. When no row has that cid, the new CourseItem
	 * comes back with no setter called on it.
	 */
	public static CourseItem queryCourse(SQLiteDatabase db,int id) {
		CourseItem bean = new CourseItem();
		String sql="SELECT * FROM course where cid="+id;
	   System.out.println(sql);
		Cursor cursor = db.rawQuery(sql,null); 
		if(cursor!=null){
        	if(cursor.getCount()>0){
        		// cid is the primary key, so at most one row matches; moveToNext steps the cursor
        		// from before the first row onto it.
        		cursor.moveToNext();
        		bean.setId(cursor.getInt(cursor.getColumnIndex("cid")));
        		bean.setCourseName(cursor.getString(cursor.getColumnIndex("cname")));
        		bean.setTeacher(cursor.getString(cursor.getColumnIndex("ctype")));
        		bean.setPlace(cursor.getString(cursor.getColumnIndex("cloction")));
        		bean.setStartWeek(cursor.getInt(cursor.getColumnIndex("cstart")));
        		bean.setEndWeek(cursor.getInt(cursor.getColumnIndex("cend")));
        		bean.setWeekday(cursor.getInt(cursor.getColumnIndex("cclassx")));
        		bean.setPeriod(cursor.getInt(cursor.getColumnIndex("cclassy")));
        	}
        }else{
        	System.out.println("####");
        }
		
		cursor.close();
		
		
		
		return bean;
	}
	
	/**
	 * Finds a course on weekday `day` and period `period` whose week range includes `week`, ends
	 * inclusive. For example, week 5 matches cstart 1 and cend 16. If several rows match, only the
	 * first is used; if none match, the bean is blank.
	 */
	public static CourseItem queryCourseAt(SQLiteDatabase db,int week,int day,int period){
		CourseItem bean = new CourseItem();
		// For example, week 5, day 2 and period 3 give: cclassx=2 and cclassy=3 and cstart<=5 and
		// cend>=5.
		String sql = "SELECT * FROM course where cclassx="+
		day+" and cclassy="+period+" and cstart<="+week+" and cend>="+week;
		Cursor cursor = db.rawQuery(
				sql,
				null); 
		if(cursor!=null){
        	if(cursor.getCount()>0){
        		cursor.moveToNext();
        		bean.setId(cursor.getInt(cursor.getColumnIndex("cid")));
        		bean.setCourseName(cursor.getString(cursor.getColumnIndex("cname")));
        		bean.setTeacher(cursor.getString(cursor.getColumnIndex("ctype")));
        		bean.setPlace(cursor.getString(cursor.getColumnIndex("cloction")));
        		bean.setStartWeek(cursor.getInt(cursor.getColumnIndex("cstart")));
        		bean.setEndWeek(cursor.getInt(cursor.getColumnIndex("cend")));
        		bean.setWeekday(cursor.getInt(cursor.getColumnIndex("cclassx")));
        		bean.setPeriod(cursor.getInt(cursor.getColumnIndex("cclassy")));
        	}
        }else{
        	System.out.println("####");
        }
		cursor.close();

		return bean;
	
	}
	
	/**
	 * Called from CourseDbHelper.onCreate. The statement has no IF NOT EXISTS, so execSQL throws
	 * SQLException if course already exists.
	 */
	public static void createTable(SQLiteDatabase db){
		String sql = "create table course(" +
				"cid integer primary key autoincrement not null," +
				"cname text," +
				"ctype text," +
				"cloction text," +
				"cclassx integer," +
				"cclassy integer," +
				"cstart integer," +
				"cend integer)";
		db.execSQL(sql);

	}
	
	/**
	 * The bind array follows the column list, not the parameter order, so each value lands in its
	 * own column. A cid already in the table breaks the primary key, and execSQL throws
	 * SQLException.
	 */
	public static void insertCourse(SQLiteDatabase db,int cid,String cname,String ctype,String cloction,int cstart,int cend,int cclassx,int cclassy){
		db.execSQL(
				"insert into course(cid,cname,ctype,cloction,cclassx,cclassy,cstart,cend) values(?,?,?,?,?,?,?,?)"
				,new Object[]{cid,cname,ctype,cloction,cclassx,cclassy,cstart,cend}
				); 
	}

	public static void clearCourses(SQLiteDatabase db){
		db.execSQL("delete from course");
	}
	
	/**
	 * Rows are copied from slot 0 upward. Slots past the last row read keep what an earlier call
	 * left there, and an empty table leaves the array unchanged.
	 */
	public static void loadCourses(SQLiteDatabase db){
		int i = 0;
		Cursor cursor = db.rawQuery("SELECT * FROM course",
				null); 
		if(cursor!=null){
        	if(cursor.getCount()>0){
				while(cursor.moveToNext()){
					courses[i] = new CourseItem();
					courses[i].setId(cursor.getInt(cursor.getColumnIndex("cid")));
					courses[i].setCourseName(cursor.getString(cursor.getColumnIndex("cname")));
					courses[i].setTeacher(cursor.getString(cursor.getColumnIndex("ctype")));
					courses[i].setPlace(cursor.getString(cursor.getColumnIndex("cloction")));
					courses[i].setStartWeek(cursor.getInt(cursor.getColumnIndex("cstart")));
					courses[i].setEndWeek(cursor.getInt(cursor.getColumnIndex("cend")));
					courses[i].setWeekday(cursor.getInt(cursor.getColumnIndex("cclassx")));
					courses[i].setPeriod(cursor.getInt(cursor.getColumnIndex("cclassy")));
					i++;
				}
			}
        }
		cursor.close();
	}
	
	/**
	 * Builds one HashMap per row under the keys name, lx, dd, sj_d, sj_l, ks and js. The list is
	 * empty when the database is closed or the table has no rows. The database is closed in every
	 * case, so the caller must reopen it.
	 */
	public List queryCourseMaps(SQLiteDatabase db){
		  List list = new ArrayList();
		  if (db.isOpen()) {
		   Cursor cursor = db.rawQuery("SELECT * FROM course",null);
		   // moveToFirst is false when there are no rows; otherwise the loop reads getCount rows,
		   // and each pass ends with moveToNext.
		   if (cursor.moveToFirst()) {
		    int num = cursor.getCount();
		    for (int i = 0; i < num; i++) {
		     HashMap<String, Object> map = new HashMap<String, Object>();
		     String name = cursor.getString(cursor.getColumnIndex("cname"));
		     String lessonType = cursor.getString(cursor.getColumnIndex("ctype"));
		     String place = cursor.getString(cursor.getColumnIndex("cloction"));
		     int day_of_week = cursor.getInt(cursor.getColumnIndex("cclassx"));
		     int seq = cursor.getInt(cursor.getColumnIndex("cclassy"));
		     
		     int p_from = cursor.getInt(cursor.getColumnIndex("cstart"));
		     int p_to = cursor.getInt(cursor.getColumnIndex("cend"));
		     map.put("name", name);
		     map.put("lx", lessonType);
		     map.put("dd", place);
		     map.put("sj_d", day_of_week);
		     map.put("sj_l", seq);
		     map.put("ks", p_from);
		     map.put("js", p_to);
		     list.add(map);
		     cursor.moveToNext();
		    }
		   }
		   cursor.close();
		  }
		  db.close();
		  return list;
	}
}
